package zaltetra.android.sdk.SDK.Utilities

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

/**
 * Stand-in: where the ad SDK core keeps the GAM ads it loaded for the interstitial screen (the SDK
 * core can't be had). Nothing loads here, so both stay unset and the screen closes on its error.
 */
object InterstitialAdService {
    lateinit var interstitialAd: AdManagerAdView
    lateinit var fullInterstitialAd: AdManagerInterstitialAd
}
