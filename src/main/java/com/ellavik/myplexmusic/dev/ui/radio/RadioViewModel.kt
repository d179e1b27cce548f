/*
 * Fetches radio listing pages through the home repository, using the config's languages, store,
 * country, product and user. Results are published into one LiveData through loadResource. The
 * page counter moves forward only after a successful page that has buckets, so a failed call is
 * retried with the same page number.
 */
package com.ellavik.myplexmusic.dev.ui.radio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellavik.myplexmusic.dev.data.model.CommonListingResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.loadResource
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import retrofit2.Response
import javax.inject.Inject

/**
 * The radio listing (section "radio"): its rails for the user's languages, a page a call, each
 * page's rails added to those read before.
 */
@HiltViewModel
class RadioViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    private val listing: MutableLiveData<Resource<CommonListingResponse>> = MutableLiveData()

    /** The rails read so far. */
    var listingResponse: CommonListingResponse? = null
        private set
    /**
     * Starts at 1, and each getListing call asks for the page held here.
     */
    private var page = 1

    fun getListing(): LiveData<Resource<CommonListingResponse>> = listing

    fun getListing(config: ObtevikConfig, section: String) = loadResource(listing, { it.buckets != null }) {
        val response = homeRepository.getListingFromAPI(section, config.languages, config.storeId, config.country,
            config.product, config.userId, page)
        val buckets = response.body()?.buckets
        // A failed response, or one without buckets, is passed on unchanged. It leaves both page
        // and the stored rails as they were.
        if (!response.isSuccessful || buckets == null) return@loadResource response
        page++
        val shown = listingResponse?.apply { this.buckets?.addAll(buckets) } ?: response.body()
        // The same object is kept and republished, so observers always receive the full set read
        // so far.
        listingResponse = shown
        Response.success(shown)
    }
}
