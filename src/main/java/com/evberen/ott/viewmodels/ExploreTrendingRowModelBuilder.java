/*
 * Empty interface marked for Epoxy's build scope on the generated model builder.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ExploreTrendingRowModelBuilder {
}
