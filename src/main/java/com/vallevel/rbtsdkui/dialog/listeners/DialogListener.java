/*
 * Callback contract for a dialog: confirm and show must be implemented, while dismiss by default
 * delegates to DialogListenerHelper.handleDismiss.
 */
package com.vallevel.rbtsdkui.dialog.listeners;

import android.content.DialogInterface;

public interface DialogListener {

    void onConfirm();

    void onShow(DialogInterface dialog);

    default void onDismiss(DialogInterface dialog) {
        DialogListenerHelper.handleDismiss(this, dialog);
    }
}
