package com.google.android.gms.ads;

import android.webkit.WebView;

/** Stand-in: Google Mobile Ads' entry. No ad service runs here, so a web view gains nothing. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void registerWebView(WebView webView) {
    }
}
