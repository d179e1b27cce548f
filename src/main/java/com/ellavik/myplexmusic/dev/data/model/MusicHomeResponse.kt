package com.ellavik.myplexmusic.dev.data.model

/** The music home: its rails, in order, with their first items. */
data class MusicHomeResponse(val response: Response?) {
    data class Response(val bucket: ArrayList<Bucket>?)
}
