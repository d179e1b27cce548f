/*
 * Loads the playlist listing a page at a time and keeps a running result. The first page read is
 * stored whole, and later pages add their content to its list, so each Success posted to the
 * LiveData holds every item read so far. A failure posts an Error and leaves the page number
 * unchanged.
 */
package com.ellavik.myplexmusic.dev.ui.playlists

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.PlaylistListingResponse
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The playlists landing, a page at a time in the user's languages: each page is appended to the
 * first, so every success carries the whole list so far.
 */
@HiltViewModel
class PlaylistsViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository,
    private val preferenceProvider: PreferenceProvider,
) : AndroidViewModel(app) {

    private val listing: MutableLiveData<Resource<PlaylistListingResponse>> = MutableLiveData()
    /**
     * This is the page the next call asks for. It advances only after a page is read and accepted,
     * so a failed call is retried with the same page.
     */
    private var page = 1
    private var response: PlaylistListingResponse? = null

    fun getListing(): LiveData<Resource<PlaylistListingResponse>> = listing

    /** Reads the next page. */
    fun getListing(config: ObtevikConfig) {
        viewModelScope.launch {
            listing.postValue(Resource.Loading())
            try {
                // With no connection, an Error follows Loading right away and no request is made.
                if (!hasInternetConnection(app)) {
                    listing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val answer = homeRepository.getPlaylistListingFromAPI(
                    Constants.SECTION.PLAYLIST.name.lowercase(), config.languages, config.storeId,
                    config.country, config.product, config.userId, page
                )
                val body = answer.body()
                // An HTTP failure or a body without a playlist is reported as a parsing error.
                if (!answer.isSuccessful || body?.playlist == null) {
                    listing.postValue(Resource.Error(app.getString(R.string.json_parsing_error)))
                    return@launch
                }
                page++
                val first = response
                // Example: page 1 brings 10 items and is stored. Page 2 brings 8, which are added
                // to the stored list, so the Success carries all 18. If the stored list is null,
                // nothing is appended.
                if (first == null) response = body
                else body.playlist.contentList?.let { first.playlist?.contentList?.addAll(it) }
                listing.postValue(Resource.Success(response ?: body))
            } catch (t: Throwable) {
                // An IOException is reported as a network failure, and any other throwable as a
                // parsing error.
                listing.postValue(
                    Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error))
                )
            }
        }
    }
}
