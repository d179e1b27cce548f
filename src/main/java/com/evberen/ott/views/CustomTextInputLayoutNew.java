/*
 * Material text input layout that right-aligns its error message. Each time errors are enabled, it
 * reads the base class's private error TextView by reflection and changes that view's gravity and
 * layout params. The constructors just forward to the matching TextInputLayout constructors.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public class CustomTextInputLayoutNew extends TextInputLayout {
    protected CustomTextInputLayoutNew() {
        super(null);
    }

    public CustomTextInputLayoutNew(Context context) {
        super(context);
    }

    public CustomTextInputLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // The base call runs first so the error view exists before the field is read; when errors
        // are being disabled there is nothing to realign.
        super.setErrorEnabled(enabled);
        if (!enabled) return;

        try {
            // If the private field is absent, getDeclaredField throws and the catch below keeps
            // the default alignment.
            Field errorViewField = TextInputLayout.class.getDeclaredField("mErrorView");
            errorViewField.setAccessible(true);

            TextView errorView = (TextView) errorViewField.get(this);
            if (errorView != null) {
                // Right aligned error text
                errorView.setGravity(Gravity.RIGHT);

                // Right aligned error view
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // With full width the view spans its parent, so it is the text gravity that puts
                // the message at the right edge.
                layoutParams.gravity = Gravity.END;
                errorView.setLayoutParams(layoutParams);
            }
        }  catch (Exception e){
            // Field not available; keep the default error alignment
        }
    }
}
