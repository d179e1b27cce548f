package com.ellavik.myplexmusic.dev.data.model

/** The playlists landing: a page of playlists and how many pages there are (0: none in the user's languages). */
data class PlaylistListingResponse(val playlist: Playlist?) {
    data class Playlist(val contentList: ArrayList<Content>?, val total_page: Int?)
}
