/*
 * Loads a paged "view all" content listing through HomeRepository and publishes the state of each
 * request (loading, success, error) on viewAllListing. getViewAllListing starts
 * safeViewAllListingCall in viewModelScope. That call checks connectivity, requests the page held
 * in viewAllListingPage and passes the response to handleViewAllListingResponse. The handler
 * merges each new page into the one viewAllResponse kept across calls and, when ads may be shown,
 * inserts ad placeholder Content items into the merged list. The page number and the ad positions
 * persist between calls, so each load continues where the previous one stopped.
 */
package com.ellavik.myplexmusic.dev.ui.viewall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.ViewAllResponse
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.toAdInt
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response

@HiltViewModel
class MusicViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository,
    private val preferenceProvider: PreferenceProvider,
) : AndroidViewModel(app) {

    private val TAG = MusicViewModel::class.java.simpleName

    /**
     * Observers always get the whole accumulated response, not only the latest page.
     */
    var viewAllListing: MutableLiveData<Resource<ViewAllResponse>> = MutableLiveData()
        private set;
    /**
     * Advanced only after a successful response with a body, so a failed load asks for the same
     * page again.
     */
    var viewAllListingPage = 1
    var viewAllResponse: ViewAllResponse? = null

    // ads param
    var currentAdIndex = 2
    /**
     * Read once when the view model is built, so later changes to the ad config are not picked up.
     */
    var adInterval = AdConfigProvider.getInstance()?.response?.hungmamusic_vi_video_listing_300x250_ad1?.loop_after_n_buckets.toAdInt()
        private set
    /**
     * Postfix number for the next ad item, counting from 1 across all pages.
     */
    var adIndex = 1

    fun getViewAllListing(obtevikConfig: ObtevikConfig, section: String, bucketId: String, bucketType: String) {
        viewModelScope.launch {
            safeViewAllListingCall(obtevikConfig, section, bucketId, bucketType)
        }
    }

    private fun handleViewAllListingResponse(response: Response<ViewAllResponse>): Resource<ViewAllResponse> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                viewAllListingPage++
                if (viewAllResponse == null) {
                    viewAllResponse = resultResponse
                } else {
                    // Later pages are appended in place to the first page's list; if either list
                    // is null, the new page's items are dropped.
                    val viewListOld = viewAllResponse?.response?.contentList
                    val viewListNew = resultResponse.response.contentList
                    if (viewListNew != null && viewListOld != null) {
                        viewListOld.addAll(viewListNew)
                    }
                }


                // add ads
                if (preferenceProvider.canShowAds()) {
                    viewAllResponse?.response?.contentList?.let { viewList ->
                        if (viewList.size > currentAdIndex) {
                            // the list grows with every inserted ad, so the bound is re-read each pass
                            while (currentAdIndex < viewList.size) {
                                viewList.add(
                                    currentAdIndex, Content(id = "in_list_ads${currentAdIndex}", typeid = "in_list_ads").apply {
                                        adUnitIdIndex = 3
                                        adPostfixIndex = this@MusicViewModel.adIndex++
                                    }
                                )
                                // With adInterval 4 and ten items, ads go in at index 2 (size
                                // becomes 11) and then at 7 (size 12). 12 is not below 12, so the
                                // loop stops and keeps 12 for the next page. This leaves four
                                // content items between ads.
                                currentAdIndex += (adInterval + 1)
                            }
                        }
                    }
                }
                // Returns the merged response, which includes all earlier pages and the inserted
                // ads.
                return Resource.Success(viewAllResponse ?: resultResponse)
            }
        }
        // Reached on an unsuccessful status or when the body is null.
        return Resource.Error(
            "Error while fetching data from service error code is ".plus(response.message())
        )

    }

    private suspend fun safeViewAllListingCall(obtevikConfig: ObtevikConfig, section: String, bucketId:String, bucketType:String) {
        // Loading is posted before the connectivity check. postValue lets this run off the main
        // thread.
        viewAllListing.postValue(Resource.Loading())
        try {
            if (hasInternetConnection(app)) {
                val response = homeRepository.getViewAllListingFromAPI(section, bucketId, bucketType, obtevikConfig.languages, obtevikConfig.storeId, obtevikConfig.country, obtevikConfig.product, obtevikConfig.userId, viewAllListingPage)
                viewAllListing.postValue(handleViewAllListingResponse(response))
            } else {
                viewAllListing.postValue(Resource.Error(app.resources.getString(R.string.no_internet)))
            }
        } catch (t: Throwable) {
            // An IOException is reported as a network failure; any other throwable is reported
            // with the JSON parsing message.
            when (t) {
                is IOException -> viewAllListing.postValue(Resource.Error(app.resources.getString(R.string.network_failed)))
                else -> viewAllListing.postValue(Resource.Error(app.resources.getString(R.string.json_parsing_error)))
            }
        }
    }
}
