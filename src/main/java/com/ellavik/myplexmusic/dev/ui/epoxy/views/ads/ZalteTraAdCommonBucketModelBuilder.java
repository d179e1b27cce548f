package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.CommonBucket;

/**
 * Builder for ZalteTraAdCommonBucketModel_. model() must be called before the model is added, and it
 * rejects null.
 */
@EpoxyBuildScope
public interface ZalteTraAdCommonBucketModelBuilder {
  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @param listener A {@link OnModelVisibilityStateChangedListener OnModelVisibilityStateChangedListener<ZalteTraAdCommonBucketModel_, ZalteTraAdCommonBucket>}
   * to be called.
   * @return This builder.
   */
  ZalteTraAdCommonBucketModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdCommonBucketModel_, ZalteTraAdCommonBucket> listener);

  /**
   * The key may be null.
   */
  ZalteTraAdCommonBucketModelBuilder id_3(@Nullable CharSequence id);

  ZalteTraAdCommonBucketModelBuilder model(@NonNull CommonBucket model);
}
