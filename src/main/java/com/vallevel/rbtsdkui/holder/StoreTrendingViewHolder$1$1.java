package com.vallevel.rbtsdkui.holder;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * Bottom-sheet listener whose show and close callbacks, with or without a code, do nothing.
 */
class StoreTrendingViewHolder$1$1 implements OnBottomSheetChangeListener {
    public StoreTrendingViewHolder$1$1() {
        throw null;
    }
    
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
    }
    
    @Override
    public final void onSheetClosed(final DialogInterface dialogInterface, final boolean flag, final String text) {
    }
    
    @Override
    public final void onSheetClosedWithCode(final DialogInterface dialogInterface, final boolean flag, final String text, final Integer value) {
    }
}
