/*
 * Declares the fields that ItemEpoxyBoxBindingImpl fills: three views found in the layout and two
 * bindable variables set through its setters.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener;

/**
 * A rail's item with its art, title and subtitle, bound to a Content and a ContentClickListener.
 */
public abstract class ItemEpoxyBoxBinding extends ViewDataBinding {
    /**
     * Its title and subtitle fill the two text views; a null model leaves both texts null.
     */
    @Bindable
    public Content mModel;

    /**
     * Read at the moment the item is tapped, and handed the current model.
     */
    @Bindable
    public ContentClickListener mListener;

    @NonNull
    public final AppCompatImageView ivImage;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    public ItemEpoxyBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivImage
        , TextView tvSubtitle
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
