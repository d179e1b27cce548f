/*
 * Fetches podcast listings: a section's listing, one bucket's full listing and the full category
 * listing. Each forwards its arguments to APIService in the same order and returns the result
 * unchanged, with no caching or thread switch here.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** The podcast listing, its categories and moods. */
class PodcastRepository(private val apiService: APIService) {

    suspend fun getListing(
        section: String, languages: String, storeId: Int, country: String, product: String,
        userId: String, page: Int
    ) = apiService.getListing(section, languages, storeId, country, product, userId, page)

    /**
     * bucketId and bucketType, added to the plain listing's arguments, pick the one bucket to list
     * in full.
     */
    suspend fun getViewAllListing(
        section: String, bucketId: String, bucketType: String, languages: String, storeId: Int,
        country: String, product: String, userId: String, page: Int
    ) = apiService.getViewAllListing(section, bucketId, bucketType, languages, storeId, country, product, userId, page)

    suspend fun getPodcastViewAllCategoryListing(section: String, languages: String, product: String, userId: String) =
        apiService.getPodcastViewAllCategoryListing(section, languages, product, userId)
}
