/*
 * An empty builder interface for FormContentPosterModel that declares no setters.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface FormContentPosterModelBuilder {
}
