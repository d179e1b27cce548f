package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent;

import java.util.BitSet;

/**
 * Epoxy model that shows a PodcastCommonContent in a ZalteTraAdPodcastCommonContent view. The view is built in code,
 * and the model always spans the full row.
 */
public class ZalteTraAdPodcastCommonContentModel_ extends EpoxyModel<ZalteTraAdPodcastCommonContent> implements GeneratedModel<ZalteTraAdPodcastCommonContent>, ZalteTraAdPodcastCommonContentModelBuilder {
  private OnModelBoundListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> onModelBoundListener;

  private OnModelUnboundListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> onModelVisibilityChangedListener;

  @NonNull
  private PodcastCommonContent model;

  /**
   * Bit 0 records whether model() has been called. addTo checks this bit.
   */
  private final BitSet assignedAttributes = new BitSet(1);

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be set before this is called. If it was not, the check below throws after the
    // base add and debug validation have run.
    super.addTo(controller);
    addWithDebugValidation(controller);

    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for model");
    }
  }

  @Override
  public ZalteTraAdPodcastCommonContentModel_ model(@NonNull PodcastCommonContent model) {
    // A null PodcastCommonContent is rejected here, so model is never null once the bit is set.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation runs before the field changes, so Epoxy can flag a change made after the model
    // was added to a controller.
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // There is no layout resource. buildView creates the view instead.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @param listener A {@link OnModelVisibilityStateChangedListener OnModelVisibilityStateChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent>}
   * to be called.
   * @return This {@link ZalteTraAdPodcastCommonContentModel_}.
   */
  @Override
  public ZalteTraAdPodcastCommonContentModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ZalteTraAdPodcastCommonContent object) {
    if (onModelVisibilityChangedListener != null) {
      // The listener runs before the base handling.
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ZalteTraAdPodcastCommonContent object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ZalteTraAdPodcastCommonContent object) {
    // The base unbind runs first, then the unbound listener.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void bind(ZalteTraAdPodcastCommonContent object) {
    super.bind(object);
    object.model = model;
  }

  @Override
  public void bind(ZalteTraAdPodcastCommonContent object, EpoxyModel previousModel) {
    // If the previous model is of another type, nothing can be compared, so a full bind is done.
    if (!(previousModel instanceof ZalteTraAdPodcastCommonContentModel_)) {
      bind(object);
      return;
    }
    ZalteTraAdPodcastCommonContentModel_ that = (ZalteTraAdPodcastCommonContentModel_) previousModel;
    super.bind(object);
    // The view's model is reassigned only when it differs from the previous one. An equal
    // PodcastCommonContent leaves the view untouched.
    if ((model == null) != (that.model == null)) {
      object.model = model;
    } else if (model != null && !model.equals(that.model)) {
      object.model = model;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ZalteTraAdPodcastCommonContentModel_)) return false;
    if (!super.equals(o)) return false;
    ZalteTraAdPodcastCommonContentModel_ that = (ZalteTraAdPodcastCommonContentModel_) o;
    // Listeners are compared only by whether they are present. Replacing one non-null listener
    // with another does not count as a change.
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
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // This matches equals: each listener adds 1 or 0. With all four listeners null and model null,
    // the result is super.hashCode() * 31^5.
    _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (model != null ? model.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "ZalteTraAdPodcastCommonContentModel_{" +
        "model_PodcastCommonContent=" + model +
        "}" + super.toString();
  }

  @Override
  public int getViewType() {
    return 0;
  }

  /**
   * You can use this to specify that you'd like ViewState to be saved for views that use this model.
   */
  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public ZalteTraAdPodcastCommonContent buildView(ViewGroup parent) {
    ZalteTraAdPodcastCommonContent v = new ZalteTraAdPodcastCommonContent(parent.getContext());
    // The view is as wide as its parent and as tall as its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ZalteTraAdPodcastCommonContent object,
      final int position) {
    // This throws if the model was changed after being added but before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ZalteTraAdPodcastCommonContent object, final int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // This runs after bind has assigned object.model and after the bound listener.
    object.useProp();
  }

  @Override
  public ZalteTraAdPodcastCommonContentModelBuilder id_3(@Nullable CharSequence key) {
    // This delegates to id_4, which returns the concrete model type.
    return id_4(key);
  }

  public ZalteTraAdPodcastCommonContentModel_ id_4(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ZalteTraAdPodcastCommonContentModel_ id(@Nullable CharSequence key) {
    return id_4(key);
  }

  @Override
  public ZalteTraAdPodcastCommonContentModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ZalteTraAdPodcastCommonContentModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning spanCount makes the item fill a whole grid row.
    return spanCount;
  }
}
