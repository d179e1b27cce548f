package com.evberen.ott.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot returns the RelativeLayout field unchanged, as ViewBinding requires.
 */
public final class ActivitySplashScreenBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
