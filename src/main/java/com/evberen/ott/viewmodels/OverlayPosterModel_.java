/*
 * Extends the overlay poster model with four optional listeners that fire on bind, unbind and
 * visibility changes, and defines value equality over the model's attributes. equals and hashCode
 * compare the listeners and the click listener only by whether they are set, and compare the other
 * attributes by value, so two models that differ only in listener instances count as equal. Before
 * and after each bind, the model checks that its state has not changed since it was added to a
 * controller. Its attributes must therefore be set before addTo and left alone while it is bound.
 * The id overloads return this, so calls can be chained.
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

public class OverlayPosterModel_ extends OverlayPosterModel implements GeneratedModel<OverlayPosterModel.OverlayPosterHolder>, OverlayPosterModelBuilder {
  /**
   * Null unless set; when present it is invoked from handlePostBind once the view is bound, with
   * the bind index.
   */
  private OnModelBoundListener<OverlayPosterModel_, OverlayPosterHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * When present, it is invoked from unbind after the superclass has finished unbinding the
   * holder.
   */
  private OnModelUnboundListener<OverlayPosterModel_, OverlayPosterHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * When present, it is called before the superclass handler on each visibility state change.
   */
  private OnModelVisibilityStateChangedListener<OverlayPosterModel_, OverlayPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * When present, it receives the visible percentages and pixel sizes before the superclass
   * handler runs.
   */
  private OnModelVisibilityChangedListener<OverlayPosterModel_, OverlayPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The superclass adds the model first, and only then does the library's debug validation run
    // against the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof OverlayPosterModel_)) return false;
    if (!super.equals(o)) return false;
    OverlayPosterModel_ that = (OverlayPosterModel_) o;
    // Listeners count only by presence: a model with a bound listener never equals one without,
    // but two different listener objects still compare equal.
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
    // This comparison is null-safe: two nulls match, while a null and a non-null value do not.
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
    if (sourceForAnalytics != null ? !sourceForAnalytics.equals(that.sourceForAnalytics) : that.sourceForAnalytics != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // Like the listeners, clickListener is compared only by whether it is null, so swapping in a
    // new listener instance alone keeps the models equal.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field for field, using 1 or 0 presence flags for the listeners and the click
    // listener. For example, a set bound listener contributes 1 at that step, which is then
    // multiplied by 31 at each later step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (sourceForAnalytics != null ? sourceForAnalytics.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this model's own attributes and then appends the superclass string.
    return "OverlayPosterModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", sourceForAnalytics=" + sourceForAnalytics
        + ", showCardTitle=" + showCardTitle
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final OverlayPosterHolder object, int index) {
    // The listener runs before validation, so a listener that mutates the model is caught by the
    // check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final OverlayPosterHolder object,
      final int position) {
    // Verifies before binding that nothing has altered the model since it was added; the position
    // is passed along for the error message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public OverlayPosterModel_ id(long id) {
    // Returns this as the subclass type, so chained calls keep access to this class's methods.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, OverlayPosterHolder object) {
    // The listener sees the event before the superclass handling runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OverlayPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(OverlayPosterHolder object) {
    // The superclass unbind runs first, so the listener receives a holder that is already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OverlayPosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }
}
