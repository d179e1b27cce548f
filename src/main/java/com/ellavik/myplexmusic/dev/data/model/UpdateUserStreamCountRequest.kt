package com.ellavik.myplexmusic.dev.data.model

/** The host's report of what its user streamed (ObtevikMusic.updateUserStreamCount). */
data class UpdateUserStreamCountRequest(
    val user_id: String?,
    val content_id: String?,
    val content_type: String?,
    val stream_count: Int = 1
)
