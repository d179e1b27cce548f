/*
 * Shows one ZaltetraAd for a CommonBucket in a recycled Epoxy row. The ad view, its loaded flag
 * and its mute listener are kept on the model, so each model builds its ad once. Epoxy sets model,
 * then useProp copies the postfix and unit indexes, creates the ad if the model has none,
 * reparents it into this layout with a 300dp width and 16dp top and 8dp bottom margins, and calls
 * loadAd until a load succeeds. Mute and completion events are passed on to the shared
 * MiniPlayerModel and MusicPlayerConstants.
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
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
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
 * Epoxy view that shows one ZaltetraAd for a CommonBucket. The ad view and its load state are stored
 * on the model and survive view recycling.
 */
@ModelView
class ZalteTraAdCommonBucket @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG = ZalteTraAdCommonBucket::class.java.getSimpleName()
    /**
     * useProp replaces this from model.adPostfixIndex before the ad is built.
     */
    var adIndex = 1
    var loadedAdID = ""
    var adUnitIdIndex = 0

    @ModelProp
    lateinit var model: CommonBucket


    /**
     * Relies on useProp having set adIndex and adUnitIdIndex. Postfixes above 5 are cut to 5 on
     * this view's field, not on the model; 0 sends the getAdUnitId result alone, and any other
     * value is joined to it with +.
     */
    fun getZalteTraObject(model: CommonBucket): ZaltetraAd {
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
                MusicPlayerConstants.isVideoAdMuteActionFromToggle = false

            }

            override fun onVideoMuteUnMute(mute: Boolean) {
                Log.i(TAG, "onVideoMuteUnMute: " + mute)
                // Hands the listener saved by setVideoMuteUnMute to the mini player model before
                // forwarding the mute state.
                MiniPlayerModel.getInstance().videoMuteListener = model.listener
                MiniPlayerModel.getInstance().setMiniPlayerPerformClick(mute)
            }

            // A failure leaves isAdLoaded false, so the next bind calls loadAd again.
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
        // Throws if the model has no adUnitIdIndex.
        adUnitIdIndex = model.adUnitIdIndex!!
        removeAllViews()
        if (model.zaltetra == null) {
            model.zaltetra = getZalteTraObject(model)
        }
        val params: LayoutParams = LayoutParams(  dpToPx(300,context), LayoutParams.WRAP_CONTENT)
        params.setMargins(  dpToPx(0,context),   dpToPx(16,context),   dpToPx(0,context),   dpToPx(8,context))
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Detaching first is needed because addView throws for a child that already has a parent.
        model.zaltetra?.parent?.apply {
            (this as ViewGroup).removeView(model.zaltetra)
        }
        addView(model.zaltetra, params)
        if (!model.isAdLoaded)
            model.zaltetra?.loadAd()
    }

}
