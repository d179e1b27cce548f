/*
 * Dialog callbacks that dismiss the dialog on a positive click and ignore cancel. A negative click
 * is handed to the shared handling in DialogListenerDefaults. Only onNegativeClick can be
 * overridden.
 */
package com.vallevel.rbtsdkui;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListenerDefaults;

class DismissDialogListener implements DialogListener {

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onPositiveClick(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    @Override
    public void onNegativeClick(DialogInterface dialogInterface) {
        DialogListenerDefaults.onNegativeClick(this, dialogInterface);
    }
}
