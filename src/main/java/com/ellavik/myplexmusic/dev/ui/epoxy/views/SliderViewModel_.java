/*
 * Describes one full-width SliderView row in an Epoxy list, holding a required Bucket and an
 * optional ContentClickListener that are set through chained setters. The controller adds the
 * model with addTo, which rejects a model that has no bucket. The list then creates views with
 * buildView and writes the values in bind, either fully or only where they differ from the
 * previous model of this class. handlePostBind calls useProp on the view once the values are in
 * place. unbind detaches the listener and clears the view so it can be reused.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Bucket;
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener;

import java.util.BitSet;

import org.jetbrains.annotations.Nullable;

public class SliderViewModel_ extends EpoxyModel<SliderView> implements GeneratedModel<SliderView>, SliderViewModelBuilder {
  /**
   * Bit 0 records that bucket was set, and addTo requires it.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private OnModelBoundListener<SliderViewModel_, SliderView> onModelBoundListener;

  private OnModelUnboundListener<SliderViewModel_, SliderView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<SliderViewModel_, SliderView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<SliderViewModel_, SliderView> onModelVisibilityChangedListener;

  /**
   * Stays null until bucket is called; addTo keeps a model without it from reaching the list.
   */
  @NonNull
  private Bucket bucket_Bucket;

  @Nullable
  private ContentClickListener listener_ContentClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Only the bucket is required; the listener may remain null.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for bucket");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SliderViewModel_)) return false;
    if (!super.equals(o)) return false;
    SliderViewModel_ that = (SliderViewModel_) o;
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
    // Buckets are compared with Bucket.equals, so an equal bucket counts as unchanged.
    if (bucket_Bucket != null ? !bucket_Bucket.equals(that.bucket_Bucket) : that.bucket_Bucket != null) {
      return false;
    }
    // The listener is compared only by presence, so two models with different non-null listeners
    // are equal here.
    if ((listener_ContentClickListener == null) != (that.listener_ContentClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (bucket_Bucket != null ? bucket_Bucket.hashCode() : 0);
    // Adds 1 or 0 depending on whether the listener is present, which matches equals.
    _result = 31 * _result + (listener_ContentClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "SliderViewModel_{"
        + "bucket_Bucket=" + bucket_Bucket
        + ", listener_ContentClickListener=" + listener_ContentClickListener
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(SliderView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // The listener is detached before clear, so the recycled view holds no reference to this
    // model's click handler.
    object.setListener(null);
    object.clear();
  }

  @Override
  public SliderView buildView(ViewGroup parent) {
    SliderView v = new SliderView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void bind(SliderView object) {
    super.bind(object);
    // The bucket is written straight to the view's field with no setter call. useProp is called
    // afterwards, in handlePostBind.
    object.bucket = bucket_Bucket;
    object.setListener(listener_ContentClickListener);
  }

  @Override
  public void bind(SliderView object, EpoxyModel previousModel) {
    // A previous model of another class cannot be compared, so a full bind is done instead.
    if (!(previousModel instanceof SliderViewModel_)) {
      bind(object);
      return;
    }
    SliderViewModel_ that = (SliderViewModel_) previousModel;
    super.bind(object);
    // The bucket is rewritten only when it differs by equals from the previous model's bucket.
    if (bucket_Bucket != null ? !bucket_Bucket.equals(that.bucket_Bucket) : that.bucket_Bucket != null) {
      object.bucket = bucket_Bucket;
    }
    // The listener is pushed only when its presence changes between the two models, in line with
    // equals.
    if ((listener_ContentClickListener == null) != (that.listener_ContentClickListener == null)) {
      object.setListener(listener_ContentClickListener);
    }
  }

  @Override
  public SliderViewModel_ id(@androidx.annotation.Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public SliderViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Null is rejected with an exception, so bit 0 is set only with a real bucket. onMutation is
   * called before the field changes.
   */
  public SliderViewModel_ bucket(@NonNull Bucket bucket) {
    if (bucket == null) {
      throw new IllegalArgumentException("bucket cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.bucket_Bucket = bucket;
    return this;
  }

  /**
   * Optional and unflagged: null is accepted and reaches the view on the next bind.
   */
  public SliderViewModel_ listener(@Nullable ContentClickListener listener_) {
    onMutation();
    this.listener_ContentClickListener = listener_;
    return this;
  }

  @Override
  public void handlePostBind(SliderView object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // useProp comes last, after the bound listener and the state check, when the values from bind
    // are already on the view.
    object.useProp();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, SliderView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans every column, giving the slider the whole row in a grid.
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
      int visibleHeight, int visibleWidth, SliderView object) {
    // The model's own listener runs before the base class handling.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SliderView object) {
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
