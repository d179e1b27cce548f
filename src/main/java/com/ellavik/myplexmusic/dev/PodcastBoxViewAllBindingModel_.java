/*
 * Holds a content item and a click listener for one list row and sets them into the layout's model
 * and listener data binding variables on bind. Each setter calls onMutation before writing its
 * field and returns this, so calls chain while a controller builds the model. equals and hashCode
 * weigh the content by value, while the listener and the four lifecycle callbacks count only as
 * present or absent. On a rebind against an earlier model of this same type only differing
 * variables are re-set; on any other bind both are set, and a missing layout variable throws.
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
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener;

/**
 * Binds model, listener into R.layout.item_epoxy_podcast_box_view_all through the data binding variables of the same names.
 */
public class PodcastBoxViewAllBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Invoked from handlePostBind once the variables are set; null means no callback.
   */
  private OnModelBoundListener<PodcastBoxViewAllBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Invoked from unbind after the base class completes its unbind.
   */
  private OnModelUnboundListener<PodcastBoxViewAllBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Set through onVisibilityStateChanged(listener) and notified before the base class.
   */
  private OnModelVisibilityStateChangedListener<PodcastBoxViewAllBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Given visible percentages and pixel sizes before the base class handles them.
   */
  private OnModelVisibilityChangedListener<PodcastBoxViewAllBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Compared with equals in equals and the partial rebind, so a distinct but equal object does not
   * re-set the variable.
   */
  private PodcastCommonContent model;
  /**
   * Its presence alone feeds equals, hashCode and the partial rebind; replacing one non-null
   * listener with another leaves the model equal and the binding unchanged.
   */
  private PodcastCommonContentClickListener listener;

  @Override
  public void addTo(EpoxyController controller) {
    // Added first; addWithDebugValidation then lets the later validateStateHasNotChangedSinceAdded
    // calls compare against the state captured here.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PodcastBoxViewAllBindingModel_)) return false;
    if (!super.equals(o)) return false;
    PodcastBoxViewAllBindingModel_ that = (PodcastBoxViewAllBindingModel_) o;
    // Each callback is compared only by being set or not, so a fresh callback object in a rebuilt
    // model does not break equality.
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
    // Null-safe: two nulls match, null against non-null does not.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field; e.g. with a base hash of 0, no callbacks, a null model and a
    // set listener, the value stays 0 until the listener step gives 31*0+1 = 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_podcast_box_view_all;
  }

  public PodcastBoxViewAllBindingModel_ model(PodcastCommonContent model) {
    // onMutation runs before the assignment, so the base class sees any change made after the
    // model was added.
    onMutation();
    this.model = model;
    return this;
  }

  public PodcastBoxViewAllBindingModel_ listener(PodcastCommonContentClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public PodcastBoxViewAllBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PodcastBoxViewAllBindingModel_, DataBindingHolder> listener) {
    // Replaces any earlier callback; passing null removes it and alters equals and hashCode.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable for that id, which becomes an
    // exception; model is set first, so its failure stops listener from being set.
    if (!binding.setVariable(BR.model, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.listener, listener)) {
      throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A previous model of another type, or null, gives nothing to compare, so both variables are
    // set as on a first bind.
    if (!(previousModel instanceof PodcastBoxViewAllBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    PodcastBoxViewAllBindingModel_ that = (PodcastBoxViewAllBindingModel_) previousModel;
    // Re-set only when the value differs; return values are not checked on this path.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
    // A change between two non-null listeners is not pushed, because only nullness is compared.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final DataBindingHolder dataBindingHolder,
      final int position) {
    // Fails if the model was mutated after addTo; position is passed for the error.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingHolder holder, int position) {
    // The callback runs before the check below, so a mutation it makes is reported as a change
    // during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(DataBindingHolder holder) {
    // Base unbind runs first, then the callback is notified.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    // Callback is notified before the base class handles the state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public PodcastBoxViewAllBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PodcastBoxViewAllBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PodcastBoxViewAllBindingModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PodcastBoxViewAllBindingModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    // Delegates and keeps the chained return type.
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public String toString() {
    // Bound values first, followed by the base class's string.
    return "PodcastBoxViewAllBindingModel_{"
        + "model=" + model
        + ", listener=" + listener
        + "}" + super.toString();
  }
}
