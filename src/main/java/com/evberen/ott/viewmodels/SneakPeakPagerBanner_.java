/*
 * Wraps the banner carousel model with four optional listeners, called on bind, unbind and
 * visibility changes, and with value-based equality used to compare model instances. addTo
 * registers the model and then records its state, and the pre-bind and post-bind hooks check that
 * state again so that a model changed after being added fails loudly. equals and hashCode cover
 * the same fields, but listeners and the recycled view pool count only by whether they are set.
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
import com.evberen.ott.viewmodels.SneakPeakPagerBanner.SneakPeakPagerViewHolder;

public class SneakPeakPagerBanner_ extends SneakPeakPagerBanner implements GeneratedModel<SneakPeakPagerViewHolder>, SneakPeakPagerBannerBuilder {
  /**
   * Each listener is optional: every callback site checks for null and skips the call when it is
   * unset.
   */
  private OnModelBoundListener<SneakPeakPagerBanner_, SneakPeakPagerViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SneakPeakPagerBanner_, SneakPeakPagerViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SneakPeakPagerBanner_, SneakPeakPagerViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SneakPeakPagerBanner_, SneakPeakPagerViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the state recorded for validation is the state the controller
    // holds; the later validateStateHasNotChangedSinceAdded calls compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SneakPeakPagerBanner_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SneakPeakPagerBanner_ that = (SneakPeakPagerBanner_) o;
    // Listeners are compared only by presence, so replacing one non-null listener with another
    // leaves two models equal and no rebind is triggered by that change alone.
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
    // Object fields use null-safe equals: two nulls match, and one null against a value does not.
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null) {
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
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (tab != null ? !tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    if (tabPosition != that.tabPosition) {
      return false;
    }
    if (subTabPosition != that.subTabPosition) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if (numItemsExpectedOnDisplay != that.numItemsExpectedOnDisplay) {
      return false;
    }
    // The pool is compared only by whether it is set, like the listeners, so passing a different
    // pool instance does not make models unequal.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (position != that.position) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // hashCode mirrors equals field by field, so presence-only fields add 1 or 0 and equal models
    // always hash alike; the 31-multiply fold may overflow int, which only wraps the value.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + selectedPosition;
    result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (tab != null ? tab.hashCode() : 0);
    result = 31 * result + tabPosition;
    result = 31 * result + subTabPosition;
    result = 31 * result + carouselPosition;
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + numItemsExpectedOnDisplay;
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + position;
    return result;
  }

  @Override
  public String toString() {
    // The listeners are left out of the text; the parent's description is appended after the
    // closing brace.
    return "SneakPeakPagerBanner_{" +
        "callBacks=" + callBacks +
        ", selectedPosition=" + selectedPosition +
        ", trackingId=" + trackingId +
        ", models=" + models +
        ", rawData=" + rawData +
        ", itemType=" + itemType +
        ", carouselTitle=" + carouselTitle +
        ", tab=" + tab +
        ", tabPosition=" + tabPosition +
        ", subTabPosition=" + subTabPosition +
        ", carouselPosition=" + carouselPosition +
        ", headerItem=" + headerItem +
        ", numItemsExpectedOnDisplay=" + numItemsExpectedOnDisplay +
        ", recycledViewPool=" + recycledViewPool +
        ", position=" + position +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final SneakPeakPagerViewHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before validation, so a listener that mutates the model makes the check
      // below throw with the bind-call message.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SneakPeakPagerViewHolder object,
      final int position) {
    // Catches changes made between addTo and binding, before any bind listener runs.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SneakPeakPagerBanner_ id(long id) {
    // Overridden only to return this type, so chained builder calls keep the subclass.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SneakPeakPagerViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The visibility listener is notified before the parent's own handling runs.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SneakPeakPagerViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(SneakPeakPagerViewHolder object) {
    super.unbind(object);
    // Unlike binding, the unbind listener is told after the parent has finished unbinding.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SneakPeakPagerBanner_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
