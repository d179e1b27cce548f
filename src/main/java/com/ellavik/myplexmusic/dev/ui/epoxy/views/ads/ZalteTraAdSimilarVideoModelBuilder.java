package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse;

/**
 * Builder for ZalteTraAdSimilarVideoModel_. model() must be called before the model is added, and it
 * rejects null.
 */
@EpoxyBuildScope
public interface ZalteTraAdSimilarVideoModelBuilder {
  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @param listener A {@link OnModelVisibilityStateChangedListener OnModelVisibilityStateChangedListener<ZalteTraAdSimilarVideoModel_, ZalteTraAdSimilarVideo>}
   * to be called.
   * @return This builder.
   */
  ZalteTraAdSimilarVideoModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdSimilarVideoModel_, ZalteTraAdSimilarVideo> listener);

  /**
   * The key may be null.
   */
  ZalteTraAdSimilarVideoModelBuilder id_3(@Nullable CharSequence id);

  ZalteTraAdSimilarVideoModelBuilder model(@NonNull SimilarVideoResponse.Response.Content model);
}
