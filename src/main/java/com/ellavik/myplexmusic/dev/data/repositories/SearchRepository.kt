/*
 * Runs a search across all content, or across one kind only (songs, albums, artists, playlists,
 * podcasts or videos), and fetches search recommendations, all through APIService. Each search
 * takes the query and its start and length window from the caller, and the languages and userId
 * from the ObtevikConfig, so callers pass one config instead of two separate values.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig

/** Search by query, its suggestions and its landing rails. */
class SearchRepository(private val apiService: APIService) {

    /**
     * start and length pass through unchanged; any paging arithmetic is left to the caller.
     */
    suspend fun searchAll(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchAll(query, start, length, config.languages, config.userId)

    suspend fun searchSongs(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchSongs(query, start, length, config.languages, config.userId)

    suspend fun searchAlbums(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchAlbums(query, start, length, config.languages, config.userId)

    suspend fun searchArtists(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchArtists(query, start, length, config.languages, config.userId)

    suspend fun searchPlaylists(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchPlaylists(query, start, length, config.languages, config.userId)

    suspend fun searchPodcasts(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchPodcasts(query, start, length, config.languages, config.userId)

    suspend fun searchVideos(config: ObtevikConfig, query: String, start: Int, length: Int) =
        apiService.searchVideos(query, start, length, config.languages, config.userId)

    /**
     * Takes no query: only the config's languages and userId shape the recommendations.
     */
    suspend fun getRecommendations(config: ObtevikConfig) =
        apiService.getSearchRecommendation(config.languages, config.userId)
}
