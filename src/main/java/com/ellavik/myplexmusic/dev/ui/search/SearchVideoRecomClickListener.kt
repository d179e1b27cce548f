/*
 * Handles taps on video cards in search recommendations. It hides the keyboard, turns off the
 * bottom navigation and fires the artwork analytics event while ignoring any error from it. It
 * then opens a video player fragment whose arguments include the content id, the type and a map of
 * analytics source fields.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.view.View
import androidx.core.os.bundleOf
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment
import com.ellavik.myplexmusic.dev.util.addFragmentSafely
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.music.analytics.toEventString
import com.obtevik.playerui.utils.MusicEventAnalytics

class SearchVideoRecomClickListener(private val fragment: SearchFragment) : VideoRecomClickListener {

    override fun onClick(view: View, content: RecommendedListingResponse.Bucket.Content) {
        fragment.hideKeyboard()
        fragment.requireActivity().enableBottomNavigation(false)
        try {
            fragment.currentSourceDetails = content.bucketName.toEventString()
            fragment.fireMusicArtworkTabbedEvent(content, "Search")
        } catch (e: Throwable) {
            // ignore
        }
        // The source and source detail are read from MusicEventAnalytics after the event call
        // above, and passed to the player as plain strings.
        val eventMap: HashMap<String, String> = HashMap()
        eventMap["source"] = MusicEventAnalytics.getDetailsSource().source.toEventString()
        eventMap["source details"] = MusicEventAnalytics.getDetailsSource().sourceDetail.toEventString()
        // The id and typeid are both converted with toStringInt. The bundle keys must match what
        // VideoPlayerFragment reads.
        val args = bundleOf("content_id" to content.id.toStringInt(), "content_type" to content.typeid.toStringInt(), "event_map" to eventMap)
        // Unlike the other search listeners, this one adds the player to
        // R.id.fragmentContainerView, not to BaseFragment.mainFragmentContainer.
        fragment.requireActivity().addFragmentSafely(
            VideoPlayerFragment::class.java,
            "VideoPlayerFragment",
            true,
            args,
            R.id.fragmentContainerView
        )
    }
}
