/*
 * CountDownTimer lasting up to 24 hours that, every interval ms, requests the fragment's live
 * viewer count when a content id is set and the preference allows it.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.player

import android.os.CountDownTimer

class LiveUserCountTimer(
    val interval: Long,
    private val fragment:LiveEventPlayerFragment
) :
    CountDownTimer(24 * 3600 * 1000L, interval) {

    override fun onTick(millisUntilFinished: Long) {
        fragment.contentId?.let { id ->
            if (fragment.preferenceProvider.canShowLiveEventUserCount()) {
                fragment.liveEventViewModel.getLiveStreamCount(fragment.obtevikConfig, id)
            }
        }
    }

    override fun onFinish() {

    }

}
