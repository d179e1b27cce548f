/*
 * Describes one grid cell bound into item_epoxy_box_large for an Epoxy list. A controller fills
 * the four fields through the chained setters. Epoxy then inflates the layout and calls
 * setDataBindingVariables, which copies each field into the layout variable of the same name.
 * equals and hashCode decide whether Epoxy treats the item as changed. The hash taken when the
 * model is added is checked again before and after each bind, so no field may change once the
 * model has been added.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;

/**
 * Epoxy model for item_epoxy_box_large (an item of a listing's grid). It binds model, position,
 * bucketPosition and the click listener as layout variables.
 */
public class BoxLargeBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Compared and hashed only by whether it is set, so replacing one listener with another leaves
   * equals and hashCode unchanged and Epoxy sees no change. It is also left out of toString.
   */
  protected PlayListClickListener playListClick;
  protected Content model;
  /**
   * position and bucketPosition are boxed Integers, so null is allowed, and equals treats two
   * nulls as equal.
   */
  protected Integer position;
  protected Integer bucketPosition;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first. addWithDebugValidation then records this model's state at add time,
    // the baseline that handlePreBind and handlePostBind check against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Uses exact class equality, so a subclass instance never equals a BoxLargeBindingModel_, even
    // when every field matches.
    if (o == null || o.getClass() != getClass()) return false;
    if (!super.equals(o)) return false;
    BoxLargeBindingModel_ that = (BoxLargeBindingModel_) o;
    if ((playListClick == null) != (that.playListClick == null)) {
      return false;
    }
    if (position != null ? !position.equals(that.position) : that.position != null) {
      return false;
    }
    if (bucketPosition != null ? !bucketPosition.equals(that.bucketPosition) : that.bucketPosition != null) {
      return false;
    }
    return model != null ? model.equals(that.model) : that.model == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with a super hash of 0, a listener set, a null model, position 3 and bucketPosition
    // 1, the steps give 1, 31, 964 and 29885.
    result = 31 * result + (playListClick != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (position != null ? position.hashCode() : 0);
    result = 31 * result + (bucketPosition != null ? bucketPosition.hashCode() : 0);
    return result;
  }

  /** The layout variable that the click listener is bound to. */
  protected int listenerVariable() {
    // setDataBindingVariables reads the listener's variable id through this method instead of from
    // BR directly.
    return BR.playListClick;
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the inflated layout has no variable with that id. Each of the
    // four fields turns that into an IllegalStateException, so the layout must declare all four.
    if (!binding.setVariable(listenerVariable(), playListClick)) {
       throw new IllegalStateException("The attribute playListClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.model, model)) {
       throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.position, position)) {
       throw new IllegalStateException("The attribute position was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.bucketPosition, bucketPosition)) {
       throw new IllegalStateException("The attribute bucketPosition was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_epoxy_box_large;
  }

  public BoxLargeBindingModel_ playListClick(PlayListClickListener playListClick) {
    // Each setter calls onMutation before writing, so Epoxy can check that the model is not
    // changed after it has been added to a controller.
    onMutation();
    this.playListClick = playListClick;
    return this;
  }

  public BoxLargeBindingModel_ model(Content model) {
    onMutation();
    this.model = model;
    return this;
  }

  public BoxLargeBindingModel_ position(Integer position) {
    onMutation();
    this.position = position;
    return this;
  }

  public BoxLargeBindingModel_ bucketPosition(Integer bucketPosition) {
    onMutation();
    this.bucketPosition = bucketPosition;
    return this;
  }

  @Override
  public BoxLargeBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BoxLargeBindingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{model=" + model + ", position=" + position + ", bucketPosition=" + bucketPosition + "}" + super.toString();
  }

  @Override
  public void handlePostBind(DataBindingHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DataBindingHolder dataBinding, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
