/*
 * A ViewBinding over a LinearLayout root, with no references to any child views.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomSubscribeSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private BottomSubscribeSheetBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSubscribeSheetBinding bind(@NonNull View rootView) {
        // The cast to LinearLayout is the only check bind makes; a view of another type throws
        // ClassCastException.
        return new BottomSubscribeSheetBinding((LinearLayout) rootView);
    }
}
