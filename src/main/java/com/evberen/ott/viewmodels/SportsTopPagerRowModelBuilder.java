/*
 * Empty builder interface with Epoxy's build-scope annotation; it declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SportsTopPagerRowModelBuilder {
}
