package com.evberen.ott.viewmodels;

import com.airbnb.epoxy.EpoxyBuildScope;

/**
 * Generated file. Do not modify! 
 */
@EpoxyBuildScope
public interface CirclePosterModelBuilder {
}
