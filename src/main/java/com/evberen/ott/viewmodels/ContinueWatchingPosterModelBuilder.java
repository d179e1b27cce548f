/*
 * Empty Epoxy build-scope marker interface for the poster model's builder.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ContinueWatchingPosterModelBuilder {
}
