package zaltetra.android.sdk.SDK.Views

import android.content.Context
import android.widget.FrameLayout
import android.widget.RelativeLayout
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Model.XMLModel
import zaltetra.android.sdk.SDK.Utilities.Utils

/**
 * Stand-in: the ad SDK's video-ad player (the SDK core can't be had). It plays no ad: once shown it
 * reports the ad as failed to its listener and stays empty.
 */
class ZaltetraVideoView(
    context: Context,
    private val container: RelativeLayout,
    private val adListener: ZaltetraAdListener?,
    private val xmlModel: XMLModel,
    private val viewableImpression: String?,
) : FrameLayout(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Utils.zaltetraAdFailed(adListener, "Video ads can't be played here")
    }
}
