/*
 * Wraps a FrameLayout root as a ViewBinding without referencing any of its children.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CadCustomDialogRateBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private CadCustomDialogRateBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CadCustomDialogRateBinding bind(@NonNull View rootView) {
        // A new binding is made on each call; the cast throws ClassCastException if the view is
        // not a FrameLayout.
        return new CadCustomDialogRateBinding((FrameLayout) rootView);
    }
}
