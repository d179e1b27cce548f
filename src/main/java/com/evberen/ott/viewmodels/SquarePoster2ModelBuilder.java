/*
 * Epoxy build-scope marker for SquarePoster2Model builders; declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface SquarePoster2ModelBuilder {


}
