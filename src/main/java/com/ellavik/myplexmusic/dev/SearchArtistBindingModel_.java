/*
 * An Epoxy data-binding model for a search artist row. It carries three click listeners, a boxed
 * index and a CommonContent value, and writes them as five binding variables into
 * item_epoxy_search_artist. Setters call onMutation and return this for chaining before addTo
 * registers the model. After that point, the pre- and post-bind checks compare its state against
 * the state captured when it was added. equals, hashCode and the diffing bind overload all use the
 * same rules: listeners count only by whether they are set, while index and model are compared by
 * value.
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
import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener;

/**
 * deleteListener and index are not part of SearchArtistBindingModelBuilder, so they can only be
 * set through this concrete type.
 */
public class SearchArtistBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, SearchArtistBindingModelBuilder {
  /**
   * These four hooks are called from the bind, unbind and visibility callbacks only when non-null,
   * and equality looks only at whether each is set.
   */
  private OnModelBoundListener<SearchArtistBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SearchArtistBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SearchArtistBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SearchArtistBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private SearchItemClickListener listener;
  private SearchMoreOptionsClickListener moreListener;
  /**
   * Like the other two listeners, only its null-ness counts in equals and hashCode.
   */
  private DeleteSearchClickListener deleteListener;
  /**
   * Boxed so it can be null. It is compared with Integer.equals, so two separate Integer objects
   * holding the same value count as equal.
   */
  private Integer index;
  private CommonContent model;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, then addWithDebugValidation lets the later bind-time checks detect
    // changes made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchArtistBindingModel_)) return false;
    // The base model's own state must match before the fields here are compared.
    if (!super.equals(o)) return false;
    SearchArtistBindingModel_ that = (SearchArtistBindingModel_) o;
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
    // Listeners match when both are set or both are null, regardless of which instance is held.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if ((moreListener == null) != (that.moreListener == null)) {
      return false;
    }
    if ((deleteListener == null) != (that.deleteListener == null)) {
      return false;
    }
    // Null-safe value comparison: two nulls match, and null against a value does not.
    if (index != null ? !index.equals(that.index) : that.index != null) {
      return false;
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with base hash h, no hooks, listener and moreListener set and the rest null, the
    // result is h*31^9 + 953312, that is 31^4 + 31^3, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (moreListener != null ? 1 : 0);
    result = 31 * result + (deleteListener != null ? 1 : 0);
    result = 31 * result + (index != null ? index.hashCode() : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // Each setVariable returns false if the layout lacks that variable. The layout must declare
    // all five names, checked in this order, or the first full bind throws.
    if(!binding.setVariable(BR.listener, listener)) {
       throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.moreListener, moreListener)) {
       throw new IllegalStateException("The attribute moreListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.deleteListener, deleteListener)) {
       throw new IllegalStateException("The attribute deleteListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.index, index)) {
       throw new IllegalStateException("The attribute index was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if(!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The layout bound by default, which must declare listener, moreListener, deleteListener,
    // index and model.
    return R.layout.item_epoxy_search_artist;
  }

  @Override
  public SearchArtistBindingModel_ listener(
      SearchItemClickListener listener) {
    // onMutation lets the base model reject edits made after the model was added to a controller,
    // so every setter must run before adding.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public SearchArtistBindingModel_ moreListener(
      SearchMoreOptionsClickListener moreListener) {
    onMutation();
    this.moreListener = moreListener;
    return this;
  }

  public SearchArtistBindingModel_ deleteListener(
      DeleteSearchClickListener deleteListener) {
    onMutation();
    this.deleteListener = deleteListener;
    return this;
  }

  public SearchArtistBindingModel_ index(Integer index) {
    // A null index is accepted and is passed to the layout as null.
    onMutation();
    this.index = index;
    return this;
  }

  @Override
  public SearchArtistBindingModel_ model(CommonContent model) {
    // Same onMutation rule. The value is later compared with CommonContent.equals to decide
    // whether to rebind.
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public SearchArtistBindingModel_ id(long id) {
    // Returns this typed as the concrete model so setters can chain after the id.
    super.id(id);
    return this;
  }

  @Override
  public SearchArtistBindingModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The string-id overload that id_3 delegates to.
   */
  public SearchArtistBindingModel_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchArtistBindingModelBuilder id_3(@Nullable CharSequence id) {
    // Delegates to id(CharSequence), which sets the id on the base model. The result is typed as the builder
    // interface.
    return  id(id);
  }
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingHolder holder) {
    // The hook is read into a local and runs before the base visibility handling, receiving this
    // model first.
    OnModelVisibilityChangedListener<SearchArtistBindingModel_, DataBindingHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    // The state hook runs before the base class handles the new state.
    OnModelVisibilityStateChangedListener<SearchArtistBindingModel_, DataBindingHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void unbind(DataBindingHolder holder) {
    // The base unbind runs first, then the optional hook gets this model and the holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding,
      EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so every variable is bound
    // in full.
    if (!(previousModel instanceof SearchArtistBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    SearchArtistBindingModel_ that = (SearchArtistBindingModel_) previousModel;
    // Listeners are rewritten only when they switch between null and non-null; a different
    // non-null listener is not pushed here.
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
    if ((moreListener == null) != (that.moreListener == null)) {
      binding.setVariable(BR.moreListener, moreListener);
    }
    if ((deleteListener == null) != (that.deleteListener == null)) {
      binding.setVariable(BR.deleteListener, deleteListener);
    }
    // Index and model are rewritten only when their values differ, mirroring equals.
    if (index != null ? !index.equals(that.index) : that.index != null) {
      binding.setVariable(BR.index, index);
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(BR.model, model);
    }
  }

  @Override
  public String toString() {
    // All five binding inputs are printed, the hooks are not, and the base description follows the
    // closing brace.
    return "SearchArtistBindingModel_{"
        + "listener=" + listener
        + ", moreListener=" + moreListener
        + ", deleteListener=" + deleteListener
        + ", index=" + index
        + ", model=" + model
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    // The bound hook runs before the check, so any field the hook changes makes the check fail.
    OnModelBoundListener<SearchArtistBindingModel_, DataBindingHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding,
      int position) {
    // This check fails if any field changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
