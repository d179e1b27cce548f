/*
 * Empty Epoxy build-scope marker for the generated poster model builder.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface RelativeVideoPosterModelBuilder {
}
