/*
 * Each suspend function forwards its arguments, in the same order, to one APIService call and
 * returns its result, adding no caching, retries or mapping. Most listings take the same section,
 * languages, storeId, country, product, userId and page. The FromAPI suffix is dropped on the
 * service side.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** The home, its rails' pages, the playlists, charts, radio and events landings, and the ads and quota configuration. */
class HomeRepository(private val apiService: APIService) {

    suspend fun getHomeListingFromAPI(
        section: String, languages: String, storeId: Int, country: String, product: String,
        userId: String, page: Int
    ) = apiService.getHomeListing(section, languages, storeId, country, product, userId, page)

    /**
     * View-all adds the rail's bucketId and bucketType after section; the order must match
     * getViewAllListing's.
     */
    suspend fun getViewAllListingFromAPI(
        section: String, bucketId: String, bucketType: String, languages: String, storeId: Int,
        country: String, product: String, userId: String, page: Int
    ) = apiService.getViewAllListing(section, bucketId, bucketType, languages, storeId, country, product, userId, page)

    /**
     * Needs only the product, no user or store.
     */
    suspend fun getLanguageListFromAPI(product: String) = apiService.getLanguageList(product)

    suspend fun getPlaylistListingFromAPI(
        section: String, languages: String, storeId: Int, country: String, product: String, userId: String, page: Int
    ) = apiService.getPlaylistListing(section, languages, storeId, country, product, userId, page)

    suspend fun getChartListingFromAPI(
        section: String, languages: String, storeId: Int, country: String, product: String, userId: String, page: Int
    ) = apiService.getChartListing(section, languages, storeId, country, product, userId, page)

    suspend fun getListingFromAPI(
        section: String, languages: String, storeId: Int, country: String, product: String, userId: String, page: Int
    ) = apiService.getListing(section, languages, storeId, country, product, userId, page)

    /**
     * Unlike the other listings it takes no page number.
     */
    suspend fun getEventListingFromAPI(
        section: String, languages: String, storeId: Int, country: String, product: String, userId: String
    ) = apiService.getEventListing(section, languages, storeId, country, product, userId)

    /**
     * Keyed by product and user only, with no section, language or store.
     */
    suspend fun getAdConfigFromAPI(product: String, userId: String) = apiService.getAdConfig(product, userId)
}
