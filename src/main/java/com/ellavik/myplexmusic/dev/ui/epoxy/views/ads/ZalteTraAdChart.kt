/*
 * Hosts one ZaltetraAd in a recycled Epoxy row for a chart bucket, storing the ad view, its load
 * flag and its mute listener on the model so that rebinding reuses the same ad. Epoxy assigns
 * model and then calls useProp. useProp copies the model's index fields, lets getZalteTraObject
 * create the ad only when the model holds none, reparents the ad into this layout and calls loadAd
 * until a load succeeds. Unlike the plain bucket row, this listener never clears isAdLoaded and
 * ignores load failures.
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
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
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
 * Epoxy view that shows one ZaltetraAd for a chart bucket. The ad and its load state are kept on the
 * model, so they outlive this recycled view.
 */
@ModelView
class ZalteTraAdChart @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG = ZalteTraAdChart::class.java.getSimpleName()
    /**
     * Overwritten in useProp from model.adPostfixIndex before getZalteTraObject uses it.
     */
    var adIndex = 1
    var loadedAdID = ""
    var adUnitIdIndex = 0

    @ModelProp
    lateinit var model: ChartResponse.Response.Bucket


    /**
     * Creates and requests the ad with the model's indexes, so it must run after useProp copies
     * them. For example, a postfix of 8 becomes 5 and is joined with + to the getAdUnitId result;
     * a postfix of 0 leaves that id as it is.
     */
    fun getZalteTraObject(model: ChartResponse.Response.Bucket): ZaltetraAd {
        val ad = ZaltetraAd(context)
        Log.i(TAG, "before adIndex" + adIndex)
        // the ad unit postfix index is capped at 5
        if (adIndex > 5) {
            adIndex = 5
        }
        Log.i(TAG, "after adIndex" + adIndex)

        ad.setZaltetraAdListener(object : ZaltetraAdListener {
            // isAdLoaded stays true after completion, so later binds show the same ad without
            // loading it again.
            override fun onVideoCompleted() {
                MiniPlayerModel.getInstance().setMiniPlayerPerformClick(true)
                MusicPlayerConstants.isVideoAdMuteActionFromToggle = false

            }

            override fun onVideoMuteUnMute(mute: Boolean) {
                Log.i(TAG, "onVideoMuteUnMute: " + mute)
                MiniPlayerModel.getInstance().videoMuteListener = model.listener
                MiniPlayerModel.getInstance().setMiniPlayerPerformClick(mute)
            }

            // Leaving isAdLoaded false means the next useProp calls loadAd again.
            override fun onZaltetraAdFailed(error: String) {
            }

            override fun onZaltetraAdLoaded() {
                model.isAdLoaded = true
            }

            override fun setVideoMuteUnMute(videoMuteListener: VideoMuteListener) {
                model.listener = videoMuteListener
            }
        })
        ZaltetraCommonUtils.zaltetraAdCall(
                context,
                ad,
                if (adIndex != 0) getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS) + adIndex else getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS)
        )
        return ad
    }

    @AfterPropsSet
    fun useProp() {
        adIndex = model.adPostfixIndex
        adUnitIdIndex = model.adUnitIdIndex
        removeAllViews()
        if (model.zaltetra == null) {
            model.zaltetra = getZalteTraObject(model)
        }
        val params: LayoutParams = LayoutParams(dpToPx(300,context), LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(0,context), dpToPx(16,context), dpToPx(0,context), dpToPx(0,context))
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // The ad may still belong to another recycled row; a View with a parent cannot be added
        // again.
        model.zaltetra?.parent?.apply {
            (this as ViewGroup).removeView(model.zaltetra)
        }
        addView(model.zaltetra, params)
        if (!model.isAdLoaded)
            model.zaltetra?.loadAd()
    }

}
