/*
 * Declares an empty builder interface, with no methods, marked with Epoxy's build-scope
 * annotation.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface TopBannerRowModelBuilder {
}
