/*
 * Sticky banner bar that inflates a layout holding an ad container and a close button, then loads
 * a fixed sticky ad unit into it when preferences allow ads. Load results set the close button's
 * visibility, the isAdLoded flag and the bottom padding of fragmentContainerView. The owner must
 * assign that container before any ad callback fires. A close tap is posted as a string event on
 * the default EventBus instead of being handled here.
 */
package com.obtevik.playerui.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.AttrRes
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentContainerView

import com.logituit.musicplayer.R
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.CommonUtils
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.ZaltetraCommonUtils

import org.greenrobot.eventbus.EventBus

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

@Keep
class ZalteTraStickyBanner : LinearLayout {

    lateinit var zaltetra: ZaltetraAd
    val TAG = "ZalteTraStickyBanner:"
    var adIndex = 1
    var inListAd = false
    var adUnitIdIndex = 0
    var ivCloseAd: AppCompatImageView
    var miniPlayerBanner: RelativeLayout
    lateinit var fragmentContainerView: FragmentContainerView
    var isAdLoded = false
    /**
     * This constructor only inflates and binds views, so the caller must call init to request an
     * ad.
     */
    constructor(context: Context) : super(context) {
        val view: View = inflate(context, R.layout.zaltetra_sticky_banner, this)
        miniPlayerBanner = view.findViewById<RelativeLayout>(R.id.miniPlayerBanner)
        ivCloseAd = view.findViewById<AppCompatImageView>(R.id.ivBannerAdClose)

    }

    /**
     * Can run more than once: each call makes a new ZaltetraAd, clears the container and attaches
     * the listener again.
     */
    fun init(context: Context) {
        val preferenceProvider = PreferenceProvider(context)
        // When ads are not allowed, nothing is wired up: there is no close listener and no ad
        // view, and zaltetra may stay uninitialized.
        if (!preferenceProvider.canShowAds()) {
            return
        }
        ivCloseAd.setOnClickListener {
            /*Simple event bus call.*/
            EventBus.getDefault().post("AD_CLOSE_BUTTON")
        }
        if(!this::zaltetra.isInitialized){
            zaltetra = ZaltetraAd(context)
        }
        zaltetra = ZaltetraAd(context)
        // The staging-prefixed sticky unit is chosen when STAGING_ADS is set.
        ZaltetraCommonUtils.zaltetraAdCall(
            context, zaltetra, if(ObtevikMusicConfig.STAGING_ADS)"Staging_HungmaMusic_Vi_Sticky_Ad_320x50"
            else "HungmaMusic_Vi_Sticky_Ad_320x50"
        )
        // Width is 320dp converted to pixels for this context, and height wraps the ad content.
        val params = RelativeLayout.LayoutParams(
            CommonUtils.dpToPx(320, context),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        zaltetra.layoutParams = params
        miniPlayerBanner.removeAllViews()
        miniPlayerBanner.addView(zaltetra)
        zaltetra.setZaltetraAdListener(object : ZaltetraAdListener {
            override fun onVideoCompleted() {}
            override fun onVideoMuteUnMute(mute: Boolean) {}
            override fun setVideoMuteUnMute(videoMuteListener: VideoMuteListener) {}
            // On failure the close button is hidden and the container padding is reset to zero, so
            // content is not left offset for a banner that never appeared.
            override fun onZaltetraAdFailed(error: String) {
                ivCloseAd.visibility = GONE
                isAdLoded = false
                fragmentContainerView.setPadding(0, 0, 0, 0)
            }
            override fun onZaltetraAdLoaded() {
                // The close button is shown only when AdConfigProvider's sticky-cross flag is on.
                if (AdConfigProvider.getIxtaniaStickyCrossEnable()) {
                    ivCloseAd.visibility = VISIBLE
                } else {
                    ivCloseAd.visibility = GONE
                }
                isAdLoded = true
                // Reserves 50dp at the bottom of the fragment container for the loaded banner.
                fragmentContainerView.setPadding(0, 0, 0, CommonUtils.dpToPx(50, context))
            }
        })
    }

    /**
     * XML path: inflates the layout, stacks children vertically, and reads the sticky attributes,
     * with in-list defaulting to true and the indices to 0. It then recycles the TypedArray and
     * loads the ad.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = inflate(context, R.layout.zaltetra_sticky_banner, this)
        miniPlayerBanner = view.findViewById<RelativeLayout>(R.id.miniPlayerBanner)
        ivCloseAd = view.findViewById<AppCompatImageView>(R.id.ivBannerAdClose)
        orientation = VERTICAL
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ZalteTraStickyBannerAd,
            0, 0
        )
        try {
            inListAd = typedArray.getBoolean(R.styleable.ZalteTraStickyBannerAd_in_list_Sticky, true)
            adIndex = typedArray.getInteger(R.styleable.ZalteTraStickyBannerAd_adIndex_Sticky, 0)
            adUnitIdIndex = typedArray.getInteger(R.styleable.ZalteTraStickyBannerAd_adUnitIdIndex_Sticky, 0)

        } catch (exception: Exception) {
            exception.message
        } finally {
            typedArray.recycle()
        }
        init(context)
    }



    /**
     * The style-attribute path inflates and loads directly, without reading custom attributes or
     * setting the orientation.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        @AttrRes defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val view: View = inflate(context, R.layout.zaltetra_sticky_banner, this)
        miniPlayerBanner = view.findViewById<RelativeLayout>(R.id.miniPlayerBanner)
        ivCloseAd = view.findViewById<AppCompatImageView>(R.id.ivBannerAdClose)
        init(context)
    }
}
