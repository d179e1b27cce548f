package com.ellavik.myplexmusic.dev.ui.podcast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonListingResponse
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The podcast listing: its rails (categories, podcasts), read a page at a time for the user's languages. */
@HiltViewModel
class PodcastViewModel @Inject constructor(
    val app: Application,
    private val podcastRepository: PodcastRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    val listing: MutableLiveData<Resource<CommonListingResponse>> = MutableLiveData()
    private var page = 1

    fun getListing(config: ObtevikConfig, section: String) {
        viewModelScope.launch {
            listing.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    listing.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val response = podcastRepository.getListing(section, config.languages, config.storeId,
                    config.country, config.product, config.userId, page)
                val body = response.body()
                if (response.isSuccessful && body?.buckets != null) {
                    page++
                    listing.postValue(Resource.Success(body))
                } else {
                    listing.postValue(Resource.Error(app.getString(R.string.json_parsing_error)))
                }
            } catch (t: Throwable) {
                listing.postValue(Resource.Error(
                    app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
            }
        }
    }
}
