/*
 * Wraps a RelativeLayout root in a ViewBinding. getRoot hands back the same view that bind was
 * given.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivePackageItemNewBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private ActivePackageItemNewBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivePackageItemNewBinding bind(@NonNull View rootView) {
        // The constructor is private, so bind is the only way to make an instance. A view of any
        // other type fails this cast with ClassCastException.
        return new ActivePackageItemNewBinding((RelativeLayout) rootView);
    }
}
