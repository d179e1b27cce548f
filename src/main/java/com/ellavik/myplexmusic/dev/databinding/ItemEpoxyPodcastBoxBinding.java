/*
 * Declares the views and bindable variables of a podcast box item: an image view ivImage and a
 * title tvTitle, fed by a CommonContent model and a CommonContentClickListener. Subclasses supply
 * the views through the constructor and fill the variables through setters.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener;

public abstract class ItemEpoxyPodcastBoxBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.CommonContent mModel;
    @Bindable
    public CommonContentClickListener mListener;

    /**
     * Keeps the image and title views that a subclass takes from its mapped view array.
     */
    public ItemEpoxyPodcastBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImage
        , com.google.android.material.textview.MaterialTextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }
}
