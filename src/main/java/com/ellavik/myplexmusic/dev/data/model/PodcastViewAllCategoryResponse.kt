package com.ellavik.myplexmusic.dev.data.model

/** The podcast categories, all at once, for the categories rail's "view all". */
data class PodcastViewAllCategoryResponse(val response: Response?) {
    data class Response(val contents: List<Content>?) {
        data class Content(
            val id: String?, val typeid: Any?, val title: String?, val image: String?, val lang: String?
        )
    }
}
