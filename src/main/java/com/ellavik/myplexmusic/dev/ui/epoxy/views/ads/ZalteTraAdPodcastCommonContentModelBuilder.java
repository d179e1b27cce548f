package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent;

/**
 * Builder for ZalteTraAdPodcastCommonContentModel_. model() must be called before the model is added, and it
 * rejects null.
 */
@EpoxyBuildScope
public interface ZalteTraAdPodcastCommonContentModelBuilder {
  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @param listener A {@link OnModelVisibilityStateChangedListener OnModelVisibilityStateChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent>}
   * to be called.
   * @return This builder.
   */
  ZalteTraAdPodcastCommonContentModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdPodcastCommonContentModel_, ZalteTraAdPodcastCommonContent> listener);

  /**
   * The key may be null.
   */
  ZalteTraAdPodcastCommonContentModelBuilder id_3(@Nullable CharSequence id);

  ZalteTraAdPodcastCommonContentModelBuilder model(@NonNull PodcastCommonContent model);
}
