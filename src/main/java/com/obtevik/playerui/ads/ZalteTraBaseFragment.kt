/*
 * Base fragment that passes its layout resource id to the AndroidX Fragment constructor and offers
 * a helper that requests the splash ad.
 */
package com.obtevik.playerui.ads

import android.content.Context

import androidx.fragment.app.Fragment

import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.ZaltetraCommonUtils

import zaltetra.android.sdk.SDK.ZaltetraAd

open class ZalteTraBaseFragment(fragment: Int) :
    Fragment(fragment) {

    fun showSplashScreenAds(context: Context) {
        // Each call creates a new ZaltetraAd. The staging-prefixed splash unit is used when
        // STAGING_ADS is set.
        ZaltetraCommonUtils.zaltetraAdCall(
            context,
            ZaltetraAd(context),
            if(ObtevikMusicConfig.STAGING_ADS)"Staging_HungmaMusic_Vi_Splash" else "HungmaMusic_Vi_Splash", true)
    }
}
