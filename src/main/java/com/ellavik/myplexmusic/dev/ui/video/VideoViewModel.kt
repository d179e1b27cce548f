/*
 * Loads the music video rails for VideoCollectionFragment. getVideoListing has loadResource fill
 * videoListing from the repository's home listing call. It asks for the section named by VIDEO in
 * lowercase, page 1, with the config's languages, store, country, product and user. The check
 * passed to loadResource tests whether the response carries a bucket list.
 */
package com.ellavik.myplexmusic.dev.ui.video

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ellavik.myplexmusic.dev.data.model.MusicHomeResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.loadResource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The music videos' collection: the video section's rails, read as the home reads its own. */
@HiltViewModel
class VideoViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository
) : AndroidViewModel(app) {

    /**
     * Written by loadResource and observed by the fragment; it holds the last state across views.
     */
    val videoListing: MutableLiveData<Resource<MusicHomeResponse>> = MutableLiveData()

    /**
     * Each call issues a new request; the fragment skips it when this already holds a Success.
     */
    fun getVideoListing(config: ObtevikConfig) = loadResource(videoListing, { it.response?.bucket != null }) {
        homeRepository.getHomeListingFromAPI(
            Constants.SECTION.VIDEO.name.lowercase(), config.languages, config.storeId, config.country,
            config.product, config.userId, 1
        )
    }
}
