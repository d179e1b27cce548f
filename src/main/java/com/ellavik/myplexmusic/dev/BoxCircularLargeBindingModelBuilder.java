/*
 * Declares chainable setters for a large circular box model: an id, a playlist click listener, the
 * Content item and two Integer positions, each returning the builder so calls can be chained.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;

@EpoxyBuildScope
public interface BoxCircularLargeBindingModelBuilder {

    BoxCircularLargeBindingModelBuilder id_3(@Nullable CharSequence id);

    BoxCircularLargeBindingModelBuilder playListClick(PlayListClickListener listener);

    BoxCircularLargeBindingModelBuilder model(Content model);

    BoxCircularLargeBindingModelBuilder position(Integer position);

    BoxCircularLargeBindingModelBuilder bucketPosition(Integer bucketPosition);
}
