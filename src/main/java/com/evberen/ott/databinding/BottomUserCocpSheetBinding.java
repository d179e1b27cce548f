package com.evberen.ott.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot returns the LinearLayout field unchanged, as ViewBinding requires.
 */
public final class BottomUserCocpSheetBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
