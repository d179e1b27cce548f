/*
 * Empty interface marked as an Epoxy build scope, declaring no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SearchPosterModelBuilder {
}
