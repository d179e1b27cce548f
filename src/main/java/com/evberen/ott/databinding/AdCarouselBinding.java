/*
 * Binds a RelativeLayout root and exposes nothing besides it through getRoot.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdCarouselBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private AdCarouselBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdCarouselBinding bind(@NonNull View rootView) {
        // No child ids are resolved, so the only way bind fails is a root of another type, which
        // throws ClassCastException.
        return new AdCarouselBinding((RelativeLayout) rootView);
    }
}
