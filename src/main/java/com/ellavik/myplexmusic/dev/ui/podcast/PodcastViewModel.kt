/*
 * Loads three kinds of podcast data from PodcastRepository and publishes each as a Resource in its
 * own LiveData: the landing listing, a rail's view all, and the categories' view all. Each loader
 * runs in viewModelScope, posts Loading, checks the connection first, then maps the answer to
 * Success or Error. IOException becomes the network message and any other throwable the parsing
 * message. The landing and view-all loaders keep page counters that move only on success, and the
 * view all also keeps one merged answer that every later page extends. Each fragment that uses
 * viewModels() gets its own instance, so this state belongs to one screen.
 */
package com.ellavik.myplexmusic.dev.ui.podcast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonListingResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.data.model.PodcastViewAllCategoryResponse
import com.ellavik.myplexmusic.dev.data.model.ViewAllResponse
import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The podcast listing: its rails (categories, podcasts), read a page at a time for the user's
 * languages; a rail's "view all" (its items a page at a time, each page added to the ones before)
 * and the categories' "view all".
 */
@HiltViewModel
class PodcastViewModel @Inject constructor(
    val app: Application,
    private val podcastRepository: PodcastRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    /**
     * Written with postValue, so a Loading followed quickly by the result may reach observers only
     * as the result; the last value stays for new observers.
     */
    val listing: MutableLiveData<Resource<CommonListingResponse>> = MutableLiveData()
    /**
     * The landing page to ask for next. It starts at 1, grows after each success and is never
     * reset.
     */
    private var page = 1

    fun getListing(config: ObtevikConfig, section: String) {
        viewModelScope.launch {
            listing.postValue(Resource.Loading())
            try {
                // Offline means no request is sent and the page counter stays where it was.
                if (!hasInternetConnection(app)) {
                    listing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val response = podcastRepository.getListing(section, config.languages, config.storeId,
                    config.country, config.product, config.userId, page)
                val body = response.body()
                // A successful status alone is not enough: the body must have buckets. For
                // example, a 200 answer with null buckets gives json_parsing_error and leaves page
                // unchanged.
                if (response.isSuccessful && body?.buckets != null) {
                    // Only here does the page move, so a failed call is retried with the same page
                    // number.
                    page++
                    listing.postValue(Resource.Success(body))
                } else {
                    listing.postValue(Resource.Error(app.getString(R.string.json_parsing_error)))
                }
            } catch (t: Throwable) {
                // Catches anything thrown above, the repository call included, and maps it to one
                // of two messages.
                listing.postValue(Resource.Error(
                    app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
            }
        }
    }

    /**
     * Once a first page has arrived, each Success holds the whole merged view all, not only the
     * latest page.
     */
    val viewAllListing: MutableLiveData<Resource<ViewAllResponse>> = MutableLiveData()
    /**
     * Each call replaces the previous answer; nothing is merged here.
     */
    val viewAllPodcastCategoryListing: MutableLiveData<Resource<PodcastViewAllCategoryResponse>> = MutableLiveData()
    /** The view all's items shown so far, and how many of the answer's items they hold. */
    val commonContentViewAll: MutableList<PodcastCommonContent> = mutableListOf()
    var previousCountViewAll = 0
    /** The pages read so far, all in one answer. */
    var viewAllResponse: ViewAllResponse? = null
    /**
     * Counts the pages read so far, and the request asks for this count plus one, so 0 asks for
     * page 1. After pages 1 and 2 succeed it is 2, and the next call asks for page 3.
     */
    var viewAllListingPage = 0

    fun getViewAllListing(config: ObtevikConfig, section: String, bucketId: String, bucketType: String) {
        viewModelScope.launch {
            viewAllListing.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    viewAllListing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val response = podcastRepository.getViewAllListing(section, bucketId, bucketType, config.languages,
                    config.storeId, config.country, config.product, config.userId, viewAllListingPage + 1)
                val body = response.body()
                // Unlike the other loaders, this error carries the HTTP message instead of a
                // string resource, and no check is made on the content list.
                if (!response.isSuccessful || body == null) {
                    viewAllListing.postValue(Resource.Error(
                        "Error while fetching data from service error code is ".plus(response.message())))
                    return@launch
                }
                // Counted only on success, so a failed page is asked for again under the same
                // number.
                viewAllListingPage++
                val shown = viewAllResponse
                // The first page becomes the held answer itself. Later pages add their contentList
                // to its list in place, so the same object is posted each time and grows. If
                // either list is null, that page adds nothing.
                if (shown == null) viewAllResponse = body
                else body.response.contentList?.let { shown.response.contentList?.addAll(it) }
                // viewAllResponse is non-null after the step above, so body here is only a
                // fallback for the type.
                viewAllListing.postValue(Resource.Success(viewAllResponse ?: body))
            } catch (t: Throwable) {
                viewAllListing.postValue(Resource.Error(
                    app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
            }
        }
    }

    fun getPodcastViewAllCategoryListing(config: ObtevikConfig, section: String) {
        viewModelScope.launch {
            viewAllPodcastCategoryListing.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    viewAllPodcastCategoryListing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val response = podcastRepository.getPodcastViewAllCategoryListing(section, config.languages,
                    config.product, config.userId)
                val body = response.body()
                // Needs response.contents. No page number is sent, and only languages, product and
                // userId come from the config.
                if (response.isSuccessful && body?.response?.contents != null) {
                    viewAllPodcastCategoryListing.postValue(Resource.Success(body))
                } else {
                    viewAllPodcastCategoryListing.postValue(Resource.Error(app.getString(R.string.json_parsing_error)))
                }
            } catch (t: Throwable) {
                viewAllPodcastCategoryListing.postValue(Resource.Error(
                    app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
            }
        }
    }
}
