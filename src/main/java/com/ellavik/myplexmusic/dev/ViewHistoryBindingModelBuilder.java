package com.ellavik.myplexmusic.dev;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener;

/** Builder for ViewHistoryBindingModel_. Every setter returns the builder so calls can be chained. */
@EpoxyBuildScope
public interface ViewHistoryBindingModelBuilder {

    ViewHistoryBindingModelBuilder id_3(@Nullable CharSequence id);

    ViewHistoryBindingModelBuilder listener(HistoryClickListener listener);
}
