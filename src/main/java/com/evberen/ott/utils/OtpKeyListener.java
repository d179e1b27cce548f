/*
 * Handles the delete key across four one-character OTP boxes, so that backspace in an empty box
 * moves focus to the box before it. The four EditText fields are public and are read on every
 * delete, so they must be assigned before this listener is attached to the boxes.
 */
package com.evberen.ott.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evberen.ott.R;

class OtpKeyListener implements View.OnKeyListener {
    public EditText otpTextboxOne;
    public EditText otpTextboxTwo;
    public EditText otpTextboxThree;
    public EditText otpTextboxFour;


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean flag;
        // Only the release of the delete key is handled here; the key press and every other key
        // return false, so the EditText processes them normally.
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            flag = true;
            switch (view.getId()) {
                case R.id.otp_edit_box1:
                    if (otpTextboxOne.getText().toString().length() == 1) {
                        return false;
                    }
                    break;
                case R.id.otp_edit_box2:
                    String text = otpTextboxTwo.getText().toString();
                    if (text.length() == 1) {
                        // A box still holding its character returns false so the default delete
                        // clears it; a further delete on the now-empty box moves focus back one
                        // box and is consumed.
                        return false;
                    } else if (text.length() == 0)
                        otpTextboxOne.requestFocus();
                    break;
                case R.id.otp_edit_box3:
                    String text3 = otpTextboxThree.getText().toString();
                    if (text3.length() == 1) {
                        return false;
                    } else if (text3.length() == 0)
                        otpTextboxTwo.requestFocus();
                    break;
                case R.id.otp_edit_box4:
                    String text4 = otpTextboxFour.getText().toString();
                    if (text4.length() == 1) {
                        return false;
                    } else if (text4.length() == 0)
                        otpTextboxThree.requestFocus();
                    break;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
