/*
 * Declares a binding with two MaterialTextViews, tvClearAll and tvTitle, and a bindable
 * ClearAllClickListener; as an abstract class, it leaves the binding logic to a subclass.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyHeaderRecentSearchBinding extends ViewDataBinding {
    @Bindable
    public ClearAllClickListener mListener;
    @NonNull
    public final MaterialTextView tvClearAll;
    @NonNull
    public final MaterialTextView tvTitle;
    /**
     * Stores the two views that a subclass hands in; both fields are final and cannot be replaced
     * afterwards.
     */
    public ItemEpoxyHeaderRecentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView tvClearAll
        , MaterialTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvClearAll = tvClearAll;
        this.tvTitle = tvTitle;
    }
}
