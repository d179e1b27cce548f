/*
 * Wraps SportsTopPagerRowModel with four optional listeners, for bind, unbind, visibility-state
 * and visibility changes, and calls each one around the parent's own behaviour. equals and
 * hashCode cover every row attribute, so the Epoxy diff can tell whether a row changed between
 * builds. Listener-like fields (the four listeners, recycledViewPool, clickListener) count only as
 * present or absent. addTo registers the model with a controller; the pre-bind and post-bind hooks
 * then check that its attributes were not mutated after that point.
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

public class SportsTopPagerRowModel_ extends SportsTopPagerRowModel implements GeneratedModel<SportsTopPagerRowModel.SportsBannerPosterHolder>, SportsTopPagerRowModelBuilder {
  /**
   * Each of the four listener fields may be null, and a null listener is simply skipped at the
   * matching callback.
   */
  private OnModelBoundListener<SportsTopPagerRowModel_, SportsTopPagerRowModel.SportsBannerPosterHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SportsTopPagerRowModel_, SportsTopPagerRowModel.SportsBannerPosterHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SportsTopPagerRowModel_, SportsTopPagerRowModel.SportsBannerPosterHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SportsTopPagerRowModel_, SportsTopPagerRowModel.SportsBannerPosterHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SportsTopPagerRowModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model, so the state that the later
    // validateStateHasNotChangedSinceAdded calls compare against is the one in the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An instanceof check rather than a class comparison, so a subclass instance can still compare
    // equal if all the fields below match.
    if (!(o instanceof SportsTopPagerRowModel_)) {
      return false;
    }
    // The base model's own state is checked first, so two rows that differ there are unequal
    // before any row attribute is read.
    if (!super.equals(o)) {
      return false;
    }
    SportsTopPagerRowModel_ that = (SportsTopPagerRowModel_) o;
    // Listeners are compared by null-ness only: two models whose bound listeners are different
    // lambdas are still equal, while one with a listener and one without are not.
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
    // callBacks, models, rawData, headerItem, carouselTitle and tab use real equals with null
    // handling; both null counts as equal, one null does not.
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if (subTabPosition != that.subTabPosition) {
      return false;
    }
    if (tabPosition != that.tabPosition) {
      return false;
    }
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if (carouselTitle != null ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if (tab != null ? !tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    // The view pool is compared by presence only, like the listeners, so handing the row a new
    // pool instance does not mark it as changed.
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    // clickListener is also compared by presence, so rebuilding it on every pass does not force a
    // rebind.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field with the 31-multiplier scheme, so equal models always hash
    // alike; presence-only fields add 1 or 0, e.g. a set bound listener turns result r into 31*r+1
    // at that step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    result = 31 * result + selectedPosition;
    result = 31 * result + carouselPosition;
    result = 31 * result + subTabPosition;
    result = 31 * result + tabPosition;
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + (carouselTitle != null ? carouselTitle.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (tab != null ? tab.hashCode() : 0);
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + position;
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every row attribute but none of the four listeners, then appends the parent's string.
    return "SportsTopPagerRowModel_{"
        + "callBacks=" + callBacks
        + ", selectedPosition=" + selectedPosition
        + ", carouselPosition=" + carouselPosition
        + ", subTabPosition=" + subTabPosition
        + ", tabPosition=" + tabPosition
        + ", models=" + models
        + ", rawData=" + rawData
        + ", itemType=" + itemType
        + ", headerItem=" + headerItem
        + ", carouselTitle=" + carouselTitle
        + ", showCardTitle=" + showCardTitle
        + ", tab=" + tab
        + ", recycledViewPool=" + recycledViewPool
        + ", position=" + position
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final SportsTopPagerRowModel.SportsBannerPosterHolder object,
      int position) {
    // The bound listener runs before the check, so any attribute change it makes is reported as a
    // change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final SportsTopPagerRowModel.SportsBannerPosterHolder object, final int position) {
    // Catches attribute changes made between adding to the controller and binding, before any bind
    // work happens.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SportsTopPagerRowModel_ id(long id) {
    // Returns the concrete type so id calls can be chained with other builder calls.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SportsTopPagerRowModel.SportsBannerPosterHolder object) {
    // The external listener is notified first, then the parent handles the same visibility
    // numbers.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SportsTopPagerRowModel.SportsBannerPosterHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // Same order as onVisibilityChanged: listener first, then the parent.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(SportsTopPagerRowModel.SportsBannerPosterHolder object) {
    // Unlike the bind path, the parent unbinds first and the listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SportsTopPagerRowModel_ id(@Nullable CharSequence key, long id) {
    // Keyed variant of id; also returns this for chaining.
    super.id(key, id);
    return this;
  }
}
