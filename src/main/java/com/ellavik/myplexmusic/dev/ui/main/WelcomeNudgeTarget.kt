/*
 * Glide target that sets the loaded drawable as the nudge image's background, then, if the
 * fragment is still attached, flags the sheet visible, shows it as non-cancelable and sends a
 * viewed analytics event.
 */
package com.ellavik.myplexmusic.dev.ui.main

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerUtility

class WelcomeNudgeTarget(
    private val bgImage: AppCompatImageView?,
    private val fragment: MainMusicFragment,
    private val bottomSheetDialog: BottomSheetDialog
) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        if (bgImage != null) bgImage.background = resource
        // The load can finish after the fragment is detached, and returning here skips the
        // preference write, the sheet and the event.
        if (!fragment.isAdded) return
        // Marked visible only when the fragment is attached and the sheet is shown.
        fragment.preferenceProvider.setBottomSheetUIVisible(true)
        if (fragment.isAdded) {
            bottomSheetDialog.show()
        }
        bottomSheetDialog.setCancelable(false)
        // The "viewed" event is sent once the sheet has been shown.
        ObtevikEvent.musicNudges(
            MusicEventAnalytics.getMusicNudgesEventValues(
                "welcome popup nudge",
                "viewed",
                MusicPlayerUtility.getFreeUsageQuota()
            )
        )
    }

    /**
     * Cleared loads are ignored, which leaves the background that was already set in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
