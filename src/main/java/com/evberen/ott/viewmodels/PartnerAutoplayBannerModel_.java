/*
 * Extends the partner autoplay banner model with four optional lifecycle listeners and with
 * equality and hashing over its nine attributes, among them trackingId, tab and modelSize. The
 * controller calls addTo, and Epoxy then brackets each bind with handlePreBind and handlePostBind,
 * which check that the hash has not changed since the add. unbind and the two visibility hooks
 * forward events to any listener that is set.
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

/**
 * Generated subclass that adds lifecycle listeners and the equality Epoxy uses to decide whether a
 * bound view must be refreshed.
 */
public class PartnerAutoplayBannerModel_ extends PartnerAutoplayBannerModel
    implements GeneratedModel<PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> {
  /**
   * Runs after each bind. This and the other three listener fields count in equals and hashCode
   * only as present or absent.
   */
  private OnModelBoundListener<PartnerAutoplayBannerModel_, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called after the base unbind completes.
   */
  private OnModelUnboundListener<PartnerAutoplayBannerModel_, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PartnerAutoplayBannerModel_, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PartnerAutoplayBannerModel_, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model through the base class, then registers it for the later state checks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Equal models are not rebound. data, carouselTitle, trackingId and tab compare with equals,
   * with null matching null. The ints compare by value. callBacks counts only as set or unset.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PartnerAutoplayBannerModel_)) return false;
    // The base comparison runs first, so a mismatch there skips the field checks.
    if (!super.equals(o)) return false;
    PartnerAutoplayBannerModel_ that = (PartnerAutoplayBannerModel_) o;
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
    if ((callBacks == null) != (that.callBacks == null)) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    // trackingId and tab take part, so a banner whose tracking id or tab changed is rebound even
    // when its data is equal.
    if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null) {
      return false;
    }
    if (tab != null ? !tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    // modelSize is compared as a plain int, so any size change makes the models unequal.
    if (modelSize != that.modelSize) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    return true;
  }

  /**
   * Same field order and null rules as equals, folded with the 31 multiplier. Equal models
   * therefore share a hash, and int overflow wraps.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
    result = 31 * result + (tab != null ? tab.hashCode() : 0);
    result = 31 * result + modelSize;
    // parentViewType is one step from the end, so a change of 1 here moves the final hash by 31,
    // while a change of 1 in position moves it by 1.
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    return result;
  }

  /**
   * The listener fields are left out, and the base text follows the closing brace.
   */
  @Override
  public String toString() {
    return "PartnerAutoplayBannerModel_{"
        + "callBacks=" + callBacks
        + ", data=" + data
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", trackingId=" + trackingId
        + ", tab=" + tab
        + ", modelSize=" + modelSize
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + "}" + super.toString();
  }

  @Override
  public void unbind(PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder object) {
    // The listener, if set, runs only after the base unbind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Returns this class so chained calls keep it.
   */
  @Override
  public PartnerAutoplayBannerModel_ id(long p0) {
    super.id(p0);
    return this;
  }

  @Override
  public PartnerAutoplayBannerModel_ id(@Nullable CharSequence p0, long p1) {
    super.id(p0, p1);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder object,
      final int position) {
    // Fails with this message if a hashed attribute changed between add and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder object, final int position) {
    // The listener runs ahead of the second check, so a change it makes is reported too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder object) {
    // The listener sees the values before the base model, in percent-height, percent-width,
    // pixel-width, pixel-height order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder object) {
    // State code goes to the listener first, then to the base model.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }
}
