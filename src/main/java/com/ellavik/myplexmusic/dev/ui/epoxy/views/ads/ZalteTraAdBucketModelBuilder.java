/*
 * Declares the chainable setters for a ZalteTraAdBucket model: a bucket, a CharSequence id and a
 * visibility-state listener. Each setter returns the builder so that calls can be chained.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Bucket;

/**
 * A builder interface to generate an {@link com.airbnb.epoxy.EpoxyModel} from the
 * {@link ZalteTraAdBucket} class.
 */
@EpoxyBuildScope
public interface ZalteTraAdBucketModelBuilder {
  /**
   * Required: the model's addTo throws if this was never called.
   */
  ZalteTraAdBucketModelBuilder bucket(@NonNull Bucket bucket);

  ZalteTraAdBucketModelBuilder id_3(@Nullable CharSequence key);

  ZalteTraAdBucketModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdBucketModel_, ZalteTraAdBucket> listener);
}
