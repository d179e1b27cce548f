/*
 * Empty marker interface under EpoxyBuildScope that Top10PosterModel_ implements as its builder
 * type.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface Top10PosterModelBuilder {
}
