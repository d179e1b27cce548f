/*
 * Implements OnBottomSheetChangeListener for shuffle bottom sheets. onShow does nothing, and both
 * close callbacks branch on whether the sheet was cancelled; onSheetClosedWithCode also receives
 * the caller and an Integer result code.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

class ShuffleSheetChangeListener implements OnBottomSheetChangeListener {
    @Override
    public final void onSheetClosedWithCode(DialogInterface hintDialog, boolean isCancelled, String caller, Integer isSuccess) {
        if (isCancelled) {
            throw null;
        }
        throw null;
    }

    @Override
    public final void onSheetClosed(DialogInterface hintDialog, boolean isCancelled, String caller) {
        if (isCancelled) {
            throw null;
        }
        throw null;
    }

    @Override
    public final void onShow(DialogInterface hintDialog) {
    }
}
