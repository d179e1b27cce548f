/*
 * A ViewBinding whose root is a FrameLayout, kept as its only field.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CadCustomDialogBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private CadCustomDialogBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CadCustomDialogBinding bind(@NonNull View rootView) {
        // The view must be a FrameLayout; a LinearLayout or RelativeLayout root throws
        // ClassCastException.
        return new CadCustomDialogBinding((FrameLayout) rootView);
    }
}
