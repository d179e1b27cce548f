/*
 * Empty builder interface under EpoxyBuildScope; it declares no setters.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface LinearVerticalCarouselModelBuilder {
}
