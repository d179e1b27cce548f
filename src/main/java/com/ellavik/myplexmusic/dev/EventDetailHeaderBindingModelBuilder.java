package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;

/** Builder for EventDetailHeaderBindingModel_. Every setter returns the builder. */
@EpoxyBuildScope
public interface EventDetailHeaderBindingModelBuilder {

    EventDetailHeaderBindingModelBuilder id_3(@Nullable CharSequence id);

    EventDetailHeaderBindingModelBuilder title(String title);
}
