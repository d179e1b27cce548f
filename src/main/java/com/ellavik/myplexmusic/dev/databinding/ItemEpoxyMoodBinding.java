/*
 * Base type for a mood card binding: it keeps references to the card and its title, and to the
 * four values a layout binds, while a subclass supplies the views and the rebinding logic.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener;

/**
 * Holds the card and title views and the bindable model, listener and colours. The setters in the
 * subclass write these fields.
 */
public abstract class ItemEpoxyMoodBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView root;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView tvTitle;
    @Bindable
    public com.ellavik.myplexmusic.dev.data.model.CommonContent mModel;
    @Bindable
    public CommonContentClickListener mListener;
    @Bindable
    public String mCardColor;
    @Bindable
    public String mTextColor;

    /**
     * Takes views the subclass has already found and passes the binding component, root and local
     * field count through to ViewDataBinding unchanged.
     */
    public ItemEpoxyMoodBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView root
        , com.google.android.material.textview.MaterialTextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.tvTitle = tvTitle;
    }
}
