/*
 * A ViewBinding whose root is an AndroidX NestedScrollView, which is the only view it keeps.
 */
package com.evberen.ott.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class BottomRenderingLayoutBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    private BottomRenderingLayoutBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomRenderingLayoutBinding bind(@NonNull View rootView) {
        // The view given must be a NestedScrollView, not its child, or the cast throws
        // ClassCastException.
        return new BottomRenderingLayoutBinding((NestedScrollView) rootView);
    }
}
