/*
 * A ViewBinding whose root is a NativeAdView from the Google Mobile Ads library; only that root is
 * kept.
 */
package com.evberen.ott.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdNativeUnifiedBinding implements ViewBinding {

    @NonNull
    private final NativeAdView rootView;

    private AdNativeUnifiedBinding(@NonNull NativeAdView rootView) {
        this.rootView = rootView;
    }


    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdNativeUnifiedBinding bind(@NonNull View rootView) {
        // The argument must itself be a NativeAdView, not a parent that contains one, or the cast
        // throws ClassCastException.
        return new AdNativeUnifiedBinding((NativeAdView) rootView);
    }
}
