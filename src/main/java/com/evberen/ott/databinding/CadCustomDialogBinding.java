package com.evberen.ott.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot is narrowed to FrameLayout, so callers need no cast.
 */
public final class CadCustomDialogBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootView;


    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
