/*
 * Extends GamesPosterModel with optional bound, unbound and visibility listeners, plus value-based
 * equals, hashCode and toString that Epoxy uses to diff models. Adding the model through addTo
 * arms a state check. handlePreBind and handlePostBind repeat that check around each bind, so an
 * attribute edited after adding is reported. Each lifecycle callback calls its listener when one
 * is set and calls the superclass in a fixed order.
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

public class GamesPosterModel_ extends GamesPosterModel implements GeneratedModel<GamesPosterModel.GamesPosterHolder>, GamesPosterModelBuilder {
  /**
   * Listeners count only by presence in equals and hashCode, so replacing one non-null listener
   * with another changes neither result.
   */
  private OnModelBoundListener<GamesPosterModel_, GamesPosterModel.GamesPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GamesPosterModel_, GamesPosterModel.GamesPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GamesPosterModel_, GamesPosterModel.GamesPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GamesPosterModel_, GamesPosterModel.GamesPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo; when the controller's debug validation is on, it records the model's
    // state for the later validate calls.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Rejects null and any object that is not this subclass, even a plain GamesPosterModel.
    if (!(o instanceof GamesPosterModel_)) return false;
    if (!super.equals(o)) return false;
    GamesPosterModel_ that = (GamesPosterModel_) o;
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
    // Object attributes are compared with equals, with two nulls counted as equal; the int fields
    // are compared directly.
    if (data != null ? !data.equals(that.data) : that.data != null) return false;
    if (parentViewType != that.parentViewType) return false;
    if (position != that.position) return false;
    if (carouselPosition != that.carouselPosition) return false;
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) return false;
    // showCardTitle takes part in the comparison, so toggling the title makes the models unequal.
    if (showCardTitle != that.showCardTitle) return false;
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) return false;
    // The click listener is compared only by whether it is null, like the lifecycle listeners, so
    // a fresh per-model listener instance never by itself makes two models differ.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, with booleans and the listener null tests adding 1 or 0. For
    // example, showCardTitle true adds 1 before the next multiply by 31.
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
    // The click listener appears through its default object string, while the four lifecycle
    // listeners are left out.
    return "GamesPosterModel_{" +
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

  @Override
  public void handlePostBind(final GamesPosterModel.GamesPosterHolder object, int position) {
    // The bound listener fires after the holder is bound and before the post-bind state check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checking after the listener also catches edits that the listener makes to the model.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final GamesPosterModel.GamesPosterHolder object, final int position) {
    // Catches attribute edits made after addTo but before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GamesPosterModel_ id(long id) {
    // Returns this subclass's type so setter calls can chain.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GamesPosterModel.GamesPosterHolder object) {
    // The visibility listener runs first, then the superclass.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      GamesPosterModel.GamesPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(GamesPosterModel.GamesPosterHolder object) {
    // The superclass unbind clears the card's click listener before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GamesPosterModel_ id(@Nullable CharSequence key, long id) {
    // This keyed form of id also returns this, for chaining.
    super.id(key, id);
    return this;
  }
}
