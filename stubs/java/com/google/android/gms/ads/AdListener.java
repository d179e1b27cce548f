package com.google.android.gms.ads;

/** Stand-in: Google Mobile Ads' listener of a banner or native ad's life. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
