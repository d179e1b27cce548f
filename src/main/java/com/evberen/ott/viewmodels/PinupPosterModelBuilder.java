/*
 * Marks the builder scope for PinupPosterModel in Epoxy's generated API.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface PinupPosterModelBuilder {
}
