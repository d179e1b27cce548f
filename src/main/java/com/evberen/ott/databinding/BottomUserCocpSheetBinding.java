/*
 * A ViewBinding that holds a LinearLayout root and returns that same instance from getRoot.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomUserCocpSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private BottomUserCocpSheetBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomUserCocpSheetBinding bind(@NonNull View rootView) {
        // No child views are resolved; a root that is not a LinearLayout throws ClassCastException
        // here.
        return new BottomUserCocpSheetBinding((LinearLayout) rootView);
    }
}
