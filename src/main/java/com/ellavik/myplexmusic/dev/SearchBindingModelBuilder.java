/*
 * Builder interface for a search item model: each method sets a string id, the item click,
 * more-options or delete click listener, an Integer index or a CommonContent value, and returns
 * the builder so calls chain inside an Epoxy build scope.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener;

@EpoxyBuildScope
public interface SearchBindingModelBuilder {

    SearchBindingModelBuilder id_3(@Nullable CharSequence key);

    SearchBindingModelBuilder listener(SearchItemClickListener listener);

    SearchBindingModelBuilder moreListener(SearchMoreOptionsClickListener moreListener);

    SearchBindingModelBuilder deleteListener(DeleteSearchClickListener deleteListener);

    /**
     * The index is boxed, so null is a legal argument.
     */
    SearchBindingModelBuilder index(Integer index);

    SearchBindingModelBuilder model(CommonContent model);
}
