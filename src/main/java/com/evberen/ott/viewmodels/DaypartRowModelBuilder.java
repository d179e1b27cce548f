/*
 * Epoxy build-scope marker for the generated row builder; it declares no methods.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface DaypartRowModelBuilder {
}
