/*
 * Extends InfoPosterModel with optional bound, unbound and visibility listeners, together with the
 * equality Epoxy uses for diffing. equals and hashCode compare attribute values, but the listeners
 * and clickListener only by whether they are null. Two models whose only difference is the
 * listener instance therefore count as the same, and no rebind happens. addTo records the model's
 * state, and the pre-bind and post-bind hooks check that state so a model changed after being
 * added is reported.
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

public class InfoPosterModel_ extends InfoPosterModel
    implements GeneratedModel<InfoPosterModel.InfoPosterHolder>, InfoPosterModelBuilder {
  private OnModelBoundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, which the later validateStateHasNotChangedSinceAdded
    // calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  @SuppressWarnings({ "unchecked", "PointlessBooleanExpression", "EqualsReplaceableByObjectsCall" })
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InfoPosterModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    InfoPosterModel_ that = (InfoPosterModel_) o;
    // Listeners are compared by presence only, because two lambdas doing the same work are never
    // equal objects.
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
    // Card and callBacks are compared with their own equals, so a new Card instance with equal
    // contents causes no rebind.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    // Only null-ness counts, so replacing clickListener with another non-null instance does not
    // trigger a rebind.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals field by field, so listeners add 1 or 0; when fields are added, they must be
    // added to both methods.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + position;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The superclass text is appended after the closing brace, so the id and layout information
    // follow the attributes.
    return "InfoPosterModel_{" +
        "data=" + data +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", position=" + position +
        ", callBacks=" + callBacks +
        ", showCardTitle=" + showCardTitle +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(InfoPosterModel.InfoPosterHolder holder, int position) {
    // The listener runs before validation, so a listener that mutates the model also trips the
    // check.
    OnModelBoundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, InfoPosterModel.InfoPosterHolder poster, int position) {
    // Catches mutation between addTo and bind, before the holder is filled.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public InfoPosterModel_ id(long id) {
    // The override returns this subtype so calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoPosterModel.InfoPosterHolder holder) {
    // The user listener is notified first, then the base class handles the same event.
    OnModelVisibilityChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      InfoPosterModel.InfoPosterHolder holder) {
    // The user listener is notified before the superclass handles the state change.
    OnModelVisibilityStateChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void unbind(InfoPosterModel.InfoPosterHolder holder) {
    // The base unbind clears the card's click listener before the unbound listener is told.
    super.unbind(holder);
    OnModelUnboundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, holder);
    }
  }

  @Override
  public InfoPosterModel_ id(@Nullable CharSequence key, long id) {
    // The key and number together form the id, and this subtype is returned so calls can be
    // chained.
    super.id(key, id);
    return this;
  }
}
