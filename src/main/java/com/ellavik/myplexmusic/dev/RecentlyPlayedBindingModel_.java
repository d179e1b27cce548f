/*
 * An Epoxy data-binding model for one recently played item. It holds a Content value and a
 * ContentClickListener and pushes them into the item_epoxy_recently_played layout as the binding
 * variables model and listener. Setters call onMutation and return this so calls can chain before
 * the model is added. addTo then registers the model with a controller, and the pre- and post-bind
 * checks compare its state against the state captured at that point. equals and hashCode count
 * listeners only by whether they are set and compare model by value, and the same rules decide
 * which variables the diffing bind overload rewrites.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener;

/**
 * Extending the data-binding base model means the holder carries a ViewDataBinding, and all view
 * updates go through the setDataBindingVariables overloads.
 */
public class RecentlyPlayedBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, RecentlyPlayedBindingModelBuilder {
  /**
   * These four hook fields are called from handlePostBind, unbind, onVisibilityStateChanged and
   * onVisibilityChanged only when non-null. In equals and hashCode only whether each one is set
   * counts.
   */
  private OnModelBoundListener<RecentlyPlayedBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RecentlyPlayedBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<RecentlyPlayedBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<RecentlyPlayedBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Only the null-ness of this listener takes part in equality, so swapping one non-null listener
   * for another leaves the model equal.
   */
  private ContentClickListener listener;
  /**
   * Compared with Content.equals, so a new but equal Content counts as no change.
   */
  private Content model;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first. addWithDebugValidation then lets later
    // validateStateHasNotChangedSinceAdded calls spot changes made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RecentlyPlayedBindingModel_)) return false;
    // The base model's own state must match before the fields declared here are checked.
    if (!super.equals(o)) return false;
    RecentlyPlayedBindingModel_ that = (RecentlyPlayedBindingModel_) o;
    // Hooks are compared only by whether they are set, not by identity or equals.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    // Null-safe value comparison: two nulls match, and null against non-null does not.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with base hash h, no hooks, listener set and model null, the steps give h*887503681
    // + 31, with int overflow wrapping silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener == null ? 0 : 1);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  public RecentlyPlayedBindingModel_ listener(ContentClickListener listener) {
    // onMutation lets the base model reject a change made after the model was added to a
    // controller, so set every value before adding.
    onMutation();
    this.listener = listener;
    return this;
  }

  public RecentlyPlayedBindingModel_ model(Content model) {
    // Same onMutation rule as listener; a null model is accepted and is bound to the layout as
    // null.
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout has no variable with that name. The layout must
    // therefore declare both listener and model, or the first full bind throws.
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The layout bound by default when no other layout is set on the model.
    return R.layout.item_epoxy_recently_played;
  }

  @Override
  public RecentlyPlayedBindingModel_ id(long id) {
    // Returns this typed as the concrete model so further setters can chain after the id.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingHolder holder) {
    // The hook is read into a local, runs before the base handling and receives this model as its
    // first argument.
    OnModelVisibilityChangedListener<RecentlyPlayedBindingModel_, DataBindingHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    OnModelVisibilityStateChangedListener<RecentlyPlayedBindingModel_, DataBindingHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    // The state hook runs before the base class handles the new visibility state.
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void unbind(DataBindingHolder holder) {
    // The base unbind runs first, so the hook sees the holder after the base class has released
    // it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Sets a string id through the base id(CharSequence) and returns this model for chaining.
   */
  public RecentlyPlayedBindingModel_ id_3(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public RecentlyPlayedBindingModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding,
      EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so every variable is bound
    // in full.
    if (!(previousModel instanceof RecentlyPlayedBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    RecentlyPlayedBindingModel_ that = (RecentlyPlayedBindingModel_) previousModel;
    // The listener is rewritten only when it changes between null and non-null, so a different
    // non-null listener is not pushed to the binding here.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
    // The model is rewritten only when it is not equal to the previous one, mirroring equals.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
  }

  @Override
  public String toString() {
    // Only listener and model are printed; the hooks are left out and the base description is
    // appended after the closing brace.
    return "RecentlyPlayedBindingModel_{"
        + "listener=" + listener
        + ", model=" + model
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    // The bound hook runs first. The check after it then catches any field changed by the hook or
    // the bind itself.
    OnModelBoundListener<RecentlyPlayedBindingModel_, DataBindingHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding,
      int position) {
    // This check runs before any binding and fails if a field changed after the model was added to
    // its controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
