/*
 * Marker type that scopes the builder methods of the ExclusiveRailScroll_ model.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ExclusiveRailScrollBuilder {
}
