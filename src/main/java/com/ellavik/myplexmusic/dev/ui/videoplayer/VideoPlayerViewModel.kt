/*
 * Holds the player screen's three LiveData, which the screen observes. Each getter hands
 * loadResource the LiveData to fill, a check on the response's content, and the VideoRepository
 * call that fetches it for the content id and the user id from the ObtevikConfig. The
 * similar-videos listing is fetched a page at a time, with the caller choosing start and length,
 * and can be cleared before a new listing begins.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.data.model.VideoDetailResponse
import com.ellavik.myplexmusic.dev.data.model.VideoStreamResponse
import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.loadResource
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The video player: the video's details, the videos like it (a page at a time) and its stream. */
@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    val app: Application,
    private val videoRepository: VideoRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    /**
     * Filled by getVideoDetail; the check passed with it looks at the response's content being
     * non-null.
     */
    val videoDetail: MutableLiveData<Resource<VideoDetailResponse>> = MutableLiveData()
    /**
     * Filled by getSimilarVideo with the page that start and length name.
     */
    val similarVideoListing: MutableLiveData<Resource<SimilarVideoResponse>> = MutableLiveData()
    /**
     * Filled by getVideoStreamDetail; the check passed with it requires a non-empty url.
     */
    val videoStream: MutableLiveData<Resource<VideoStreamResponse>> = MutableLiveData()

    fun getVideoDetail(obtevikConfig: ObtevikConfig, contentId: String) =
        loadResource(videoDetail, { it.content != null }) { videoRepository.getVideoDetail(contentId, obtevikConfig.userId) }

    /**
     * start and length pass straight to the repository; this class does not track which page comes
     * next.
     */
    fun getSimilarVideo(obtevikConfig: ObtevikConfig, contentId: String, start: Int, length: Int) =
        loadResource(similarVideoListing, { it.response?.contentList != null }) {
            videoRepository.getSimilarVideos(contentId, start, length, obtevikConfig.userId)
        }

    /**
     * Setting null drops the last listing, so observers get null until the next getSimilarVideo
     * fills it.
     */
    fun clearSimilarVideoData() {
        similarVideoListing.value = null
    }

    /**
     * A response whose url is null or empty fails the check passed to loadResource.
     */
    fun getVideoStreamDetail(obtevikConfig: ObtevikConfig, contentId: String) =
        loadResource(videoStream, { !it.url.isNullOrEmpty() }) { videoRepository.getVideoStream(contentId, obtevikConfig.userId) }
}
