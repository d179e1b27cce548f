/*
 * Hosts one ZaltetraAd inside a recycled Epoxy row for a Bucket, keeping the ad view and its load
 * flag on the Bucket so that a rebound row reuses them instead of building a new ad. Epoxy sets
 * the bucket prop and then calls useProp. useProp copies the bucket's index fields into this view,
 * creates the ad through getZalteTraObject only if the bucket has none, moves the ad into this
 * layout and starts a load if none has finished. The ad's listener writes back to the bucket and
 * to the shared MiniPlayerModel and MusicPlayerConstants, which ties ad playback to the mini
 * player.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.util.dpToPx
import com.obtevik.playerui.ads.getAdUnitId
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.ZaltetraCommonUtils

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/**
 * Epoxy view that shows one ZaltetraAd for a Bucket. The ad view and its load state live on the
 * bucket, so they outlive this recycled view.
 */
@ModelView
class ZalteTraAdBucket @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG = ZalteTraAdBucket::class.java.getSimpleName()
    /**
     * The default of 1 is replaced in useProp by bucket.adPostfixIndex before getZalteTraObject
     * reads it.
     */
    var adIndex = 1
    var loadedAdID = ""
    var adUnitIdIndex = 0

    @ModelProp
    lateinit var bucket: Bucket

    /**
     * Builds the ad, attaches its listener and hands it to zaltetraAdCall with an ad unit id. It
     * reads adIndex and adUnitIdIndex, so useProp must set them first. For example, an
     * adPostfixIndex of 7 is capped to 5 and joined with + to the getAdUnitId result, while 0 uses
     * that result alone.
     */
    fun getZalteTraObject(bucket: Bucket): ZaltetraAd {
        val ad = ZaltetraAd(context)
        Log.i(TAG, "before adIndex" + adIndex)
        // the ad unit postfix index is capped at 5
        if (adIndex > 5) {
            adIndex = 5
        }
        Log.i(TAG, "after adIndex" + adIndex)

        ad.setZaltetraAdListener(object : ZaltetraAdListener {
            override fun onVideoCompleted() {
                MiniPlayerModel.getInstance().setMiniPlayerPerformClick(true)
                // Clearing the flag makes the next bind of this bucket call loadAd again.
                bucket.isAdLoaded = false
                MusicPlayerConstants.isVideoAdMuteActionFromToggle = false

            }

            override fun onVideoMuteUnMute(mute: Boolean) {
                Log.i(TAG, "onVideoMuteUnMute: " + mute)
                // The listener stored earlier by setVideoMuteUnMute is handed to the shared mini
                // player model before the mute state is forwarded as a click.
                MiniPlayerModel.getInstance().videoMuteListener = bucket.listener
                MiniPlayerModel.getInstance().setMiniPlayerPerformClick(mute)
            }

            override fun onZaltetraAdFailed(error: String) {
                Log.i(TAG, "onZaltetraAdFailed:" + error)
            }

            override fun onZaltetraAdLoaded() {
                bucket.isAdLoaded = true
            }

            override fun setVideoMuteUnMute(videoMuteListener: VideoMuteListener) {
                bucket.listener = videoMuteListener
            }
        })
        ZaltetraCommonUtils.zaltetraAdCall(
                context,
                ad,
                if (adIndex != 0) getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS) + adIndex else getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS),
        )
        return ad
    }

    @AfterPropsSet
    fun useProp() {
        adIndex = bucket.adPostfixIndex
        // Throws if the bucket has no adUnitIdIndex.
        adUnitIdIndex = bucket.adUnitIdIndex!!
        removeAllViews()
        if (bucket.zaltetra == null) {
            bucket.zaltetra = getZalteTraObject(bucket)
        }
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // A View can have only one parent, so the reused ad is detached from whichever row last
        // held it; otherwise addView would throw.
        bucket.zaltetra?.parent?.apply {
            (this as ViewGroup).removeView(bucket.zaltetra)
        }
        val params: LayoutParams = LayoutParams(dpToPx(300,context), LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(0,context), dpToPx(16,context), dpToPx(0,context), dpToPx(0,context))
        addView(bucket.zaltetra, params)
        // The flag is set only by onZaltetraAdLoaded, so a failed load is retried on the next
        // bind.
        if (!bucket.isAdLoaded)
            bucket.zaltetra?.loadAd()
    }

}
