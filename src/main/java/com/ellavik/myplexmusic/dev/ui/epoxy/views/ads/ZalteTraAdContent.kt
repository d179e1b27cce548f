package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.data.model.Content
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
 * Epoxy ad row. The ZaltetraAd is cached on the bound Content, so a recycled row reattaches that ad
 * instead of building and loading a new one.
 */
@ModelView
class ZalteTraAdContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val TAG = ZalteTraAdContent::class.java.simpleName
    var adIndex = 1
    var adUnitIdIndex = 0

    var loadedAdID = ""

    @ModelProp
    lateinit var model: Content


    fun getZalteTraObject(model: Content): ZaltetraAd {
        val zaltetra = ZaltetraAd(context)

        zaltetra.setZaltetraAdListener(object : ZaltetraAdListener {
            override fun onZaltetraAdLoaded() {
                // Later binds skip loadAd once this is set. A failed load leaves it false, so the
                // next bind tries again.
                model.isAdLoaded = true

            }

            override fun onZaltetraAdFailed(error: String) {

            }

            override fun setVideoMuteUnMute(videoMuteListener: VideoMuteListener) {
                model.listener = videoMuteListener

            }

            override fun onVideoMuteUnMute(mute: Boolean) {
                MiniPlayerModel.getInstance().videoMuteListener = model.listener
                MiniPlayerModel.getInstance().isMiniPlayerPerformClick = mute
            }

            override fun onVideoCompleted() {
                MiniPlayerModel.getInstance().isMiniPlayerPerformClick = true
                MusicPlayerConstants.isVideoAdMuteActionFromToggle = false
            }
        })

        // Cap the postfix index at 5
        if (adIndex > 5) {
            // For example, adIndex 8 becomes 5, so the id ends in "5". An adIndex of 0 uses the
            // base id alone.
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
        // getZalteTraObject reads both fields, so they must be assigned before it runs. The !!
        // throws if the model has no ad unit index.
        adUnitIdIndex = model.adUnitIdIndex!!
        removeAllViews()


        if (model.zaltetra == null) {
            // Built once per model. A different index on a later bind doesn't change an ad that is
            // already cached.
            model.zaltetra = getZalteTraObject(model)
        }

        val params = LinearLayout.LayoutParams(
            dpToPx(300, context),
            ViewGroup.LayoutParams.WRAP_CONTENT

        )

        params.setMargins(
            dpToPx(0, context),
            dpToPx(16, context),
            dpToPx(0, context),
            dpToPx(16, context)
        )
        this.gravity = Gravity.CENTER
        // Detach the cached ad view from its previous parent before re-adding it
        model.zaltetra?.parent?.let {
            (it as ViewGroup).removeView(model.zaltetra)
        }

        // addView throws if the child still has a parent, so the detach above must come first.
        this.addView(model.zaltetra, params)
        if (!model.isAdLoaded) {
            model.zaltetra?.loadAd()
        }
    }


}
