/*
 * Declares the three views and two bindable variables that ItemEpoxyAudioTrackRecomBindingImpl
 * fills in and binds for one recommended-song item.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A recommended song of the search landing: its art, title and singer; a tap plays it.
 */
public abstract class ItemEpoxyAudioTrackRecomBinding extends ViewDataBinding {
    /**
     * The song on show: its content title and singer fill tvTitle and tvSubtitle, and a tap hands
     * it to mListener.
     */
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse.Bucket.Content mModel;

    /**
     * Receives the tapped song. It is read when the tap happens, so it may be set or changed after
     * binding.
     */
    @Bindable
    public com.ellavik.myplexmusic.dev.ui.listener.SongRecomClickListener mListener;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivImage;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvSubtitle;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;

    public ItemEpoxyAudioTrackRecomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivImage
        , com.google.android.material.textview.MaterialTextView tvSubtitle
        , com.google.android.material.textview.MaterialTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
