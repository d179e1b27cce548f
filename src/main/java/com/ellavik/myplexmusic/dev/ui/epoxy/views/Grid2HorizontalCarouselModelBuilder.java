/*
 * Declares the chainable calls for building a Grid2HorizontalCarousel row: id, padding and models.
 * Grid2HorizontalCarouselModel_ implements each and returns itself.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

/**
 * The props of a Grid2HorizontalCarousel that its model sets.
 */
@EpoxyBuildScope
public interface Grid2HorizontalCarouselModelBuilder {
  Grid2HorizontalCarouselModelBuilder id(@Nullable CharSequence key);

  Grid2HorizontalCarouselModelBuilder padding(@Nullable Carousel.Padding padding);

  /**
   * Required: the implementing model throws on null and again when added without it.
   */
  Grid2HorizontalCarouselModelBuilder models(List<? extends EpoxyModel<?>> models);
}
