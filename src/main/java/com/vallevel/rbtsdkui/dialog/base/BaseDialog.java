/*
 * Gives the SDK's dialogs one fixed setup sequence. Subclasses supply a layout, an optional window
 * animation and hook methods, and the final onCreate and onStart call those hooks in a set order.
 * Window styling happens first, then prepareWindow, then the content view, then initViews.
 * onDialogStart runs each time the dialog starts.
 */
package com.vallevel.rbtsdkui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.vallevel.rbtsdkui.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract boolean hasWindowAnimations();

    @StyleRes
    public abstract int getWindowAnimations();

    public abstract void onDialogStart();

    public abstract void initViews();

    public abstract void prepareWindow();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            if (hasWindowAnimations()) {
                // A return of 0 falls back to the shared DialogAnimation style.
                int anim = getWindowAnimations() == 0
                        ? R.style.DialogAnimation
                        : getWindowAnimations();
                getWindow().getAttributes().windowAnimations = anim;
            }
            // Window features must be requested before any content is set, so this step and
            // prepareWindow both run ahead of setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        prepareWindow();
        setContentView(getLayoutRes());
        // Views exist only once setContentView has run, so initViews can find them with
        // findViewById here.
        initViews();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start and always after onCreate, so subclasses can refresh the displayed
        // data here.
        onDialogStart();
    }
}
