/*
 * A ViewBinding over a LinearLayout root, which is the only view it stores or returns.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppSettingsItemsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private AppSettingsItemsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppSettingsItemsBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; a RelativeLayout or any other type throws
        // ClassCastException.
        return new AppSettingsItemsBinding((LinearLayout) rootView);
    }
}
