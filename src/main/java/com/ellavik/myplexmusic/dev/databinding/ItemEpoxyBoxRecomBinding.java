/*
 * Stores the views and bindable variables for one recommendation tile. The content item goes in
 * mModel and the click listener in mListener. The concrete binding writes both variables and fills
 * the image and title views it passes in.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A recommended album or playlist of the search landing: its art and title; a tap opens it.
 */
public abstract class ItemEpoxyBoxRecomBinding extends ViewDataBinding {
    /**
     * The concrete binding's setModel writes this field and marks it dirty. Being public, it can
     * also be read directly.
     */
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content mModel;

    @Bindable
    public com.ellavik.myplexmusic.dev.ui.listener.RecomBoxClickListener mListener;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivImage;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;

    /**
     * The views come in already found in the inflated layout; the concrete binding passes the
     * title from slot 1 and the image from slot 2.
     */
    public ItemEpoxyBoxRecomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivImage
        , com.google.android.material.textview.MaterialTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }
}
