/*
 * Declares the chained setters for a header action row, an id and a quick-link click listener,
 * each returning the builder.
 */
package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener;

@EpoxyBuildScope
public interface HeaderActionBindingModelBuilder {

    HeaderActionBindingModelBuilder id_3(@Nullable CharSequence id);

    HeaderActionBindingModelBuilder quickLinkListener(QuickLinkClickListener quickLinkListener);
}
