/*
 * Supplies a dialog listener that closes a dialog as soon as it is shown, does nothing on confirm,
 * and passes dismissal to DialogListenerHelper.
 */
package com.vallevel.rbtsdkui;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListenerHelper;

public class UIUtils {

    static class DismissOnShowDialogListener implements DialogListener {
        public DismissOnShowDialogListener() {
        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // Dismissing here closes the dialog right after it appears.
            dialogInterface.dismiss();
        }

        @Override
        public final void onConfirm() {
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            DialogListenerHelper.handleDismiss(this, dialogInterface);
        }
    }
}
