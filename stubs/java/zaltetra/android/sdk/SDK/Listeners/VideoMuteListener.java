package zaltetra.android.sdk.SDK.Listeners;

/** Stand-in: the ad SDK's handle that mutes its video ad (the SDK core can't be had). */
public interface VideoMuteListener {
    void setVideoMute(boolean mute);
}
