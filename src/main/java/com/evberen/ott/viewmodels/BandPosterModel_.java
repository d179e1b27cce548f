/*
 * Concrete model that adds id chaining, listener hooks and change checks to BandPosterModel.
 * equals and hashCode compare data, carouselTitle and callBacks by value and the primitive
 * attributes directly. The four hook fields and clickListener count only by whether they are null,
 * so Epoxy's diffing rebinds a card when its content or position changes but not when only a
 * listener instance is swapped. The bind hooks check that the model's state has not changed since
 * addTo recorded it. The bound, unbound and visibility listeners are forwarded around the
 * superclass calls.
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
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.Card;

public class BandPosterModel_ extends BandPosterModel implements GeneratedModel<BandPosterModel.BandPosterHolder>, BandPosterModelBuilder {
  /**
   * Optional hooks that start as null; each forwarding call below is skipped while its field is
   * null.
   */
  private OnModelBoundListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first; addWithDebugValidation then records its state so
    // the bind checks can detect later mutation.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BandPosterModel_)) return false;
    if (!super.equals(o)) return false;
    BandPosterModel_ that = (BandPosterModel_) o;
    // Two hooks count as equal whenever both are set or both are null, whatever objects they are.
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
    // The card is compared through Card.equals, and two null cards match.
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
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // As with the hooks, only the null state of clickListener matters.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field with the 31 multiplier, using 1 or 0 for the null-only fields,
    // so models that are equal always hash alike.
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
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The superclass string is appended after the closing brace of this model's own fields.
    return "BandPosterModel_{" +
        "data=" + data +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", showCardTitle=" + showCardTitle +
        ", callBacks=" + callBacks +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  /**
   * Runs after bind: the bound listener fires first, then validation fails with this message if
   * bind itself changed the model.
   */
  @Override
  public void handlePostBind(final BandPosterModel.BandPosterHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final BandPosterModel.BandPosterHolder object, final int position) {
    // Catches attribute changes made after the model was added to the controller and before it is
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BandPosterModel_ id(long id) {
    // Returns this typed as BandPosterModel_ so that calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BandPosterModel.BandPosterHolder object) {
    // The listener sees the visibility change before the superclass handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BandPosterModel.BandPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(BandPosterModel.BandPosterHolder object) {
    // The superclass clears the click listener first, so the unbound listener receives a holder
    // that is already detached.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BandPosterModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
