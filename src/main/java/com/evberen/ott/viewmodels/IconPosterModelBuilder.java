/*
 * Empty Epoxy build-scope interface that IconPosterModel_ implements; it declares no methods of
 * its own.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface IconPosterModelBuilder {
}
