/*
 * Shows a purchase confirmation with two buttons. The message passed in is written into the layout
 * each time the dialog starts. Either button dismisses the dialog and then reports the choice to
 * the optional callback. The dialog keeps BaseDialog's default window setup and the shared
 * animation.
 */
package com.vallevel.rbtsdkui.dialog.custom;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.dialog.base.BaseDialog;

public class PurchaseConfirmDialog extends BaseDialog implements View.OnClickListener {
    public final String message;
    /**
     * May be null, in which case a button click only dismisses the dialog.
     */
    public final ActionCallBack callback;

    public PurchaseConfirmDialog(@NonNull Context context, String message, ActionCallBack callback) {
        super(context);
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_purchase_confirm;
    }

    @Override
    public final boolean hasWindowAnimations() {
        return true;
    }

    @Override
    public final int getWindowAnimations() {
        return 0;
    }

    @Override
    public final void onDialogStart() {
        // Set on start rather than in initViews, so the text is written again whenever the dialog
        // is shown again.
        AppCompatTextView messageTextview = findViewById(R.id.message_textview);
        messageTextview.setText(message);
    }

    @Override
    public final void initViews() {
        AppCompatTextView confirmationDialogNegative = findViewById(R.id.btn_confirmation_dialog_negative);
        AppCompatTextView confirmationDialogPositive = findViewById(R.id.btn_confirmation_dialog_positive);
        confirmationDialogNegative.setOnClickListener(this);
        confirmationDialogPositive.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_confirmation_dialog_negative) {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            dismiss();
            if (callback != null) {
                callback.onNegative();
            }

        } else if (v.getId() == R.id.btn_confirmation_dialog_positive) {
            dismiss();
            if (callback != null) {
                callback.onPositive();
            }
        }
    }

    @Override
    public final void prepareWindow() {
        // Do not add anything here
    }

    /**
     * Receives the user's choice after the dialog is dismissed: onNegative for the negative button
     * and onPositive for the positive one.
     */
    public interface ActionCallBack {
        void onNegative();

        void onPositive();
    }
}
