/*
 * Fetches the home rails, live events, content languages and ad configuration, each in its own
 * coroutine in viewModelScope, so they are cancelled when the view model is cleared. Home, event
 * and language results reach the UI through three LiveData fields. The ad configuration is instead
 * saved to preferences and handed to AdConfigProvider, with nothing posted. Every fetch reads its
 * parameters from the ObtevikConfig passed in, so no request state is kept between calls.
 */
package com.ellavik.myplexmusic.dev.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.AllEventResponse
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.data.model.MusicHomeResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.ellavik.myplexmusic.dev.util.postResource
import com.obtevik.playerui.preferences.AdsPreferences
import com.obtevik.playerui.utils.AdConfigProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The music home: its rails, read for the user's languages, store and product. */
@HiltViewModel
class MusicHomeViewModel @Inject constructor(
    val app: Application,
    private val homeRepository: HomeRepository
) : AndroidViewModel(app) {

    /**
     * Holds Loading, then Success or Error. Values are set with postValue from coroutines, so a
     * Loading may be replaced before any observer sees it.
     */
    val homeListing: MutableLiveData<Resource<MusicHomeResponse>> = MutableLiveData()
    /**
     * Follows the same Loading-then-result sequence as homeListing; LanguageFragment observes it.
     */
    val languageList: MutableLiveData<Resource<LanguageListResponse>> = MutableLiveData()
    /**
     * Filled by safeEventListingCall through postResource.
     */
    val eventListing: MutableLiveData<Resource<AllEventResponse>> = MutableLiveData()

    fun getHomeListing(config: ObtevikConfig, section: String) {
        viewModelScope.launch { safeHomeListingCall(config, section) }
    }

    /**
     * The ads and free-user configuration (the free minutes and the preview's length): kept, and
     * in force from then on. Without it the SDK keeps the last one it read.
     */
    fun getAdConfig(config: ObtevikConfig) {
        viewModelScope.launch {
            // Any failure or a null body leaves nothing saved and AdConfigProvider untouched; the
            // preference is written before the provider is initialised.
            runCatching { homeRepository.getAdConfigFromAPI(config.product, config.userId).body() }.getOrNull()?.let {
                AdsPreferences(app).saveAdConfigJson(it)
                AdConfigProvider.init(it)
            }
        }
    }

    private suspend fun safeHomeListingCall(config: ObtevikConfig, section: String) {
        homeListing.postValue(Resource.Loading())
        try {
            // With no connection the repository is never called, and Error(no_internet) follows
            // the Loading.
            if (!hasInternetConnection(app)) {
                homeListing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                return
            }
            val response = homeRepository.getHomeListingFromAPI(
                section, config.languages, config.storeId, config.country, config.product, config.userId, 1
            )
            val body = response.body()
            // Success needs both a 2xx status and a non-null response.bucket: a 200 whose body
            // lacks bucket posts json_parsing_error, and so does a 500.
            homeListing.postValue(
                if (response.isSuccessful && body?.response?.bucket != null) Resource.Success(body)
                else Resource.Error(app.getString(R.string.json_parsing_error))
            )
        } catch (t: Throwable) {
            // IOException maps to network_failed; every other throwable maps to
            // json_parsing_error.
            homeListing.postValue(
                Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error))
            )
        }
    }

    /** The live events' listing of a section. */
    fun getEventListing(config: ObtevikConfig, section: String) {
        // Goes through the runSafeEventListing extension, which only calls safeEventListingCall.
        viewModelScope.launch { runSafeEventListing(config, section) }
    }

    /**
     * Unlike the home and language calls, the check handed to postResource tests eventList on the
     * body itself, not under response.
     */
    internal suspend fun safeEventListingCall(config: ObtevikConfig, section: String) =
        postResource(eventListing, { it.eventList != null }) {
            homeRepository.getEventListingFromAPI(section, config.languages, config.storeId, config.country, config.product, config.userId)
        }

    /** The content languages to choose among. */
    fun getLanguageList(config: ObtevikConfig) {
        viewModelScope.launch {
            languageList.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    languageList.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    // return@launch ends only this coroutine, so nothing is posted after the
                    // no_internet error.
                    return@launch
                }
                val response = homeRepository.getLanguageListFromAPI(config.product)
                val body = response.body()
                // A 2xx body with null response.languages is reported as json_parsing_error.
                languageList.postValue(
                    if (response.isSuccessful && body?.response?.languages != null) Resource.Success(body)
                    else Resource.Error(app.getString(R.string.json_parsing_error))
                )
            } catch (t: Throwable) {
                languageList.postValue(
                    Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error))
                )
            }
        }
    }
}
