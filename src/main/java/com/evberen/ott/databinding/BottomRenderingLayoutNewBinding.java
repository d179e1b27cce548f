package com.evberen.ott.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Meets the ViewBinding contract by returning the held RelativeLayout from getRoot.
 */
public final class BottomRenderingLayoutNewBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
