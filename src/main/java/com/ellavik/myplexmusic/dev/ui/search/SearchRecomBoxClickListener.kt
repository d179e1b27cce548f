/*
 * Handles taps on playlist, album and artist cards in the search recommendations. On each tap it
 * hides the keyboard, turns off the bottom navigation and records an analytics event. It then
 * opens a detail screen in the main fragment container chosen by the item's typeid. The event
 * source comes from the bucketName that SearchLandingModelsBuilder wrote onto the item.
 */
package com.ellavik.myplexmusic.dev.ui.search

import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.ui.base.BaseFragment
import com.ellavik.myplexmusic.dev.ui.listener.RecomBoxClickListener
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openAlbum
import com.ellavik.myplexmusic.dev.util.openArtistDetails
import com.ellavik.myplexmusic.dev.util.openPlaylist
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.music.analytics.toEventString

class SearchRecomBoxClickListener(private val fragment: SearchFragment) : RecomBoxClickListener {

    override fun onClick(content: RecommendedListingResponse.Bucket.Content) {
        fragment.hideKeyboard()
        fragment.requireActivity().enableBottomNavigation(false)
        // Any error during analytics is swallowed, so a failed event never stops the navigation
        // below.
        try {
            fragment.currentSourceDetails = content.bucketName.toEventString()
            fragment.fireMusicArtworkTabbedEvent(content, "Search")
        } catch (e: Throwable) {
            // ignore
        }

        // typeid is turned into a string and compared with three values. Any other value opens
        // nothing, and the bottom navigation stays off.
        if (content.typeid.toStringInt() == "playlist") {
            fragment.requireActivity().openPlaylist(
                BaseFragment.mainFragmentContainer,
                content.id,
                content.content_title,
                content.image.toString(),
                content.image_500,
                false
            )
        } else if (content.typeid.toStringInt() == "1") {
            // A typeid string of "1" opens the album screen.
            fragment.requireActivity().openAlbum(
                BaseFragment.mainFragmentContainer,
                content.id,
                content.content_title,
                content.image.toString(),
                content.image_500,
                false
            )
        } else if (content.typeid.toStringInt() == "artist_detail") {
            // Only the artist screen also receives the item's description.
            fragment.requireActivity().openArtistDetails(
                BaseFragment.mainFragmentContainer,
                content.id,
                content.content_title,
                content.description,
                content.image.toString(),
                content.image_500,
                false
            )
        }
    }
}
