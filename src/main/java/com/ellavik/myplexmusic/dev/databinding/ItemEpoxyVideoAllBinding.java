/*
 * Base type for a search video item binding: it exposes the image and title views, and the bound
 * model, listener and corner radius that a subclass writes and reads.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;

/** A video in search's row of videos: its art (with rounded corners) and its title. */
public abstract class ItemEpoxyVideoAllBinding extends ViewDataBinding {
    @Bindable
    public CommonContent mModel;

    @Bindable
    public SearchItemClickListener mListener;

    /**
     * Boxed so it may be unset; the subclass unboxes null to 0 before passing it as the image
     * radius.
     */
    @Bindable
    public Integer mRadius;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTitle;

    public ItemEpoxyVideoAllBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivImage
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }
}
