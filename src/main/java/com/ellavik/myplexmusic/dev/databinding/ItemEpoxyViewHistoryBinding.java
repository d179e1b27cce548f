package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.databinding.Bindable;

import com.ellavik.myplexmusic.dev.ui.listener.HistoryClickListener;

/** The row that opens the ticket history: no view of its own is bound, only the row's listener. */
public abstract class ItemEpoxyViewHistoryBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    public HistoryClickListener mListener;

    public ItemEpoxyViewHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
