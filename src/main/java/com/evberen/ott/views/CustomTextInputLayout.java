/*
 * Extends the Material text input layout so that, each time errors are turned on, its error label
 * is read by reflection from the private superclass field mErrorView. The label is then
 * right-aligned and stretched to full width with end gravity. Any failure in that lookup, such as
 * a missing field or a value that is not a TextView, is caught and ignored, and the default look
 * stays.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // Runs before the lookup so the superclass sets up error display first.
        super.setErrorEnabled(enabled);

        if (enabled) {
            try {
                Field fErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
                fErrorView.setAccessible(true);
                TextView mErrorView = (TextView) fErrorView.get(this);

                if (mErrorView != null) {
                    mErrorView.setGravity(Gravity.RIGHT); // ✅ right align

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );

                    params.gravity = Gravity.END; // ✅ anchor to box end
                    mErrorView.setLayoutParams(params);
                }

            } catch (Exception ignored) {}
        }
    }
}
