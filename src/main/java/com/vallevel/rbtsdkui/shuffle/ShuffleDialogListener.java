/*
 * Implements DialogListener for shuffle dialogs; confirming the dialog takes no action in
 * onConfirm.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;

class ShuffleDialogListener implements DialogListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        throw null;
    }

    @Override
    public final void onConfirm() {
    }
}
