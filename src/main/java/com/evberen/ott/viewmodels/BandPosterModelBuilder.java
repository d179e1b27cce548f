/*
 * Empty builder-scope marker that BandPosterModel_ implements; it declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface BandPosterModelBuilder {
}
