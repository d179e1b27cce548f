/*
 * Extends SquarePoster2Model with four optional Epoxy listener hooks and value-based equality, and
 * passes Epoxy lifecycle calls on to those hooks. addTo registers the model with debug validation.
 * handlePreBind and handlePostBind then check that the model's state has not changed since it was
 * added, so equals and hashCode must cover every bound attribute. Visibility callbacks reach the
 * listener before the superclass, while unbind runs the superclass first.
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

public class SquarePoster2Model_ extends SquarePoster2Model implements GeneratedModel<SquarePoster2Model.SquarePoster2Holder>, SquarePoster2ModelBuilder {
  /**
   * Each of the four listener fields stays null until set, and a null listener means its callback
   * is simply skipped.
   */
  private OnModelBoundListener<SquarePoster2Model_, SquarePoster2Model.SquarePoster2Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SquarePoster2Model_, SquarePoster2Model.SquarePoster2Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SquarePoster2Model_, SquarePoster2Model.SquarePoster2Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SquarePoster2Model_, SquarePoster2Model.SquarePoster2Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The superclass adds the model first, then addWithDebugValidation records its state so the
    // later bind checks can detect a mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SquarePoster2Model_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SquarePoster2Model_ that = (SquarePoster2Model_) o;
    // Listeners are compared only by whether they are set, not by instance. Two models holding
    // different non-null listeners still compare equal, so a fresh listener object on each rebuild
    // does not count as a change.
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
    // data, carouselTitle and callbacks use their own equals with null handling: both null counts
    // as equal, exactly one null does not.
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
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    // clickListener, like the four listeners, counts only by presence.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals step by step so that equal models always hash alike. Each listener and
    // clickListener adds only 1 when set or 0 when not, and each step multiplies the running
    // result by 31 before adding.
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
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are not printed, and the superclass text is appended after the closing brace.
    return "SquarePoster2Model_{" +
        "data=" + data +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", callbacks=" + callbacks +
        ", showCardTitle=" + showCardTitle +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final SquarePoster2Model.SquarePoster2Holder object, int position) {
    // The listener runs before validation, so any change it makes to the model during binding is
    // still caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, SquarePoster2Model.SquarePoster2Holder object,
      final int position) {
    // Runs before the bind itself, catching changes made between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SquarePoster2Model_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SquarePoster2Model.SquarePoster2Holder object) {
    // The listener gets the visibility values first, then the superclass handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SquarePoster2Model.SquarePoster2Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(SquarePoster2Model.SquarePoster2Holder object) {
    // The superclass unbind finishes before the listener is told, so the listener sees the holder
    // already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SquarePoster2Model_ id(@Nullable CharSequence key, long id) {
    // Same chaining return for the key-based id.
    super.id(key, id);
    return this;
  }
}
