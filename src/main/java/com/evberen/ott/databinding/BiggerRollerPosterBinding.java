/*
 * A ViewBinding that keeps only a RelativeLayout root and hands it back from getRoot.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BiggerRollerPosterBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private BiggerRollerPosterBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BiggerRollerPosterBinding bind(@NonNull View rootView) {
        // bind performs no view lookups; it throws ClassCastException when the view passed in is
        // not a RelativeLayout.
        return new BiggerRollerPosterBinding((RelativeLayout) rootView);
    }
}
