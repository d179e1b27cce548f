/*
 * Extends ExploreTrendingRowModel with four optional lifecycle listeners and value-based equality
 * over the row's attributes. It also checks that the model is not changed once added to a
 * controller. addTo registers the model with the controller and then starts debug validation.
 * handlePreBind and handlePostBind re-check that state around binding. Unbind and the two
 * visibility callbacks pass events to whichever listeners are non-null. The superclass also
 * receives the visibility callbacks.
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

@SuppressWarnings("CheckReturnValue")
public class ExploreTrendingRowModel_ extends ExploreTrendingRowModel
    implements GeneratedModel<ExploreTrendingRowModel.ColorHolder>,
        ExploreTrendingRowModelBuilder {
  /**
   * Each listener is optional, and null means no callback. equals and hashCode only look at
   * whether a listener is present, not at which object it is.
   */
  private OnModelBoundListener<ExploreTrendingRowModel_, ExploreTrendingRowModel.ColorHolder>
      onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ExploreTrendingRowModel_, ExploreTrendingRowModel.ColorHolder>
      onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ExploreTrendingRowModel_, ExploreTrendingRowModel.ColorHolder>
      onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ExploreTrendingRowModel_, ExploreTrendingRowModel.ColorHolder>
      onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first. The validation step then records the model's state, so
    // later validate calls can detect changes made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // An instanceof check rather than a class comparison, so a subclass instance can compare
    // equal.
    if (!(o instanceof ExploreTrendingRowModel_)) return false;
    if (!super.equals(o)) return false;
    ExploreTrendingRowModel_ that = (ExploreTrendingRowModel_) o;
    // Listeners, recycledViewPool and clickListener are compared only by null versus non-null.
    // Replacing one non-null listener with another therefore does not make two models unequal.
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
    // Primitive attributes are compared with !=. Object attributes use equals with a null guard,
    // so two nulls count as equal.
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (carouselPosition != that.carouselPosition) {
      return false;
    }
    if ((carouselTitle != null) ? !carouselTitle.equals(that.carouselTitle) : that.carouselTitle != null) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if ((recycledViewPool == null) != (that.recycledViewPool == null)) {
      return false;
    }
    if ((rawData != null) ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    if ((headerItem != null) ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if ((callBacks != null) ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    if ((tab != null) ? !tab.equals(that.tab) : that.tab != null) {
      return false;
    }
    if (showCardTitle != that.showCardTitle) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals, so equal models hash equally.
    // Presence-only fields add 1 or 0. Example: if only showCardTitle differs, the result differs
    // by 31, because one more multiply-by-31 step follows it.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + carouselPosition;
    result = 31 * result + (carouselTitle !=  null ? carouselTitle.hashCode() : 0);
    result = 31 * result + position;
    result = 31 * result + (recycledViewPool != null ? 1 : 0);
    result = 31 * result + (rawData !=  null ? rawData.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (headerItem !=  null ? headerItem.hashCode() : 0);
    result = 31 * result + (callBacks !=  null ? callBacks.hashCode() : 0);
    result = 31 * result + (tab !=  null ? tab.hashCode() : 0);
    result = 31 * result + (showCardTitle ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this class's attributes and then appends the superclass string. Listener fields are
    // left out.
    return "ExploreTrendingRowModel_{"
        + "parentViewType=" + parentViewType
        + ", carouselPosition=" + carouselPosition
        + ", carouselTitle=" + carouselTitle
        + ", position=" + position
        + ", recycledViewPool=" + recycledViewPool
        + ", rawData=" + rawData
        + ", itemType=" + itemType
        + ", headerItem=" + headerItem
        + ", callBacks=" + callBacks
        + ", tab=" + tab
        + ", showCardTitle=" + showCardTitle
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final ExploreTrendingRowModel.ColorHolder object, int position) {
    // The bound listener runs before validation. A listener that mutates the model during bind is
    // therefore reported by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ExploreTrendingRowModel.ColorHolder object, final int position) {
    // Catches attribute changes made after addTo but before the view is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ExploreTrendingRowModel_ id(long id) {
    // Overridden only to narrow the return type to this class so calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ColorHolder object) {
    // The listener is told about the new visibility before the superclass handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ColorHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ExploreTrendingRowModel.ColorHolder object) {
    // The superclass unbinds first, and only then is the unbound listener told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ExploreTrendingRowModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }
}
