/*
 * Moves focus forward or back through four OTP boxes as each one fills or empties, and offers a
 * static helper that raises the soft keyboard for a view. Each watcher is given its own box as
 * view and all the boxes in order as editText, which afterTextChanged indexes 0 to 3.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evberen.ott.R;

public class OtpTextWatcher implements TextWatcher {

    private View view;
    private EditText[] editText;
    /**
     * Leaves view and editText unset; afterTextChanged reads both, so watchers that get attached
     * need the two-argument constructor.
     */
    public OtpTextWatcher() {
    }
    public OtpTextWatcher(View view, EditText[] editText) {
        this.view = view;
        this.editText = editText;
    }
    static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // A box that reaches one character passes focus to the next box, and one that becomes
        // empty returns it to the previous box; for example, clearing box three focuses
        // editText[1]. Box one has no previous box and box four no next one.
        switch (view.getId()) {
            case R.id.otp_edit_box1:
                if (text.length() == 1)
                    editText[1].requestFocus();
                break;
            case R.id.otp_edit_box2:
                if (text.length() == 1)
                    editText[2].requestFocus();
                else if (text.length() == 0)
                    editText[0].requestFocus();
                break;
            case R.id.otp_edit_box3:
                if (text.length() == 1)
                    editText[3].requestFocus();
                else if (text.length() == 0)
                    editText[1].requestFocus();
                break;
            case R.id.otp_edit_box4:
                if (text.length() == 0)
                    editText[2].requestFocus();
                break;
        }
    }
}
