package zaltetra.android.sdk.SDK.Listeners;

/** Stand-in: the ad SDK's listener of one ad (the SDK core can't be had). */
public interface ZaltetraAdListener {
    void onZaltetraAdLoaded();

    void onZaltetraAdFailed(String error);

    void onVideoCompleted();

    void onVideoMuteUnMute(boolean mute);

    void setVideoMuteUnMute(VideoMuteListener videoMuteListener);
}
