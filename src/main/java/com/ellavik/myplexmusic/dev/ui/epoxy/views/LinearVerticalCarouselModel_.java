/*
 * Describes one full-width carousel row in an Epoxy list. Callers configure it through chained
 * setters such as models, the controller adds it with addTo, and the list then calls buildView,
 * bind and unbind on LinearVerticalCarousel instances. A bit set records which options were
 * explicitly assigned, so bind can choose one padding mode and one sizing mode and reset the
 * others. The two-argument bind compares against the previous model of this class and pushes only
 * the values that changed to a reused view. Listeners affect equality only by whether they are
 * present.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

public class LinearVerticalCarouselModel_ extends EpoxyModel<LinearVerticalCarousel> implements GeneratedModel<LinearVerticalCarousel>, LinearVerticalCarouselModelBuilder {
  /**
   * Flags for the options that were explicitly set. bind reads bits 1 to 5 to choose its sizing
   * and padding branches, and addTo requires bit 6, which models sets.
   */
  private final BitSet assignedAttributes = new BitSet(7);

  private OnModelBoundListener<LinearVerticalCarouselModel_, LinearVerticalCarousel> onModelBoundListener;

  private OnModelUnboundListener<LinearVerticalCarouselModel_, LinearVerticalCarousel> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<LinearVerticalCarouselModel_, LinearVerticalCarousel> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<LinearVerticalCarouselModel_, LinearVerticalCarousel> onModelVisibilityChangedListener;

  private boolean hasFixedSize_boolean = false;

  /**
   * Zero is the value the reset branches of bind push to the view when neither sizing option is
   * assigned.
   */
  private float numViewsToShowOnScreen_float = 0;

  private int initialPrefetchItemCount_int = 0;

  @DimenRes
  private int paddingRes_res = 0;

  /**
   * The default of -1 is what bind passes to setPaddingDp when no padding option is assigned, so
   * padding from an earlier binding is cleared.
   */
  @Dimension
  private int paddingDp_dimension = -1;

  @Nullable
  private Carousel.Padding padding_padding = null;

  /**
   * Required models shown in the carousel.
   */
  @NonNull
  private List<? extends EpoxyModel<?>> models_List;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Only the child model list is required; every other option falls back to its field default.
    if (!assignedAttributes.get(6)) {
      throw new IllegalStateException("A value is required for setModels");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LinearVerticalCarouselModel_)) return false;
    if (!super.equals(o)) return false;
    LinearVerticalCarouselModel_ that = (LinearVerticalCarouselModel_) o;
    // Listeners are compared only by presence. A model with a listener differs from one without,
    // but two different non-null listeners count as equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
      return false;
    }
    // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
    if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
      return false;
    }
    if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
      return false;
    }
    if (paddingRes_res != that.paddingRes_res) {
      return false;
    }
    if (paddingDp_dimension != that.paddingDp_dimension) {
      return false;
    }
    if (padding_padding != null ? !padding_padding.equals(that.padding_padding) : that.padding_padding != null) {
      return false;
    }
    if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 0 or 1 depending on whether it is present, which matches how equals
    // compares listeners.
    _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (hasFixedSize_boolean ? 1 : 0);
    // Zero contributes 0; any other value contributes its bit pattern. For example, 1.5f adds
    // 0x3FC00000 before the next multiply by 31.
    _result = 31 * _result + (numViewsToShowOnScreen_float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_float) : 0);
    _result = 31 * _result + initialPrefetchItemCount_int;
    _result = 31 * _result + paddingRes_res;
    _result = 31 * _result + paddingDp_dimension;
    _result = 31 * _result + (padding_padding != null ? padding_padding.hashCode() : 0);
    _result = 31 * _result + (models_List != null ? models_List.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "LinearVerticalCarouselModel_{"
        + "hasFixedSize_Boolean=" + hasFixedSize_boolean
        + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_float
        + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_int
        + ", paddingRes_Int=" + paddingRes_res
        + ", paddingDp_Int=" + paddingDp_dimension
        + ", padding_Padding=" + padding_padding
        + ", models_List=" + models_List
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(LinearVerticalCarousel object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // clear runs after the unbound listener, so the listener still receives the view in its bound
    // state.
    object.clear();
  }

  @Override
  public LinearVerticalCarousel buildView(ViewGroup parent) {
    LinearVerticalCarousel v = new LinearVerticalCarousel(parent.getContext());
    // Full width and content height. Margin params let the list apply item margins.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void bind(LinearVerticalCarousel object) {
    super.bind(object);
    // Padding modes are exclusive and are checked in the order resource, dp, then Padding object.
    // If none is assigned, -1 goes to setPaddingDp so a recycled view drops any earlier padding.
    if (assignedAttributes.get(3)) {
      object.setPaddingRes(paddingRes_res);
    }
    else if (assignedAttributes.get(4)) {
      object.setPaddingDp(paddingDp_dimension);
    }
    else if (assignedAttributes.get(5)) {
      object.setPadding(padding_padding);
    }
    else {
      // Clear a previous padding.
      object.setPaddingDp(paddingDp_dimension);
    }
    // hasFixedSize has no assigned flag, so it is pushed on every full bind.
    object.setHasFixedSize(hasFixedSize_boolean);
    // A view count takes priority over a prefetch count. If neither is assigned, the default 0 is
    // pushed to reset the view.
    if (assignedAttributes.get(1)) {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
    }
    else if (assignedAttributes.get(2)) {
      object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
    }
    else {
      // Reset a previous value
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
    }
    object.setModels(models_List);
  }

  @Override
  public void bind(LinearVerticalCarousel object, EpoxyModel previousModel) {
    // A previous model of another class has no comparable fields, so a full bind is done instead.
    if (!(previousModel instanceof LinearVerticalCarouselModel_)) {
      bind(object);
      return;
    }
    LinearVerticalCarouselModel_ that = (LinearVerticalCarouselModel_) previousModel;
    super.bind(object);
    // Each padding mode is pushed only when it differs from the previous model. A Padding object
    // is pushed without comparison if the previous model used another mode, because that model's
    // padding field does not describe the view.
    if (assignedAttributes.get(3)) {
      if (paddingRes_res != that.paddingRes_res) {
        object.setPaddingRes(paddingRes_res);
      }
    } else if (assignedAttributes.get(4)) {
      if (paddingDp_dimension != that.paddingDp_dimension) {
        object.setPaddingDp(paddingDp_dimension);
      }
    } else if (assignedAttributes.get(5)) {
      if (that.assignedAttributes.get(5)) {
        if (padding_padding != null ? !padding_padding.equals(that.padding_padding) : that.padding_padding != null) {
        object.setPadding(padding_padding);
      }
      } else {
        object.setPadding(padding_padding);
      }
    } else if (that.assignedAttributes.get(3) || that.assignedAttributes.get(4) || that.assignedAttributes.get(5)) {
      // Clear a previous padding.
      object.setPaddingDp(paddingDp_dimension);
    }
    // hasFixedSize is compared by value, since it has no assigned flag.
    if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
      object.setHasFixedSize(hasFixedSize_boolean);
    }
    // The priority is the same as in the full bind. The reset to 0 happens only if the previous
    // model had set a sizing option; otherwise the view already holds the default.
    if (assignedAttributes.get(1)) {
      if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
      }
    } else if (assignedAttributes.get(2)) {
      if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
        object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
      }
    } else if (that.assignedAttributes.get(1) || that.assignedAttributes.get(2)) {
      // Reset a previous value
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
    }
    // Child models are pushed only when the lists differ by equals, so an equal list leaves the
    // carousel's contents as they are.
    if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
      object.setModels(models_List);
    }
  }

  /**
   * Sets the required child list and marks bit 6 for addTo. onMutation is called before the field
   * is written.
   */
  public LinearVerticalCarouselModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
    assignedAttributes.set(6);
    onMutation();
    this.models_List = models;
    return this;
  }

  @Override
  public LinearVerticalCarouselModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void handlePostBind(LinearVerticalCarousel object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so a change made inside that listener is caught by this
    // check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, LinearVerticalCarousel object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans every column, giving the carousel the whole row in a grid.
    return totalSpanCount;
  }

  @LayoutRes
  @Override
  public int getDefaultLayout() {
    // Views come only from buildView, so there is no layout resource to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LinearVerticalCarousel object) {
    // The model's own listener runs before the base class handling.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      LinearVerticalCarousel object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public boolean shouldSaveViewState() {
    // true asks the list to save and restore this view's state across recycling.
    return true;
  }

  @Override
  public int getViewType() {
    return 0;
  }
}
