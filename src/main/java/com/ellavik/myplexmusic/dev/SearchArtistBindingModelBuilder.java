/*
 * Builder-side view of the search artist item: each method sets one input (string id, item click
 * listener, more-options listener or CommonContent value) and returns the builder, so calls chain
 * inside an Epoxy build scope.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener;

@EpoxyBuildScope
public interface SearchArtistBindingModelBuilder {

    SearchArtistBindingModelBuilder id_3(@Nullable CharSequence key);

    SearchArtistBindingModelBuilder listener(SearchItemClickListener listener);

    SearchArtistBindingModelBuilder moreListener(SearchMoreOptionsClickListener moreListener);

    SearchArtistBindingModelBuilder model(CommonContent model);
}
