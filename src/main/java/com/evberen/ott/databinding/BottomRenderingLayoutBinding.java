package com.evberen.ott.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot is narrowed to NestedScrollView, so callers need no cast to scroll it.
 */
public final class BottomRenderingLayoutBinding implements ViewBinding {

    @NonNull
    private NestedScrollView rootView;


    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
