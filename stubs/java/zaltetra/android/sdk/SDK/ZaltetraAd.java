package zaltetra.android.sdk.SDK;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener;

/**
 * Stand-in: the ad SDK's ad view (the SDK core can't be had). It loads no ad: no ad server is
 * reached, so each load reports "no fill" to its listener and the view stays empty.
 */
public class ZaltetraAd extends FrameLayout {
    private ZaltetraAdListener listener;
    private String adUnitId;

    public ZaltetraAd(Context context) {
        super(context);
    }

    public ZaltetraAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZaltetraAdListener(ZaltetraAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        String error = adUnitId == null || adUnitId.isEmpty() ? "The ad unit id is not set" : "No fill";
        post(() -> {
            if (listener != null) {
                listener.onZaltetraAdFailed(error);
            }
        });
    }
}
