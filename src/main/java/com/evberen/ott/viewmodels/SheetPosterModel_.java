/*
 * Extends SheetPosterModel with four optional Epoxy listeners, each called only when set. It
 * defines equality over the poster's attributes so Epoxy can tell changed models from unchanged
 * ones during diffing. Debug validation records the model's state when it is added to a controller
 * and checks it before and after each bind. The bound, unbound and visibility listeners are called
 * next to the matching superclass calls, in the order shown.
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

public class SheetPosterModel_ extends SheetPosterModel
    implements SheetPosterModelBuilder, GeneratedModel<SheetPosterModel.SheetPosterHolder> {
  /**
   * Private listener fields, each checked for null before it is called.
   */
  private OnModelBoundListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the state recorded for later validation is the one the controller
    // received.
    addWithDebugValidation(controller);
  }

  /**
   * Value equality decides whether Epoxy rebinds a poster, so any attribute left out here would
   * not trigger a rebind when it changes.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SheetPosterModel_)) return false;
    if (!super.equals(o)) return false;
    SheetPosterModel_ that = (SheetPosterModel_) o;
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
    // targetPath, carouselTitle, data and callBacks are compared with their own equals, and two
    // nulls count as equal.
    if (targetPath != null ? !targetPath.equals(that.targetPath) : that.targetPath != null) {
      return false;
    }
    // The int and boolean attributes are compared directly: carouselPosition, parentViewType,
    // position and showCardTitle.
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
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
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // clickListener, like the four Epoxy listeners, counts only by presence, so swapping one
    // non-null listener for another does not make the models unequal.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same attributes equals checks, so models that equals treats as alike get the same
    // hash. Listeners and clickListener add 1 when set, showCardTitle adds 1 when true, and null
    // objects add 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (targetPath != null ? targetPath.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists every attribute, including clickListener, which is printed with its default toString.
    return "SheetPosterModel_{"
        + "targetPath=" + targetPath
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", showCardTitle=" + showCardTitle
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}" + super.toString();
  }

  @Override
  public void unbind(SheetPosterModel.SheetPosterHolder object) {
    // The superclass unbind runs before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SheetPosterModel_ id(long p0) {
    // Overridden only to return SheetPosterModel_ for chained calls; the id itself is set by the
    // superclass.
    super.id(p0);
    return this;
  }

  @Override
  public SheetPosterModel_ id(@Nullable CharSequence p0, long p1) {
    super.id(p0, p1);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SheetPosterModel.SheetPosterHolder object,
      final int position) {
    // Fails in debug validation if the model changed between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final SheetPosterModel.SheetPosterHolder object, final int position) {
    // The bound listener runs before the post-bind check, so changes it makes to the model are
    // also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, SheetPosterModel.SheetPosterHolder object) {
    // The listener is notified before the superclass receives the visibility change.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SheetPosterModel.SheetPosterHolder object) {
    // Same order as the visibility change above: listener first, then the superclass.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }
}
