/*
 * An Epoxy model that passes one required Bucket to a ZalteTraAdBucket view built in code.
 * bucket() rejects null, calls onMutation and sets bit 0 of assignedAttributes, and addTo throws
 * unless that bit is set. A visibility-state listener can be attached through the builder; it runs
 * before the base class's own handling. A full bind copies the bucket onto the view, while a
 * rebind against a previous model of this class copies it only when equals says it differs. equals
 * and hashCode use the bucket's value but only the presence of each listener.
 */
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
import com.ellavik.myplexmusic.dev.data.model.Bucket;

import java.util.BitSet;

/**
 * Epoxy model for ZalteTraAdBucket. bucket must be set before the model is added to a controller.
 */
public class ZalteTraAdBucketModel_ extends EpoxyModel<ZalteTraAdBucket> implements GeneratedModel<ZalteTraAdBucket>, ZalteTraAdBucketModelBuilder {
  private OnModelBoundListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> onModelBoundListener;
  private OnModelUnboundListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> onModelVisibilityChangedListener;
  /**
   * Holds a single bit, index 0, for bucket; addTo reads it.
   */
  private final BitSet assignedAttributes = new BitSet(1);


  @NonNull
  private Bucket bucket;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check follows super.addTo, so a missing bucket surfaces as an exception from addTo
    // rather than later during binding.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for bucket");
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsWhichDoesntCheckParameterClass"})
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ZalteTraAdBucketModel_)) return false;
    if (!super.equals(o)) return false;
    ZalteTraAdBucketModel_ that = (ZalteTraAdBucketModel_) o;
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
    // Diffing relies on Bucket's own equals. Two distinct but equal buckets make the models equal.
    if (bucket != null ? !bucket.equals(that.bucket) : that.bucket != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners add only 1 or 0, consistent with the nullness comparison in equals.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (bucket != null ? bucket.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZalteTraAdBucketModel_{"
        + "bucket_Bucket=" + bucket
        + "}"
        + super.toString();
  }

  @Override
  public ZalteTraAdBucketModel_ bucket(@NonNull Bucket bucket) {
    if (bucket == null) {
      // Throws for null despite the NonNull annotation, and does so before bit 0 is set, so a
      // failed call leaves the model unassigned.
      throw new IllegalArgumentException("bucket cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.bucket = bucket;
    return this;
  }

  @Override
  public ZalteTraAdBucket buildView(ViewGroup parent) {
    ZalteTraAdBucket v = new ZalteTraAdBucket(parent.getContext());
    // Full parent width with wrapped height; there is no layout resource to supply these.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @SuppressWarnings({"unchecked", "NullableProblems"})
  public void handlePostBind(final ZalteTraAdBucket object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // useProp is called only after the bound listener and the state check have run.
    object.useProp();
  }

  @Override
  @SuppressWarnings({"unchecked", "NullableProblems"})
  public void handlePreBind(final EpoxyViewHolder holder, final ZalteTraAdBucket object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the " + "controller and being bound.", position);
  }

  @Override
  public ZalteTraAdBucketModelBuilder id_3(@Nullable CharSequence key) {
    // Delegates to id_4 so the base id(CharSequence) receives the key.
    return id_4(key);
  }

  @Override
  public ZalteTraAdBucketModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> listener) {
    // Setting the listener counts as a mutation. It also changes equals and hashCode when it
    // switches between null and non-null.
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ZalteTraAdBucket object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ZalteTraAdBucket object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The caller's listener runs before the base class's own visibility-state handling.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ZalteTraAdBucket object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public void bind(ZalteTraAdBucket object) {
    super.bind(object);
    // Assigns the view's field directly; no setter on the view is called.
    object.bucket = bucket;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void bind(ZalteTraAdBucket object, EpoxyModel previousModel) {
    if (!(previousModel instanceof ZalteTraAdBucketModel_)) {
      // Without a previous model of this class there is nothing to compare, so the full bind runs.
      bind(object);
      return;
    }
    ZalteTraAdBucketModel_ that = (ZalteTraAdBucketModel_) previousModel;
    super.bind(object);
    // For example, a rebind with an equal bucket skips the write, and the view keeps the bucket it
    // already holds.
    if ((bucket != null ? !bucket.equals(that.bucket) : that.bucket != null)) {
      object.bucket = bucket;
    }
  }

  @Override
  public ZalteTraAdBucketModel_ id(long id) {
    super.id(id);
    return this;
  }

  public ZalteTraAdBucketModel_ id_4(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Always throws, because buildView creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item spans the whole row, for example 4 of 4 spans.
    return totalSpanCount;
  }

  @Override
  public int getViewType() {
    return 0;
  }
}
