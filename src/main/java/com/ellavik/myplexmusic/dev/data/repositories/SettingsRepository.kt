package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** The user's account and settings on the content side. */
class SettingsRepository(private val apiService: APIService) {

    suspend fun createUserAccount(url: String, request: HashMap<String, String>) =
        apiService.createUserAccount(url, request)
}
