package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** What the user did, reported to the content side. */
class AnalyticsRepository(private val apiService: APIService) {
}
