/*
 * Forwards requests for a video's detail, its stream and a window of similar videos to APIService,
 * keyed by contentId and userId, and returns each result as is.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** Music videos: a video's details and the videos like it. */
class VideoRepository(private val apiService: APIService) {

    suspend fun getVideoDetail(contentId: String, userId: String) = apiService.getVideoDetail(contentId, userId)

    suspend fun getSimilarVideos(contentId: String, start: Int, length: Int, userId: String) =
        apiService.getSimilarVideos(contentId, start, length, userId)

    suspend fun getVideoStream(contentId: String, userId: String) = apiService.getVideoStream(contentId, userId)
}
