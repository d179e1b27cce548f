package com.evberen.ott.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot is narrowed to LinearLayout, so callers need no cast.
 */
public final class AvailableLanguagesItemBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
