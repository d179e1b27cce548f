/*
 * Empty builder interface that marks the Epoxy build scope for GamesPosterModel_.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface GamesPosterModelBuilder {
}
