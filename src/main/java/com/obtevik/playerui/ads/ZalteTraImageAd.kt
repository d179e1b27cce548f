/*
 * Custom RelativeLayout that creates a ZaltetraAd and requests an ad unit built from adUnitIdIndex
 * and adIndex. For in-list use, it places the ad view so that it fills the layout. XML inflation
 * reads the three settings from styled attributes and requests the ad at once. The code-only
 * constructor leaves the request to the first onMeasure, so fields set before layout still take
 * effect.
 */
package com.obtevik.playerui.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.logituit.musicplayer.R
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.ZaltetraCommonUtils

import zaltetra.android.sdk.SDK.ZaltetraAd

@Keep
class ZalteTraImageAd : RelativeLayout {

    lateinit var zaltetra: ZaltetraAd
    val TAG = "ZalteTraImageAd:"
    var adIndex = 1
    var inListAd = true
    var adUnitIdIndex = 0
    constructor(context: Context) : super(context) {
    }

    fun init(context: Context) {
        zaltetra = ZaltetraAd(context)

        "before adIndex$adIndex"
        // In-list slots cap the suffix at 5. For example, adIndex 7 with adUnitIdIndex 3 requests
        // the key-3 name followed by "5", while adIndex 0 requests the bare name.
        if(inListAd && adIndex > 5){
            adIndex = 5
        }
        "after adIndex$adIndex"
        ZaltetraCommonUtils.zaltetraAdCall(
            context, zaltetra, if(adIndex != 0)
                getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS) + adIndex
            else
                getAdUnitId(adUnitIdIndex, ObtevikMusicConfig.STAGING_ADS)
            , debug = false
        )
        if (inListAd) {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            zaltetra.layoutParams = params
            // Clearing first keeps a single ad child even if init runs again.
            removeAllViews()
            bringToFront()
            addView(zaltetra)

        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // In-list ads request and add the ad on the first measure pass if it is not set up yet.
        if (inListAd && !::zaltetra.isInitialized) {
            init(context)
        }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context) {
        inListAd = true
        adIndex = 1
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ZalteTraImageAd,
            0, 0
        )
        try {
            inListAd = typedArray.getBoolean(R.styleable.ZalteTraImageAd_in_list, true)
            // The default here is 0, so without this attribute no numeric suffix is appended.
            adIndex = typedArray.getInteger(R.styleable.ZalteTraImageAd_adIndex, 0)
            adUnitIdIndex = typedArray.getInteger(R.styleable.ZalteTraImageAd_adUnitIdIndex, 0)
        } finally {
            typedArray.recycle()
        }
        init(context)
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
