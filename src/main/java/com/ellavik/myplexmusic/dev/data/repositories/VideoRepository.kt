package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** Music videos: a video's details and the videos like it. */
class VideoRepository(private val apiService: APIService) {
}
