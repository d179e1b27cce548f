/*
 * A ViewBinding that stores a RelativeLayout root and returns it unchanged from getRoot.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddProfileItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private AddProfileItemBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddProfileItemBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a RelativeLayout; otherwise it succeeds
        // without inspecting the view's children.
        return new AddProfileItemBinding((RelativeLayout) rootView);
    }
}
