/*
 * Handles taps on song cards in search recommendations. It records the analytics event first, then
 * hides the keyboard, turns off the bottom navigation and opens the song in the main fragment
 * container.
 */
package com.ellavik.myplexmusic.dev.ui.search

import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.ui.base.BaseFragment
import com.ellavik.myplexmusic.dev.ui.listener.SongRecomClickListener
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openSong
import com.music.analytics.toEventString

class SearchSongRecomClickListener(private val fragment: SearchFragment) : SongRecomClickListener {

    override fun onClick(content: RecommendedListingResponse.Bucket.Content) {
        // Errors from analytics are ignored so that opening the song always goes ahead.
        try {
            fragment.currentSourceDetails = content.bucketName.toEventString()
            fragment.fireMusicArtworkTabbedEvent(content, "Search")
        } catch (e: Throwable) {
            // ignore
        }
        fragment.hideKeyboard()
        fragment.requireActivity().enableBottomNavigation(false)
        // Whether the song starts playing by itself follows the user's saved audio autoplay
        // preference.
        fragment.requireActivity().openSong(
            BaseFragment.mainFragmentContainer,
            content.id,
            content.content_title,
            content.singer,
            content.image.toString(),
            content.image_500,
            fragment.preferenceProvider.isAudioAutoPlay(), false
        )
    }
}
