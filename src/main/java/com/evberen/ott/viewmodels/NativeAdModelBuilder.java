/*
 * Marker interface under Epoxy's build-scope annotation, with no methods of its own.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface NativeAdModelBuilder {
}
