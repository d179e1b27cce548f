package com.vallevel.rbtsdkui.dialog.listeners;

import android.content.DialogInterface;

/**
 * What a DialogListener does on dismissal unless it says otherwise: closes the dialog.
 */
public class DialogListenerHelper {

    public static void handleDismiss(DialogListener listener, DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
