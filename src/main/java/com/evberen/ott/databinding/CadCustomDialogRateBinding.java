package com.evberen.ott.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Meets the ViewBinding contract by returning the held FrameLayout from getRoot.
 */
public final class CadCustomDialogRateBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootView;


    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
