/*
 * Declares an empty builder interface for this model, marked with Epoxy's EpoxyBuildScope
 * annotation.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface BiggerRollerPosterModelBuilder {
}
