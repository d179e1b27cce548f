package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** The podcast listing, its categories and moods. */
class PodcastRepository(private val apiService: APIService) {
}
