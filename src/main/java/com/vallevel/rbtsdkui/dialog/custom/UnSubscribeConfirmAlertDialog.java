/*
 * Shows a two-button confirmation with an optional title, a message and button labels supplied by
 * the caller, and passes the outcome to a DialogListener. Text, click handlers and a dismiss
 * listener are all set up once in initViews. Each button clears listenerEnabled before dismissing,
 * so the dismiss callback fires only for other dismissals, such as a cancel.
 */
package com.vallevel.rbtsdkui.dialog.custom;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.dialog.base.BaseDialog;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;

public class UnSubscribeConfirmAlertDialog extends BaseDialog implements View.OnClickListener {

    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final DialogListener listener;
    /**
     * Starts true, and either button turns it off just before dismissing. It is never set back to
     * true, so after one button click on an instance, later dismissals of that instance are not
     * reported.
     */
    public boolean listenerEnabled = true;

    public UnSubscribeConfirmAlertDialog(@NonNull BaseActivity context, String title,
                                         @NonNull String message,
                                         @NonNull String positiveText,
                                         @NonNull String negativeText,
                                         DialogListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_unsubscribe_confirmation_dialog;
    }

    @Override
    public final boolean hasWindowAnimations() {
        return hasWindowAnimations;
    }

    /**
     * An instance field set during construction, so it is already true when onCreate calls
     * hasWindowAnimations.
     */
    public final boolean hasWindowAnimations = true;

    @Override
    public final int getWindowAnimations() {
        return 0;
    }

    @Override
    public final void onDialogStart() {
        // Do not add anything here
    }

    @Override
    public final void initViews() {
        AppCompatTextView tvTitle = findViewById(R.id.tv_confirmation_dialog_title);
        AppCompatTextView tvMessage = findViewById(R.id.tv_confirmation_dialog_message);
        AppCompatButton btnNegative = findViewById(R.id.btn_confirmation_dialog_negative);
        AppCompatButton btnPositive = findViewById(R.id.btn_confirmation_dialog_positive);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" +
                AppManager.getInstance().getContext().getString(R.string.font_regular));
        btnNegative.setTypeface(typeface);
        btnPositive.setTypeface(typeface);
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvMessage.setText(message);
        btnNegative.setText(negativeText);
        btnPositive.setText(positiveText);
        // Both flags are false, so the title and message are start-aligned.
        tvTitle.setGravity(titleCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        tvMessage.setGravity(messageCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        // Registered here so it is in place before any dismissal; onDismissed checks
        // listenerEnabled at the moment the dialog is dismissed.
        setOnDismissListener(this::onDismissed);
    }

    public final boolean titleCentered = false;
    public final boolean messageCentered = false;

    // Only reports the dismissal when it was not caused by one of the buttons.
    private void onDismissed(DialogInterface dialog) {
        if (listenerEnabled && listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_confirmation_dialog_negative) {
            // Cleared before dismiss so the dismiss listener sees it as false and does not report
            // this closing a second time.
            listenerEnabled = false;
            if (listener != null) listener.onConfirm();
            dismiss();
        } else if (v.getId() == R.id.btn_confirmation_dialog_positive) {
            listenerEnabled = false;
            if (listener != null) listener.onShow(this);
            dismiss();
        }
    }

    @Override
    public final void prepareWindow() {
        // Do not add anything here
    }
}
