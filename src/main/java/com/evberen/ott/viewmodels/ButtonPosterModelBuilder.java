/*
 * Builder scope marker for ButtonPosterModel; it declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ButtonPosterModelBuilder {
}
