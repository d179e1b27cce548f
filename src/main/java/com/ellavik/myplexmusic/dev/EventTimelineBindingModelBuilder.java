/*
 * Declares the chained setters used to build a timeline row: an id, two click listeners, the event
 * to show and a radius, each returning the builder so calls can be strung together.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.Event;
import com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener;

@EpoxyBuildScope
public interface EventTimelineBindingModelBuilder {

    EventTimelineBindingModelBuilder id_3(@Nullable CharSequence id);

    EventTimelineBindingModelBuilder listener(EventDetailClickListener listener);

    EventTimelineBindingModelBuilder listenerCTA(EventContentClickListener listenerCTA);

    EventTimelineBindingModelBuilder model(Event event);

    EventTimelineBindingModelBuilder radius(Integer radius);
}
