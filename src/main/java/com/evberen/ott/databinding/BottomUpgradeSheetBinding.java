/*
 * Keeps a LinearLayout as the binding root and exposes nothing else through this class.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomUpgradeSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private BottomUpgradeSheetBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomUpgradeSheetBinding bind(@NonNull View rootView) {
        // bind succeeds for any LinearLayout and fails with ClassCastException for every other
        // view type.
        return new BottomUpgradeSheetBinding((LinearLayout) rootView);
    }
}
