/*
 * Empty marker interface with Epoxy's build-scope annotation that SheetPosterModel_ implements.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SheetPosterModelBuilder {
}
