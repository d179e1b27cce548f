/*
 * A progress dialog drawn from its own layout resource. Its spinner is tinted when its views are
 * set up, and it ignores the back and search keys.
 */
package com.vallevel.rbtsdkui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.dialog.base.BaseDialog;
import com.vallevel.rbtsdkui.util.AppUtils;

public class TranslucentProgressDialog extends BaseDialog {

    public TranslucentProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onDialogStart() {

    }

    @Override
    public final void prepareWindow() {
        // Back falls through to search, so both keys are reported as consumed and cannot dismiss
        // the dialog; every other key is left to default handling.
        setOnKeyListener((dialog, keyCode, event) -> {
            boolean eventConsumed = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_SEARCH:
                    eventConsumed = true;
            }
            return eventConsumed;
        });
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_progress_dialog;
    }

    @Override
    public final void initViews() {
        // The spinner's indeterminate drawable is tinted through AppUtils with the dialog's
        // context.
        ContentLoadingProgressBar progressBar = findViewById(R.id.progress_translucent_dialog);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        AppUtils.tintDrawable(getContext(), drawable);
    }

    @Override
    public final boolean hasWindowAnimations() {
        return false;
    }

    @Override
    public final int getWindowAnimations() {
        return R.style.TranslucentDialogAnimation;
    }
}
