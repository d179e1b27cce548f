/*
 * Extends ExclusiveRailScroll with the hooks Epoxy needs around a model's life. It provides
 * attribute-based equals and hashCode, optional bound, unbound and visibility listeners, and
 * checks that the model is not changed after being added to a controller. equals and hashCode must
 * agree, because Epoxy's diffing uses them to decide whether a row needs rebinding. Listener,
 * view-pool and click-listener fields count only by whether they are null. So replacing one
 * non-null listener with another does not count as a change.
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

public class ExclusiveRailScroll_ extends ExclusiveRailScroll
    implements GeneratedModel<ExclusiveRailScroll.ExclusiveHolder>,
    ExclusiveRailScrollBuilder {
  /**
   * Optional per-model callbacks. Each hook below calls its listener only when that listener is
   * non-null; otherwise the hook just does the base work.
   */
  private OnModelBoundListener<ExclusiveRailScroll_, ExclusiveRailScroll.ExclusiveHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ExclusiveRailScroll_, ExclusiveRailScroll.ExclusiveHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ExclusiveRailScroll_, ExclusiveRailScroll.ExclusiveHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ExclusiveRailScroll_, ExclusiveRailScroll.ExclusiveHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // After the model is added, addWithDebugValidation records the state that handlePreBind and
    // handlePostBind later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Only instances of this class can be equal, so a plain ExclusiveRailScroll never equals one.
    if (!(o instanceof ExclusiveRailScroll_)) {
      return false;
    }
    // super.equals compares the base model fields, such as the id, before any attributes are
    // checked.
    if (!super.equals(o)) {
      return false;
    }
    ExclusiveRailScroll_ that = (ExclusiveRailScroll_) o;
    // Listeners are compared only as set or unset. Swapping one set listener for another leaves
    // the models equal, so no rebind is triggered.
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
    // The remaining attributes use null-safe equals: two nulls match, a null and a non-null do
    // not, and otherwise equals decides. Primitive fields use ==.
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (mBannerImage != null ? !mBannerImage.equals(that.mBannerImage) : that.mBannerImage != null) {
      return false;
    }
    if (mheaderIconUrl != null ? !mheaderIconUrl.equals(that.mheaderIconUrl) : that.mheaderIconUrl != null) {
      return false;
    }
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    if (tab != null ? !tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if (numItemsExpectedOnDisplay != that.numItemsExpectedOnDisplay) {
      return false;
    }
    // Like the listeners above, the view pool and click listener count only by whether they are
    // null.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (url != null ? !url.equals(that.url) : that.url != null) {
      return false;
    }
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result = 31 * result + value, in the same order and with the same
    // fields that equals checks. A presence-only field adds 1 when set and 0 when null. For
    // example, a result of 2 becomes 63 when the bound listener is set.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + selectedPosition;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (mBannerImage != null ? mBannerImage.hashCode() : 0);
    result = 31 * result + (mheaderIconUrl != null ? mheaderIconUrl.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (tab != null ? tab.hashCode() : 0);
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + numItemsExpectedOnDisplay;
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists every attribute, then appends the base model's own string.
    return "ExclusiveRailScroll_{" +
        "callBacks=" + callBacks +
        ", selectedPosition=" + selectedPosition +
        ", data=" + data +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", mBannerImage=" + mBannerImage +
        ", mheaderIconUrl=" + mheaderIconUrl +
        ", models=" + models +
        ", rawData=" + rawData +
        ", itemType=" + itemType +
        ", tab=" + tab +
        ", headerItem=" + headerItem +
        ", numItemsExpectedOnDisplay=" + numItemsExpectedOnDisplay +
        ", recycledViewPool=" + recycledViewPool +
        ", url=" + url +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final ExclusiveRailScroll.ExclusiveHolder object, int position) {
    // The bound listener runs after bind. The check then confirms that neither bind nor the
    // listener changed the model's attributes.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final ExclusiveRailScroll.ExclusiveHolder object, final int position) {
    // Runs before bind and checks that the attributes still match those recorded when the model
    // was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The id overrides only narrow the return type, so calls can be chained on this class.
   */
  @Override
  public ExclusiveRailScroll_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ExclusiveRailScroll_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth,
      ExclusiveRailScroll.ExclusiveHolder object) {
    // The visibility listener runs before the base handler, and the same order applies to the
    // state-change hook below.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ExclusiveRailScroll.ExclusiveHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ExclusiveRailScroll.ExclusiveHolder object) {
    // In contrast to the visibility hooks, the base unbind work runs first and the unbound
    // listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
