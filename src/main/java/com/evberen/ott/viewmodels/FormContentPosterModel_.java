/*
 * Extends FormContentPosterModel with optional bound, unbound and visibility listeners. It also
 * adds equals, hashCode and toString over the model's attributes, which Epoxy uses to diff models
 * and spot changes. addTo registers the model with the controller and arms a state check.
 * handlePreBind and handlePostBind repeat that check around each bind, so an attribute changed
 * after adding is reported. The visibility and unbind callbacks call the matching listener when
 * one is set, and call the superclass in a fixed order.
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

public class FormContentPosterModel_ extends FormContentPosterModel implements GeneratedModel<FormContentPosterModel.FormContentPosterHolder>, FormContentPosterModelBuilder {
  /**
   * equals and hashCode look only at whether each listener field is null, so a new listener
   * instance alone never makes two models differ.
   */
  private OnModelBoundListener<FormContentPosterModel_, FormContentPosterModel.FormContentPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FormContentPosterModel_, FormContentPosterModel.FormContentPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FormContentPosterModel_, FormContentPosterModel.FormContentPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FormContentPosterModel_, FormContentPosterModel.FormContentPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo, so the model already belongs to the controller when its current
    // state is recorded for the later validate calls.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // instanceof rejects null and every other class, including a plain FormContentPosterModel that
    // is not this subclass.
    if (!(o instanceof FormContentPosterModel_)) return false;
    if (!super.equals(o)) return false;
    FormContentPosterModel_ that = (FormContentPosterModel_) o;
    // Fails only when one side has a listener and the other has none; two different non-null
    // listeners count as equal here.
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
    // The remaining attributes are compared by value, and each nullable object field treats two
    // nulls as equal.
    if (data != null ? !data.equals(that.data) : that.data != null) return false;
    if (parentViewType != that.parentViewType) return false;
    if (position != that.position) return false;
    if (carouselPosition != that.carouselPosition) return false;
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) return false;
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) return false;
    if (tab != null ? !tab.equals(that.tab) : that.tab != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, in the same way, so equal models get equal
    // hashes. For example, a set bound listener adds 1 at its step and is then multiplied by 31 at
    // each later step.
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
    result = 31 * result + (tab != null ? tab.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the attributes but leaves out the listeners, then appends the superclass string.
    return "FormContentPosterModel_{" +
        "data=" + data +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", callbacks=" + callbacks +
        ", tab=" + tab +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final FormContentPosterModel.FormContentPosterHolder object,
      int position) {
    // The bound listener gets this model, the holder and the adapter position after the view has
    // been bound.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the listener runs, so a change made during bind or by the listener itself is
    // caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final FormContentPosterModel.FormContentPosterHolder object, final int position) {
    // Runs before bind and catches attribute changes made between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FormContentPosterModel_ id(long id) {
    // Overridden only to return this class's type, so id can be chained with other setters.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FormContentPosterModel.FormContentPosterHolder object) {
    // The listener receives the visibility figures before the superclass handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      FormContentPosterModel.FormContentPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(FormContentPosterModel.FormContentPosterHolder object) {
    // The superclass unbind runs first, so the listener sees a holder that has already been
    // unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FormContentPosterModel_ id(@Nullable CharSequence key, long id) {
    // This keyed form of id also returns this, for chaining.
    super.id(key, id);
    return this;
  }
}
