/*
 * Declares an empty Epoxy build-scope builder interface that Top10SheetPosterModel_ implements.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface Top10SheetPosterModelBuilder {
}
