/*
 * Declares the chained setters used to configure a slider row inside an Epoxy build scope: an id,
 * a required bucket and an optional click listener.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.ellavik.myplexmusic.dev.data.model.Bucket;
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener;

@EpoxyBuildScope
public interface SliderViewModelBuilder {
    SliderViewModelBuilder id(@Nullable CharSequence id);

    SliderViewModelBuilder bucket(@NonNull Bucket bucket);

    SliderViewModelBuilder listener(@org.jetbrains.annotations.Nullable ContentClickListener listener);

}
