/*
 * Marks the content pane model builder with Epoxy's build scope; it declares no members.
 */
package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

@EpoxyBuildScope
public interface ContentPaneModelBuilder {
}
