/*
 * Shows an informational message with a single OK button that only dismisses the dialog. It keeps
 * BaseDialog's default window setup and the shared animation, and reports nothing back to a
 * caller.
 */
package com.vallevel.rbtsdkui.dialog.custom;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.dialog.base.BaseDialog;

public class SingleButtonInfoDialog extends BaseDialog implements View.OnClickListener {

    // This constructor always fails with a NullPointerException.
    public SingleButtonInfoDialog() {
        super(null);
        throw null;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_single_button_info_dialog;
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
        AppCompatTextView messageTextview = findViewById(R.id.message_textview);
        // Runs on every start, so the message view is cleared each time the dialog is shown.
        messageTextview.setText(null);
    }

    public interface ActionCallBack {

    }

    @Override
    public final void initViews() {
        AppCompatButton confirmationDialogNegative = findViewById(R.id.ok_btn);
        confirmationDialogNegative.setOnClickListener(this);
        // The OK button's typeface comes from the assets fonts folder, named by the font_regular
        // string resource.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" +
                AppManager.getInstance().getContext().getString(R.string.font_regular));
        confirmationDialogNegative.setTypeface(typeface);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            dismiss();
        }
    }

    @Override
    public final void prepareWindow() {

    }
}
