/*
 * Epoxy list model that inflates item_epoxy_view_history and hands one HistoryClickListener to the
 * layout's data-binding variable named listener. Binding runs in this order: handlePreBind checks
 * that the model was not changed since it was added, setDataBindingVariables writes the listener
 * into the binding, and handlePostBind fires the bound callback and checks again. The setters call
 * onMutation before changing state, and that is what those checks rely on. Equality, hashing and
 * partial rebinding all look only at whether each listener is null, never at which listener it is.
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
import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener;

public class ViewHistoryBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ViewHistoryBindingModelBuilder {
  private OnModelBoundListener<ViewHistoryBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ViewHistoryBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ViewHistoryBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ViewHistoryBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The only value written into the layout's binding.
   */
  private HistoryClickListener listener;

  public ViewHistoryBindingModel_() {
  }

  /**
   * The super call adds the model to the controller; addWithDebugValidation then lets later
   * changes to an added model be caught.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Listeners count only by presence: two models with equal super state and different non-null
   * listeners are equal, so Epoxy sees no change when only the listener object is replaced.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ViewHistoryBindingModel_)) return false;
    if (!super.equals(o)) return false;
    ViewHistoryBindingModel_ that = (ViewHistoryBindingModel_) o;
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
    return true;
  }

  /**
   * Matches equals: each of the five listeners adds 1 or 0 at its step, so with only listener set
   * the last step is 31 * result + 1.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  /**
   * Full bind. setVariable returns false when the layout declares no variable called listener, and
   * that case is turned into an exception; a null listener is still written.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    if (!binding.setVariable(BR.listener, listener)) {
      throw new IllegalStateException("The attribute listener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public String toString() {
    return "ViewHistoryBindingModel_{"
    + "listener=" + listener
    + "}" + super.toString();
  }

  /**
   * The bound callback runs before the second check, so a callback that changes this model fails
   * that check.
   */
  @Override
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder holder,
      final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final DataBindingEpoxyModel.DataBindingHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * onMutation runs before the assignment so a change made after the model was added is seen; the
   * model is returned for chaining.
   */
  @Override
  public ViewHistoryBindingModel_ listener(HistoryClickListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_view_history;
  }

  /**
   * Builder-typed entry point that delegates to id_4, which returns the concrete model type.
   */
  @Override
  public ViewHistoryBindingModelBuilder id_3(@Nullable CharSequence sequence) {
    return id_4(sequence);
  }

  public ViewHistoryBindingModel_ id_4(@Nullable CharSequence sequence) {
    super.id(sequence);
    return this;
  }

  @Override
  public ViewHistoryBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ViewHistoryBindingModel_ id(@Nullable CharSequence sequence, long id) {
    super.id(sequence, id);
    return this;
  }

  /**
   * The registered callback is told first, then the base class handles the change.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      DataBindingEpoxyModel.DataBindingHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Partial rebind. A previous model of another class falls back to a full bind. Otherwise the
   * variable is rewritten only when one listener is null and the other is not, so replacing one
   * non-null listener with another leaves the old one in the binding.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if ( !(previousModel instanceof ViewHistoryBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    ViewHistoryBindingModel_ that = (ViewHistoryBindingModel_) previousModel;
    if ((listener == null) != (that.listener == null)) {
      binding.setVariable(BR.listener, listener);
    }
  }

  /**
   * The base unbind runs first, then the unbound callback.
   */
  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
