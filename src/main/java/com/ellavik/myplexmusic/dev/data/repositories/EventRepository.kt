/*
 * Each suspend function passes its arguments unchanged to the same-named APIService call and
 * returns that call's result, with no caching or changes.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.api.APIService

/** Live events: their listing, details, tickets and viewers. */
class EventRepository(private val apiService: APIService) {

    suspend fun getEventDetail(contentId: String, userId: String) = apiService.getEventDetail(contentId, userId)

    suspend fun getLiveStreamCount(contentId: String, userId: String) = apiService.getLiveStreamCount(contentId, userId)

    suspend fun getTicketHistory(userId: String, mobile: String) = apiService.getTicketHistory(userId, mobile)
}
