package com.google.android.gms.ads.admanager;

import android.app.Activity;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in: Google Ad Manager's interstitial. No interstitial is ever loaded here, so there is no
 * instance to show; the type stands for the callers' fields and callbacks.
 */
public abstract class AdManagerInterstitialAd {
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
