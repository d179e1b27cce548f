/*
 * Hands ExoPlayer the overlay frame layout from the player config as its ad view group, and keeps
 * the interface's default ad overlay list.
 */
package com.android.player.player.obtevik.ads

import android.view.ViewGroup
import com.android.player.player.obtevik.ConstructPlayer
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider

class AdsViewProviderImplementation(private val playerConfig: ConstructPlayer) : AdViewProvider {
    override fun getAdViewGroup(): ViewGroup? {
        return playerConfig.getmAdsOverlayFrameLayout()
    }

    override fun getAdOverlayInfos(): MutableList<AdOverlayInfo> {
        return super.getAdOverlayInfos()
    }
}
