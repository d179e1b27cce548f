package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

/**
 * A Epoxy model builder for {@link StaticBannerModel}.
 */
@EpoxyBuildScope
public interface StaticBannerModelBuilder {
}
