/*
 * An empty builder interface for the model, annotated as a build scope.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface PagerRowModelBuilder {
}
