/*
 * Callback invoked with one artist from an event's detail content.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.data.model.EventDetailResponse

interface ArtistClickListener {
    fun onClick(artist: EventDetailResponse.Response.Content.Artist)
}
