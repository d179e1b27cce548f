package com.ellavik.myplexmusic.dev.data.model

/** A music video's details: what the player shows over it and what its analytics carry. */
data class VideoDetailResponse(val content: Content?) {
    data class Content(
        val content_id: Int?, val type: String?, val title: String?, val album_id: String?,
        val album_name: String?, val singers: String?, val plays_count: String?, val duration: Int?,
        val language: String?, val genre: String?, val mood: String?, val relyear: String?,
        val lyricist: String?, val music_director: String?, val cast: String?,
        val attribute_tempo: String?, val attribute_censor_rating: String?, val images: Images?
    )

    data class Images(val image_700x394: List<String>?)
}

/** Where a music video's stream is played from. */
data class VideoStreamResponse(val url: String?)
