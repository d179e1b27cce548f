/*
 * Build-scope marker interface for NetworkPosterModel builders.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface NetworkPosterModelBuilder {
}
