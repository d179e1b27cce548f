/*
 * Extends the banner model with value equality and hashing for Epoxy's diffing, optional bound,
 * unbound and visibility listeners, and checks that the model is not changed once added to a
 * controller. A bind runs handlePreBind's check, then the inherited bind, then handlePostBind,
 * which calls the bound listener before checking again. Unbinding clears the click listener
 * through the superclass first and only then notifies the unbound listener.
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

public class ThinBannerModel_ extends ThinBannerModel
        implements GeneratedModel<ThinBannerModel.ThinBannerHolder>, ThinBannerModelBuilder {
  /**
   * Optional hooks; while one is null, the matching method only delegates to the superclass.
   */
  private OnModelBoundListener<ThinBannerModel_, ThinBannerModel.ThinBannerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ThinBannerModel_, ThinBannerModel.ThinBannerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ThinBannerModel_, ThinBannerModel.ThinBannerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ThinBannerModel_, ThinBannerModel.ThinBannerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the superclass adds the model, Epoxy's debug validation is run against this
    // controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ThinBannerModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ThinBannerModel_ that = (ThinBannerModel_) o;
    // Listeners count only by whether they are set, so two models that differ just in listener
    // instances compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null)
        != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null)
        != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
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
    // callbacks use their own equals, so distinct callback objects make the models differ and
    // force a rebind.
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
      return false;
    }
    // clickListener is compared by nullness alone, so swapping in a new listener object does not
    // by itself count as a change.
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener and clickListener adds 1 if set and 0 if not. For example,
    // with only clickListener set, the last step adds 1 to 31 times the running result.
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
    result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the attribute values and then appends the superclass's own string.
    return "ThinBannerModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", callbacks=" + callbacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(ThinBannerModel.ThinBannerHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Catches any attribute change made during the bind, including one made by the bound listener
    // just above.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ThinBannerModel.ThinBannerHolder object,
      final int position) {
    // Checks that no attribute changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ThinBannerModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ThinBannerModel.ThinBannerHolder object) {
    // The listener hears about the change before the superclass handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ThinBannerModel.ThinBannerHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ThinBannerModel.ThinBannerHolder object) {
    // The superclass unbind runs first, so the card's click listener is already cleared when the
    // unbound listener is called.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ThinBannerModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

}
