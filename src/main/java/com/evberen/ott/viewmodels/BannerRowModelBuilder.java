/*
 * Empty builder-scope marker interface for BannerRowModel; it declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface BannerRowModelBuilder {
}
