/*
 * Extends Top10SheetPosterModel with the bookkeeping Epoxy expects of a concrete model: optional
 * bound, unbound and visibility listeners, equality and hashing over every attribute, and state
 * checks around binding. Epoxy calls handlePreBind, then the inherited bind, then handlePostBind.
 * Both handlers verify that the model was not changed after addTo registered it with debug
 * validation. unbind and the visibility callbacks forward to the matching listener when one is
 * set, alongside the superclass behavior. The id overloads return this subtype so calls can be
 * chained.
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

/**
 * Generated file. Do not modify! 
 */
public class Top10SheetPosterModel_ extends Top10SheetPosterModel
    implements GeneratedModel<Top10SheetPosterModel.Top10SheetPosterHolder>, Top10SheetPosterModelBuilder {
  /**
   * Optional callbacks; equals and hashCode look only at whether each one is set, not at which
   * instance it is.
   */
  private OnModelBoundListener<Top10SheetPosterModel_, Top10SheetPosterModel.Top10SheetPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<Top10SheetPosterModel_, Top10SheetPosterModel.Top10SheetPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<Top10SheetPosterModel_, Top10SheetPosterModel.Top10SheetPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<Top10SheetPosterModel_, Top10SheetPosterModel.Top10SheetPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public Top10SheetPosterModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After super.addTo registers the model, debug validation lets the later state checks detect
    // changes made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Top10SheetPosterModel_)) {
      return false;
    }
    // The superclass must also agree before any field declared here is compared.
    if (!super.equals(o)) {
      return false;
    }
    Top10SheetPosterModel_ that = (Top10SheetPosterModel_) o;
    // Listener fields match on presence only, e.g. two models that each hold a different bound
    // listener still compare equal here.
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
    // Attribute comparison is null-aware: two nulls match, but null against a value does not.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields, in the same order as equals, using the usual 31 multiplier; a
    // listener contributes 1 when set and 0 otherwise, so models that are equal hash alike.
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
    return result;
  }

  @Override
  public String toString() {
    return "Top10SheetPosterModel_{"
        + "data=" + data
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", showCardTitle=" + showCardTitle
        + ", callBacks=" + callBacks
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final Top10SheetPosterModel.Top10SheetPosterHolder object,
      int index) {
    // Runs after bind: the bound listener, if any, gets the model, the holder and the adapter
    // position, and then the state check runs.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    // Reports an error if the model's state differs from when it was added; here the check covers
    // the bind call itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final Top10SheetPosterModel.Top10SheetPosterHolder object, final int index) {
    // The same check, covering the span between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public Top10SheetPosterModel_ id(long id) {
    // The id overloads narrow the return type so builder-style calls keep the subtype.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Top10SheetPosterModel.Top10SheetPosterHolder object) {
    // In both visibility callbacks the listener is notified before the superclass hook.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      Top10SheetPosterModel.Top10SheetPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(Top10SheetPosterModel.Top10SheetPosterHolder object) {
    // The superclass unbind runs first, clearing the click listeners, before the unbound listener
    // is notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public Top10SheetPosterModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }
}
