/*
 * Points a Zaltetra ad view at a zone and asks it to load, writing a debug line first when debug
 * is on.
 */
package com.obtevik.playerui.utils

import android.content.Context
import zaltetra.android.sdk.SDK.ZaltetraAd

class ZaltetraCommonUtils {

    companion object {
        /** Asks the ad view for an ad of the zone. */
        fun zaltetraAdCall(
            context: Context,
            zaltetraAd: ZaltetraAd,
            zoneName: String,
            debug: Boolean = false,
            isPriority: Boolean = false
        ) {
            if (debug) "AD: $zoneName priority=$isPriority"._log()
            // The zone is set as the ad unit before loadAd, so the load asks for this zone.
            zaltetraAd.setAdUnitId(zoneName)
            zaltetraAd.loadAd()
        }
    }
}
