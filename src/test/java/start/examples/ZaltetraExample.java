package start.examples;

import android.content.Context;
import android.content.Intent;
import start.Example;
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener;
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener;
import zaltetra.android.sdk.SDK.Views.Interstitial_Ad;

/**
 * The ad SDK's part for its interstitial screen: its core (a stand-in that loads no ad) would open
 * it with the ad it got. Here the ad is an HTML ad of our own; -Dhtml= gives another, and an empty
 * one is the harmless mistake that the screen checks for (it closes with "invalid html data").
 * Click ivClose to close it.
 */
public class ZaltetraExample implements Example {

    static final String AD = "<html><body style='background:#1565c0;color:#fff;font-size:24px'>"
            + "<a style='color:#fff' href='https://advertiser.example/offer'>An offer: tap here</a></body></html>";

    @Override
    public void start(Context context) {
        Interstitial_Ad.Companion.setAdListener(new ZaltetraAdListener() {
            public void onZaltetraAdLoaded() {
                System.out.println("ad listener: loaded");
            }

            public void onZaltetraAdFailed(String error) {
                System.out.println("ad listener: failed: " + error);
            }

            public void onVideoCompleted() {
            }

            public void onVideoMuteUnMute(boolean mute) {
            }

            public void setVideoMuteUnMute(VideoMuteListener videoMuteListener) {
            }
        });
        String html = System.getProperty("html", AD);
        Intent intent = new Intent(context, Interstitial_Ad.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("type", "type_web_view");
        if (!html.isEmpty()) {
            intent.putExtra("type_video_view", html);
        }
        context.startActivity(intent);
    }
}
