/*
 * Redirects taps on four OTP boxes so that focus and the soft keyboard land on the earliest box
 * still waiting for input, not on the box that was tapped. The EditText fields and the activity
 * are public and must be set before the listener is attached. The keyboard is raised through
 * OtpTextWatcher.showKeyboard.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evberen.ott.R;

class OtpTouchListener implements View.OnTouchListener {
    public EditText otpTextboxOne;
    public EditText otpTextboxTwo;
    public EditText otpTextboxThree;
    public EditText otpTextboxFour;
    public Activity mActivity;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Only the finger lifting acts; other touch actions do nothing here but are still consumed
        // by the return true below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.otp_edit_box1:
                    otpTextboxOne.requestFocus();
                    OtpTextWatcher.showKeyboard(mActivity, v);
                    break;
                case R.id.otp_edit_box2:
                    if (otpTextboxOne.getText().toString().length() == 1) {
                        otpTextboxTwo.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, v);
                    } else {
                        otpTextboxOne.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxOne);
                    }
                    break;
                case R.id.otp_edit_box3:
                    if (otpTextboxTwo.getText().toString().length() == 1) {
                        otpTextboxThree.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxThree);
                    } else if (otpTextboxOne.getText().toString().length() == 1) {
                        otpTextboxTwo.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxTwo);
                    } else {
                        otpTextboxOne.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxOne);
                    }
                    break;
                case R.id.otp_edit_box4:
                    // Checks the preceding boxes from nearest to farthest and focuses the box
                    // after the first one that holds a character. For example, with box one
                    // holding "5" and boxes two and three empty, a tap on box four goes to box
                    // two.
                    if (otpTextboxThree.getText().toString().length() == 1) {
                        otpTextboxFour.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxFour);
                    } else if (otpTextboxTwo.getText().toString().length() == 1) {
                        otpTextboxThree.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxThree);
                    } else if (otpTextboxOne.getText().toString().length() == 1) {
                        otpTextboxTwo.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxTwo);
                    } else {
                        otpTextboxOne.requestFocus();
                        OtpTextWatcher.showKeyboard(mActivity, otpTextboxOne);
                    }
                    break;
            }
        }
        // Consuming every touch keeps the EditText from handling the tap itself, so the focus
        // chosen above is not overridden.
        return true;
    }
}
