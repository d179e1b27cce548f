/*
 * Extends DaypartRowModel with Epoxy's per-model plumbing: four optional lifecycle listeners,
 * value-based equals and hashCode over the row's attributes, and state checks around binding.
 * addTo registers the model with the controller and records its state, and handlePreBind and
 * handlePostBind then check that this state has not changed. The bound listener fires between the
 * bind and the post-bind check. Visibility callbacks reach their listeners before the superclass,
 * while unbind runs the superclass first and then the unbound listener. The id overloads only
 * narrow the return type, so chained calls keep the subclass type.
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
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

public class DaypartRowModel_ extends DaypartRowModel implements GeneratedModel<DaypartRowModel.ColorHolder>, DaypartRowModelBuilder {
  /**
   * Each of these listeners is optional: a hook below calls its listener only when it is set, and
   * equals and hashCode look only at whether the listener is null.
   */
  private OnModelBoundListener<DaypartRowModel_, DaypartRowModel.ColorHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DaypartRowModel_, DaypartRowModel.ColorHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DaypartRowModel_, DaypartRowModel.ColorHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DaypartRowModel_, DaypartRowModel.ColorHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DaypartRowModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Runs after super.addTo so the state recorded is that of the model as added; the pre-bind and
    // post-bind validation calls compare the model against this recorded state.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DaypartRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DaypartRowModel_ that = (DaypartRowModel_) o;
    // Listeners, recycledViewPool and clickListener are compared only by null-ness. Two rows that
    // both set a click listener are equal even if the listeners differ, so swapping one listener
    // for another does not by itself count as a change to the model.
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
    // Ints are compared by value and object attributes through their own equals, with two nulls
    // counting as equal.
    if (this.parentViewType != that.parentViewType) {
      return false;
    }
    if (this.position != that.position) {
      return false;
    }
    if (this.carouselPosition != that.carouselPosition) {
      return false;
    }
    if (this.carouselTitle != null ? !this.carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (this.tab != null ? !this.tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    if (this.tabPosition != that.tabPosition) {
      return false;
    }
    if (this.subTabPosition != that.subTabPosition) {
      return false;
    }
    if (this.callBacks != null ? !this.callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if ((this.recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (this.rawData != null ? !this.rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (this.itemType != that.itemType) {
      return false;
    }
    if (this.headerItem != null ? !this.headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field for field so equal models hash equally, and each null-ness flag adds 1
    // or 0. For example, with every other term the same, a model with a click listener ends with
    // 31*h+1 and one without ends with 31*h, so the two hashes differ by exactly 1; int overflow
    // simply wraps.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + parentViewType;
    _result = 31 * _result + position;
    _result = 31 * _result + carouselPosition;
    _result = 31 * _result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    _result = 31 * _result + (tab != null ? tab.hashCode() : 0);
    _result = 31 * _result + tabPosition;
    _result = 31 * _result + subTabPosition;
    _result = 31 * _result + (callBacks != null ? callBacks.hashCode() : 0);
    _result = 31 * _result + (recycledViewPool != null ? 1 : 0);
    _result = 31 * _result + (rawData != null ? rawData.hashCode() : 0);
    _result = 31 * _result + itemType;
    _result = 31 * _result + (headerItem != null ? headerItem.hashCode() : 0);
    _result = 31 * _result + (clickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the row attributes, then appends the superclass string after the closing brace.
    return "DaypartRowModel_{" +
        "parentViewType=" + parentViewType +
        ", position=" + position +
        ", carouselPosition=" + carouselPosition +
        ", carouselTitle=" + carouselTitle +
        ", tab=" + tab +
        ", tabPosition=" + tabPosition +
        ", subTabPosition=" + subTabPosition +
        ", callBacks=" + callBacks +
        ", recycledViewPool=" + recycledViewPool +
        ", rawData=" + rawData +
        ", itemType=" + itemType +
        ", headerItem=" + headerItem +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final DaypartRowModel.ColorHolder object, int position) {
    // The bound listener runs before the validation, so a change it makes to the model is caught
    // by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DaypartRowModel.ColorHolder object,
      final int position) {
    // Runs before the bind, so it catches changes made between addTo and the bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final DaypartRowModel.ColorHolder object) {
    // The external listener is told before the superclass handles the visibility change; the state
    // callback below keeps the same order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final DaypartRowModel.ColorHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(DaypartRowModel.ColorHolder object) {
    // The superclass unbind runs before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DaypartRowModel_ id(long id) {
    // Delegates to the base id and returns this so a chain keeps the DaypartRowModel_ type; the
    // keyed overload does the same.
    super.id(id);
    return this;
  }

  @Override
  public DaypartRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
