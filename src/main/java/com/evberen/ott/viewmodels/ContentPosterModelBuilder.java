/*
 * Empty marker interface that ContentPosterModel_ implements as its Epoxy builder type.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ContentPosterModelBuilder {
}
