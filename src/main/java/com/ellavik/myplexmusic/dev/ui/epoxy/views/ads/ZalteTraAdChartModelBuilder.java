/*
 * Declares the chainable setters for a ZalteTraAdChart model: a CharSequence id, a NonNull chart
 * bucket passed as model, and a visibility-state listener.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ellavik.myplexmusic.dev.data.model.ChartResponse;

/**
 * A builder interface to generate an {@link com.airbnb.epoxy.EpoxyModel} from the
 * {@link ZalteTraAdChart} class.
 */
@EpoxyBuildScope
public interface ZalteTraAdChartModelBuilder {
  ZalteTraAdChartModelBuilder id_3(@Nullable CharSequence key);

  /**
   * Takes the nested ChartResponse.Response.Bucket type rather than the data model's Bucket.
   */
  ZalteTraAdChartModelBuilder model(@NonNull ChartResponse.Response.Bucket model);

  ZalteTraAdChartModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ZalteTraAdChartModel_, ZalteTraAdChart> listener);
}
