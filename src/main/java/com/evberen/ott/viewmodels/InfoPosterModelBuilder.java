/*
 * Marks the builder scope for InfoPosterModel's build methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface InfoPosterModelBuilder {
}
