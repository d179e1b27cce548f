/*
 * Declares the chainable calls for building a CarouselNoSnap row: id, padding and the required
 * models list. CarouselNoSnapModel_ implements each and returns itself.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

/**
 * The props of a CarouselNoSnap that its model sets.
 */
@EpoxyBuildScope
public interface CarouselNoSnapModelBuilder {
  CarouselNoSnapModelBuilder id(@Nullable CharSequence key);

  CarouselNoSnapModelBuilder padding(@Nullable Carousel.Padding padding);

  CarouselNoSnapModelBuilder models(List<? extends EpoxyModel<?>> models);
}
