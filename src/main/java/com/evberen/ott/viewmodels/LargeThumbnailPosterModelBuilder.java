/*
 * Marks the generated poster model builder with Epoxy's build-scope annotation.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface LargeThumbnailPosterModelBuilder {
}
