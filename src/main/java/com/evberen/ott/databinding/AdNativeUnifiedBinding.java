package com.evberen.ott.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * getRoot is narrowed to NativeAdView, so callers need no cast.
 */
public final class AdNativeUnifiedBinding implements ViewBinding {

    @NonNull
    private NativeAdView rootView;


    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }
}
