package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** Search by query, its suggestions and its landing rails. */
class SearchRepository(private val apiService: APIService) {
}
