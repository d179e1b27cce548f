/*
 * Declares the views ivMore and tvTitle and two bindable variables, a Bucket model and a
 * ViewAllClickListener, for a subclass to bind.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Bucket;
import com.ellavik.myplexmusic.dev.ui.listener.ViewAllClickListener;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyHeaderBinding extends ViewDataBinding {
    /**
     * Changing this through the subclass's setModel schedules a rebind; assigning the public field
     * directly does not.
     */
    @Bindable
    public Bucket mModel;
    @Bindable
    public ViewAllClickListener mListener;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final MaterialTextView tvTitle;
    public ItemEpoxyHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMore
        , MaterialTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore;
        this.tvTitle = tvTitle;
    }
}
