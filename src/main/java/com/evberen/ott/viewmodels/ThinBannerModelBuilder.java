/*
 * Empty builder interface tagged as an Epoxy build scope, implemented by ThinBannerModel_.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ThinBannerModelBuilder {
}
