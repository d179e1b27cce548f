/*
 * Declares the views and bindable variables of a podcast section header: a more icon ivMore and a
 * title tvTitle, fed by a CommonBucket model and a CommonBucketClickListener. Subclasses hand in
 * the views through the constructor and set the variables.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener;

public abstract class ItemEpoxyPodcastHeaderBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.CommonBucket mModel;
    @Bindable
    public CommonBucketClickListener mListener;

    /**
     * Keeps the icon and title views that a subclass extracts from its mapped view array.
     */
    public ItemEpoxyPodcastHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivMore
        , com.google.android.material.textview.MaterialTextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore;
        this.tvTitle = tvTitle;
    }
}
