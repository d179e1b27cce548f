package com.ellavik.myplexmusic.dev.ui.videoplayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.data.model.VideoDetailResponse
import com.ellavik.myplexmusic.dev.data.model.VideoStreamResponse
import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

/** The video player: the video's details, the videos like it (a page at a time) and its stream. */
@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    val app: Application,
    private val videoRepository: VideoRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    val videoDetail: MutableLiveData<Resource<VideoDetailResponse>> = MutableLiveData()
    val similarVideoListing: MutableLiveData<Resource<SimilarVideoResponse>> = MutableLiveData()
    val videoStream: MutableLiveData<Resource<VideoStreamResponse>> = MutableLiveData()

    fun getVideoDetail(obtevikConfig: ObtevikConfig, contentId: String) =
        load(videoDetail, { it.content != null }) { videoRepository.getVideoDetail(contentId, obtevikConfig.userId) }

    fun getSimilarVideo(obtevikConfig: ObtevikConfig, contentId: String, start: Int, length: Int) =
        load(similarVideoListing, { it.response?.contentList != null }) {
            videoRepository.getSimilarVideos(contentId, start, length, obtevikConfig.userId)
        }

    fun clearSimilarVideoData() {
        similarVideoListing.value = null
    }

    fun getVideoStreamDetail(obtevikConfig: ObtevikConfig, contentId: String) =
        load(videoStream, { !it.url.isNullOrEmpty() }) { videoRepository.getVideoStream(contentId, obtevikConfig.userId) }

    /** Posts loading, then the answer, or why there is none (the server's own message when it gives one). */
    private fun <T> load(target: MutableLiveData<Resource<T>>, complete: (T) -> Boolean, call: suspend () -> Response<T>) {
        viewModelScope.launch {
            target.postValue(Resource.Loading())
            try {
                if (!hasInternetConnection(app)) {
                    target.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                val response = call()
                val body = response.body()
                target.postValue(
                    if (response.isSuccessful && body != null && complete(body)) Resource.Success(body)
                    else Resource.Error(errorMessage(response) ?: app.getString(R.string.json_parsing_error))
                )
            } catch (t: Throwable) {
                target.postValue(Resource.Error(
                    app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
            }
        }
    }

    private fun errorMessage(response: Response<*>): String? =
        runCatching { JSONObject(response.errorBody()?.string() ?: "").optString("message") }.getOrNull()?.ifEmpty { null }
}
