/*
 * Shows one ad inside an Epoxy row bound to a similar-video item. After Epoxy sets the model,
 * useProp copies the item's index fields, builds a ZaltetraAd only if the item has none cached,
 * then moves that ad view into this row. It starts loadAd only while the item's loaded flag is
 * false. Because the ad and its flag are stored on the item, they survive row recycling.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.util.dpToPx
import com.obtevik.playerui.ads.getAdUnitId
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.ZaltetraCommonUtils
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

@ModelView
class ZalteTraAdSimilarVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val TAG = ZalteTraAdSimilarVideo::class.java.simpleName
    /**
     * Default only; useProp overwrites it from the model on every bind.
     */
    var adIndex = 1
    var adUnitIdIndex = 0

    var loadedAdID = ""

    @ModelProp
    lateinit var model: SimilarVideoResponse.Response.Content


    /**
     * Builds the ad, registers a listener whose only effect is setting the item's loaded flag, and
     * hands the computed unit id to zaltetraAdCall; it never calls loadAd itself.
     */
    fun getZalteTraObject(model: SimilarVideoResponse.Response.Content): ZaltetraAd {
        val zaltetra = ZaltetraAd(context)
        zaltetra.setZaltetraAdListener(object : ZaltetraAdListener {
            override fun onZaltetraAdLoaded() {
                // Once set, later binds of this item skip loadAd.
                model.isAdLoaded = true

            }

            override fun onZaltetraAdFailed(error: String) {

            }

            override fun setVideoMuteUnMute(videoMuteListener: VideoMuteListener) {

            }

            override fun onVideoMuteUnMute(mute: Boolean) {

            }

            override fun onVideoCompleted() {

            }
        })


        // Cap the postfix index at 5
        if (adIndex > 5) {
            // Example: a postfix of 8 becomes 5, so the id is the base id with 5 appended; a
            // postfix of 0 leaves the base id unchanged.
            adIndex = 5
        }

        // A non-zero postfix index is appended to the base ad unit id
        val adUnitId =
            if (adIndex != 0) getAdUnitId(
                adUnitIdIndex,
                ObtevikMusicConfig.STAGING_ADS
            ) + adIndex else getAdUnitId(
                adUnitIdIndex,
                ObtevikMusicConfig.STAGING_ADS
            )

        ZaltetraCommonUtils.zaltetraAdCall(context, zaltetra, adUnitId, false, false)


        return zaltetra
    }

    @AfterPropsSet
    fun useProp() {
        adIndex = model.adPostfixIndex
        // getZalteTraObject reads both fields, so they are set first. The !! throws if the ad unit
        // index is null.
        adUnitIdIndex = model.adUnitIdIndex!!
        removeAllViews()


        if (model.zaltetra == null) {
            model.zaltetra = getZalteTraObject(model)
        }

        // The width is fixed at 300dp, and no margins are set.
        val params = LinearLayout.LayoutParams(
            300.dpToPx(context),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        this.gravity = Gravity.CENTER
        // Detach the cached ad view from its previous parent before re-adding it
        model.zaltetra?.parent?.let {
            (it as ViewGroup).removeView(model.zaltetra)
        }

        this.addView(model.zaltetra, params)
        // The flag is only set on success, so an ad that has not loaded yet is loaded again on
        // every rebind.
        if (!model.isAdLoaded) {
            model.zaltetra?.loadAd()
        }
    }

}
