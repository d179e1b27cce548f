package zaltetra.android.sdk.SDK.Model

/**
 * Stand-in: the ad SDK's parsed video-ad description (the SDK core can't be had). The interstitial
 * only hands it on to the video view, which plays nothing here, so it holds no fields.
 */
class XMLModel
