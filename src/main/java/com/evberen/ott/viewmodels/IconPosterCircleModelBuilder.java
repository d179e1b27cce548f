/*
 * Empty builder interface, marked as an Epoxy build scope, that the model subclass implements.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface IconPosterCircleModelBuilder {
}
