package com.ellavik.myplexmusic.dev;

import com.airbnb.epoxy.EpoxyBuildScope;

/**
 * Declares no setters; the model class exposes its setters directly.
 */
@EpoxyBuildScope
public interface BoxBindingModelBuilder {
}
