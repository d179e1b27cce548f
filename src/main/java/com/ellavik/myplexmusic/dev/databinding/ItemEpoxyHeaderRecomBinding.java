/*
 * Declares the rail heading's title view and its bindable bucket variable. The variable is held
 * publicly in mModel and written by setModel in the concrete binding.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Heading of a search landing rail: the bucket's name.
 */
public abstract class ItemEpoxyHeaderRecomBinding extends ViewDataBinding {
    /**
     * Holds the whole bucket, though only its name is shown.
     */
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket mModel;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;

    public ItemEpoxyHeaderRecomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textview.MaterialTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
}
