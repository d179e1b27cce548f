/*
 * Static helpers that build and show the SDK's dialogs. Progress dialogs tint their spinner once
 * shown. The two-button alert applies the regular font and wires its buttons to a DialogListener
 * after showing. The message dialog offers a single button. The remaining methods show the custom
 * dialog classes with a fixed cancelable setting.
 */
package com.vallevel.rbtsdkui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.dialog.custom.UnSubscribeConfirmAlertDialog;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;
import com.vallevel.rbtsdkui.util.AppUtils;

import java.util.List;

public class AppDialog {
    public static ProgressDialog showLoadingDialog(Activity activity) {
        if (activity == null) return null;

        // The dialog is only created, not shown; the caller must call show() on it and later
        // dismiss it.
        return createProgressDialog(activity, activity.getString(R.string.loading_with_dots));
    }

    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.ProgressBarStyle);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The progress bar only exists once the dialog's content is built, so the tint is applied
        // when it is shown and not at creation.
        dialog.setOnShowListener(shownDialog -> {
            //Set progress drawable tint to custom
            ProgressBar progressBar = dialog.findViewById(android.R.id.progress);
            Drawable drawable = progressBar.getIndeterminateDrawable();
            AppUtils.tintDrawable(activity, drawable);
        });

        return dialog;
    }

    public static void showAlertDialog(Context context, DialogListener dialogListener,
                                       String title, String message, String positiveText, String negativeText) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.App_AlertDialogStyle);
        if (!TextUtils.isEmpty(title))
            dialogBuilder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialogBuilder.setMessage(message);
        // This builder setting is overridden by dialog.setCancelable(true) below, so the back key
        // cancels the dialog while outside touches do not.
        dialogBuilder.setCancelable(false);

        // do nothing
        dialogBuilder.setPositiveButton(positiveText, null);
        dialogBuilder.setNegativeButton(negativeText, null);

        final AlertDialog dialog = dialogBuilder.create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // dialogListener must not be null, because this listener calls it on every dismissal,
        // including those caused by the buttons and the back key.
        dialog.setOnDismissListener(dismissedDialog -> dialogListener.onDismiss(dismissedDialog));

        // The font file name comes from a string resource read through the AppManager context, and
        // the font is loaded from the assets folder on every call.
        final Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + AppManager.getInstance().getContext().getString(R.string.font_regular));

        dialog.setOnShowListener(shownDialog -> {
            Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);//Positive
            Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);//Negative
            buttonPositive.setTypeface(font);
            buttonNegative.setTypeface(font);

            buttonPositive.setOnClickListener(v -> {
                shownDialog.dismiss();
                v.getId();
                dialogListener.onShow(shownDialog);
            });

            buttonNegative.setOnClickListener(v -> {
                shownDialog.dismiss();
                v.getId();
                dialogListener.onConfirm();
            });
        });
        dialog.show();
    }

    public static void showMessageDialog(Context context, String message, @NonNull String buttonText){
        DialogListener dialogListener = null;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.App_AlertDialogStyle);
        if (!TextUtils.isEmpty(null))
            dialogBuilder.setTitle(null);
        dialogBuilder.setMessage(message).setCancelable(false);
        dialogBuilder.setPositiveButton(buttonText, (dialog, which) -> {
            if (dialogListener != null) {
                dialogListener.onShow(dialog);
            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();
        // Neither the back key nor an outside touch closes this dialog; only the button does,
        // through the builder's default dismissal after the click.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    public static void showShuffleUpgradeDialog(BaseActivity activity, List pricingList, ShuffleUpgradeDialog.ActionCallBack actionCallBack) {
        if (activity == null)
            return;

        Dialog dialog = new ShuffleUpgradeDialog(activity, pricingList, actionCallBack);
        // Not cancelable, so the back key and outside touches do not close it; a null activity
        // returns without showing anything.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showPurchaseConfirmDialog(Context context, String keyName, PurchaseConfirmDialog.ActionCallBack actionCallBack) {
        if (context == null) return;
        Dialog dialog = new PurchaseConfirmDialog(context, keyName, actionCallBack);
        // As with the shuffle dialog, back and outside touches are ignored, and a null context
        // returns without showing anything.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showUnsubscribeConfirmDialog(BaseActivity activity, DialogListener dialogListener) {
        if (activity == null) return;
        // All four texts come from string resources, and unlike the other custom dialogs this one
        // can be cancelled with the back key.
        String title = activity.getString(R.string.unsubscribe_dialog_title);
        String message = activity.getString(R.string.unsubscribe_dialog_message);
        String positiveText = activity.getString(R.string.unsubscribe_dialog_positive_button);
        String negativeText = activity.getString(R.string.unsubscribe_dialog_negative_button);

        Dialog dialog = new UnSubscribeConfirmAlertDialog(activity, title, message, positiveText, negativeText, dialogListener);
        dialog.setCancelable(true);
        dialog.show();
    }
}
