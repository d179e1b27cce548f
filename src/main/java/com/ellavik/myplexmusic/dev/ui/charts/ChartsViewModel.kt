/*
 * Loads chart rails one page at a time from HomeRepository and publishes the running result on a
 * LiveData of Resource. The page counter and listingResponse persist across calls. The page
 * advances only after a usable response, and each new page is merged into the first response
 * object. After every merge, bucket and content positions are renumbered so they match the whole
 * list. Observe getListing() and call getListing(config, section) once for each further page.
 */
package com.ellavik.myplexmusic.dev.ui.charts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The charts landing, a page of rails at a time in the user's languages: each page's rails are
 * appended to the first page's (listingResponse), so every success carries all the rails so far.
 */
@HiltViewModel
class ChartsViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository,
    private val preferenceProvider: PreferenceProvider,
) : AndroidViewModel(app) {

    private val listing: MutableLiveData<Resource<ChartResponse>> = MutableLiveData()
    /**
     * Starts at 1 and rises only on success, so a failed or offline call asks for the same page
     * next time.
     */
    private var page = 1
    var listingResponse: ChartResponse? = null
        private set

    fun getListing(): LiveData<Resource<ChartResponse>> = listing

    /** Reads the next page of the section's rails. */
    fun getListing(config: ObtevikConfig, section: String) {
        viewModelScope.launch {
            listing.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    listing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val answer = homeRepository.getChartListingFromAPI(
                    section, config.languages, config.storeId, config.country, config.product, config.userId, page
                )
                val body = answer.body()
                // A failed status, a missing body or missing buckets is reported as a parse error,
                // and page does not advance.
                if (!answer.isSuccessful || body?.response?.buckets == null) {
                    listing.postValue(Resource.Error(app.getString(R.string.json_parsing_error)))
                    return@launch
                }
                page++
                val first = listingResponse
                // Later pages are appended into the object already posted, so earlier observers'
                // data changes in place; a first page of 3 buckets plus a second of 2 gives 5.
                if (first == null) listingResponse = body
                else first.response?.buckets?.addAll(body.response.buckets)
                // listingResponse is set by this point; the fallback only satisfies the nullable
                // type.
                val all = listingResponse ?: body
                // With 3 buckets already present and 2 appended, the new buckets get index 3 and
                // 4. Each content item gets its position within its bucket and that bucket's
                // index.
                all.response?.buckets?.forEachIndexed { index, bucket ->
                    bucket.index = index
                    bucket.contentList?.forEachIndexed { position, content ->
                        content.index = position
                        content.bucketIndex = index
                    }
                }
                // Success always carries the whole accumulated response, not just the new page.
                listing.postValue(Resource.Success(all))
            } catch (t: Throwable) {
                listing.postValue(
                    Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error))
                )
            }
        }
    }
}
