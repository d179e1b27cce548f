/*
 * Marker builder interface annotated with EpoxyBuildScope, declaring no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SquarePosterModelBuilder {
}
