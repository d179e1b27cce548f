package com.evberen.ott.interfaces;

import com.google.android.gms.ads.LoadAdError;

/**
 * Whether the banner ad that an activity requested was loaded.
 */
public interface BannerAdStatusListener {
    void onBannerAdLoaded();

    void onBannerAdFailedToLoad(LoadAdError loadAdError);
}
