package com.google.android.gms.ads.nativead;

/** Stand-in: Google Mobile Ads' native ad. None is ever loaded here. */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
