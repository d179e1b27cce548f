/*
 * Extends `ContentPaneModel` with four optional lifecycle listeners, and implements
 * `ContentPaneModelBuilder` and the equality Epoxy relies on when a controller rebuild decides
 * whether this pane rebinds. `headerItem`, `rawData`, `models`, `recycledViewPool` and `data` are
 * compared with `equals`; `itemType`, `selectedPosition` and `numItemsExpectedOnDisplay` are
 * compared as ints; `callBacks`, `clickListener` and the listeners count only by presence.
 * `hashCode` follows the same fields in the same order. The bind hooks fail if the pane's state
 * changes after it was added or during bind.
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

/**
 * Generated subclass that adds lifecycle listeners and the equality Epoxy uses to decide whether a
 * bound view must be refreshed.
 */
public class ContentPaneModel_ extends ContentPaneModel
    implements ContentPaneModelBuilder, GeneratedModel<ContentPaneModel.ColorHolder> {
  /**
   * When set, called after bind with this model, the holder and the position.
   */
  private OnModelBoundListener<ContentPaneModel_, ContentPaneModel.ColorHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * When set, called once the base class's `unbind` has returned.
   */
  private OnModelUnboundListener<ContentPaneModel_, ContentPaneModel.ColorHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * When set, gets the visibility state before the base class.
   */
  private OnModelVisibilityStateChangedListener<ContentPaneModel_, ContentPaneModel.ColorHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * When set, gets the visible sizes and percentages before the base class.
   */
  private OnModelVisibilityChangedListener<ContentPaneModel_, ContentPaneModel.ColorHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs Epoxy's add-time validation after the base class has added the model.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only another `ContentPaneModel_` can be equal, and only after the base class's equality
    // holds.
    if (!(o instanceof ContentPaneModel_)) return false;
    if (!super.equals(o)) return false;
    ContentPaneModel_ that = (ContentPaneModel_) o;
    // Listener presence must match; which listener object is set does not matter.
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
    if (headerItem != null ? !headerItem.equals(that.headerItem) : that.headerItem != null) {
      return false;
    }
    if (itemType != that.itemType) {
      return false;
    }
    // `callBacks` only needs to be set on both or null on both.
    if ((callBacks == null) != (that.callBacks == null)) {
      return false;
    }
    if (rawData != null ? !rawData.equals(that.rawData) : that.rawData != null) {
      return false;
    }
    // `models` is compared through its own `equals`, so any change in it that its `equals` sees
    // makes the pane rebind.
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    if (recycledViewPool != null ? !recycledViewPool.equals(that.recycledViewPool) : that.recycledViewPool != null) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    // A different `selectedPosition` alone makes the models unequal, so moving the selection
    // rebinds the pane.
    if (selectedPosition != that.selectedPosition) {
      return false;
    }
    if (numItemsExpectedOnDisplay != that.numItemsExpectedOnDisplay) {
      return false;
    }
    // `clickListener` counts only by presence, like `callBacks`, so a new listener object alone
    // does not rebind.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors `equals` field by field, multiplying by 31 at each step. Presence-only fields add 1
    // or 0, so two models that differ only in which click listener they hold get the same hash, as
    // `equals` requires.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (headerItem != null ? headerItem.hashCode() : 0);
    result = 31 * result + itemType;
    result = 31 * result + (callBacks != null ? 1 : 0);
    result = 31 * result + (rawData != null ? rawData.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    result = 31 * result + (recycledViewPool != null ? recycledViewPool.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + selectedPosition;
    result = 31 * result + numItemsExpectedOnDisplay;
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the attributes, including the `models` and `rawData` objects, but not the listeners,
    // followed by the base class's text.
    return "ContentPaneModel_{"
        + "headerItem=" + headerItem
        + ", itemType=" + itemType
        + ", callBacks=" + callBacks
        + ", rawData=" + rawData
        + ", models=" + models
        + ", recycledViewPool=" + recycledViewPool
        + ", data=" + data
        + ", selectedPosition=" + selectedPosition
        + ", numItemsExpectedOnDisplay=" + numItemsExpectedOnDisplay
        + ", clickListener=" + clickListener
        + "}" + super.toString();
  }

  @Override
  public void unbind(ContentPaneModel.ColorHolder object) {
    super.unbind(object);
    // Runs after `super.unbind`.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Narrows the return type so chained calls keep the `ContentPaneModel_` type.
   */
  @Override
  public ContentPaneModel_ id(long p0) {
    super.id(p0);
    return this;
  }

  @Override
  public ContentPaneModel_ id(@Nullable CharSequence p0, long p1) {
    super.id(p0, p1);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ContentPaneModel.ColorHolder object,
      final int position) {
    // Fails with this message if the pane's state changed between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ContentPaneModel.ColorHolder object, final int position) {
    // The listener runs before the post-bind check, so a change it makes to the model fails that
    // check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, ContentPaneModel.ColorHolder object) {
    // The listener is told before the base class's `onVisibilityChanged` runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ContentPaneModel.ColorHolder object) {
    // Same order: the listener first, then the base class's `onVisibilityStateChanged`.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }
}
