/*
 * Empty marker interface, tagged with EpoxyBuildScope, that ExploreRowModel_ implements.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ExploreRowModelBuilder {
}
