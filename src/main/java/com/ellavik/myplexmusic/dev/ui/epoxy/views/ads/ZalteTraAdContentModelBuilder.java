package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.Content;

/**
 * Builder for ZalteTraAdContentModel_. model() takes a non-null Content, and the span size override
 * is optional.
 */
@EpoxyBuildScope
public interface ZalteTraAdContentModelBuilder {
  /**
   * Register a listener that will be called when the visibility state of this model changes.
   *
   * @param listener A {@link OnModelVisibilityStateChangedListener OnModelVisibilityStateChangedListener<ZalteTraAdContentModel_, ZalteTraAdContent>}
   * to be called.
   * @return This builder.
   */
  ZalteTraAdContentModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdContentModel_, ZalteTraAdContent> listener);

  /**
   * The callback may be null.
   */
  ZalteTraAdContentModelBuilder spanSizeOverride_2(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ZalteTraAdContentModelBuilder id_3(@Nullable CharSequence id);

  /**
   * Content must not be null.
   */
  ZalteTraAdContentModelBuilder model(@NonNull Content model);
}
