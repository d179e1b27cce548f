/*
 * A ViewBinding over a single RelativeLayout root; no child views are looked up or kept.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCastBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private ActivityCastBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCastBinding bind(@NonNull View rootView) {
        // bind only casts, so it succeeds for any RelativeLayout and throws ClassCastException for
        // other views.
        return new ActivityCastBinding((RelativeLayout) rootView);
    }
}
