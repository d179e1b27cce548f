/*
 * Adds Epoxy's model contract to SelectedPacksCardModel: optional bound, unbound and visibility
 * listeners, equals and hashCode over the card's attributes, and checks that the model is not
 * changed once it is added. addTo records the state, and handlePreBind and handlePostBind compare
 * against that record around each bind. The visibility and unbind callbacks reach both the parent
 * class and any listener that is set. Both id overloads return this type for chaining.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SelectedPacksCardModel_ extends SelectedPacksCardModel
    implements GeneratedModel<SelectedPacksCardModel.selectedPacksHolder>, SelectedPacksCardModelBuilder {
  /**
   * Optional listeners, each called only when non-null. Equality and hashing look only at whether
   * each one is set.
   */
  private OnModelBoundListener<SelectedPacksCardModel_, selectedPacksHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectedPacksCardModel_, selectedPacksHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectedPacksCardModel_, selectedPacksHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectedPacksCardModel_, selectedPacksHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hashCode at add time. The validate calls compare against it, so later edits to
    // rawData, position or any other hashed field are reported.
    addWithDebugValidation(controller);
  }

  /**
   * Epoxy diffs models with equals to decide which rows to rebind. A change to any value compared
   * here, such as isSelected or cardPosition, makes the card rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectedPacksCardModel_)) return false;
    if (!super.equals(o)) return false;
    SelectedPacksCardModel_ that = (SelectedPacksCardModel_) o;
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
    if (data != null ? !data.equals(that.data) : that.data != null) return false;
    if (this.isSelected != that.isSelected) return false;
    if (this.parentViewType != that.parentViewType) return false;
    if (this.position != that.position) return false;
    // List.equals compares element by element in order, so two distinct lists with equal items in
    // the same order match.
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) return false;
    if (this.itemType != that.itemType) return false;
    if (this.cardPosition != that.cardPosition) return false;
    // The pool counts only as set or unset, so swapping one pool for another does not make two
    // models differ.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) return false;
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result = 31 * result + fieldHash, in the same order as equals. For
    // example, flipping isSelected changes its step by 1, and that difference is then multiplied
    // by 31 once for each of the eight later fields, giving 31^8, with int overflow wrapping the
    // sum.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    // rawData.hashCode reads every element, so hashing and the bind-time checks take longer as the
    // list grows.
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + cardPosition;
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // rawData and recycledViewPool are printed whole, and the parent's toString follows the
    // closing brace.
    return "SelectedPacksCardModel_{"
        + "data=" + data
        + ", isSelected=" + isSelected
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", rawData=" + rawData
        + ", itemType=" + itemType
        + ", cardPosition=" + cardPosition
        + ", recycledViewPool=" + recycledViewPool
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final selectedPacksHolder object, int index) {
    // The listener runs before the check, so a hashed field it changes is reported as a change
    // during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final selectedPacksHolder object,
      final int position) {
    // Runs before bind and reports changes made between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SelectedPacksCardModel_ id(long id) {
    // Returns SelectedPacksCardModel_ so setter calls chain without a cast.
    super.id(id);
    return this;
  }

  @Override
  public SelectedPacksCardModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, selectedPacksHolder object) {
    // Listener first, then parent. unbind reverses this and lets the parent finish before the
    // listener sees the holder.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, selectedPacksHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(selectedPacksHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
