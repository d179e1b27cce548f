/*
 * Empty builder interface for list poster models, marked as an Epoxy build scope.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ListPosterModelBuilder {
}
