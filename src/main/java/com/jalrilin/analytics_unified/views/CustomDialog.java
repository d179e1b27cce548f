package com.jalrilin.analytics_unified.views;

import android.app.AlertDialog;
import android.content.Context;

/** The SDK's alert: a title, a message and one or two buttons, each reported to the caller. */
public final class CustomDialog {

    public interface CustomDialogView {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    private CustomDialog() {
    }

    /** A negative text of null leaves the dialog with the positive button alone. */
    public static void showDialog(Context context, String title, String message, String positiveText,
            String negativeText, final CustomDialogView listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onPositiveButtonClicked());
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> listener.onNegativeButtonClicked());
        }
        builder.show();
    }
}
