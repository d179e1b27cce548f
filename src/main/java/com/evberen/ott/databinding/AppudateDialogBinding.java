package com.evberen.ott.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Meets the ViewBinding contract by returning the held LinearLayout from getRoot.
 */
public final class AppudateDialogBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
