/*
 * Declares the views and bindable variables of the mood view-all item: a card field named root
 * holding tvTitle, fed by a PodcastCommonContent model, a click listener and card and text color
 * strings. Subclasses fill these variables through setters and read them when binding or handling
 * clicks.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener;

public abstract class ItemEpoxyMoodViewAllBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView root;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent mModel;
    @Bindable
    public String mCardColor;
    @Bindable
    public PodcastCommonContentClickListener mListener;
    @Bindable
    public String mTextColor;

    /**
     * Stores the two views a subclass pulls from its mapped view array.
     */
    public ItemEpoxyMoodViewAllBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView root
        , com.google.android.material.textview.MaterialTextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.tvTitle = tvTitle;
    }
}
