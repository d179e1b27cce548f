/*
 * Response lists the category's shows as flat Content items, each naming its artist by a single
 * string.
 */
package com.ellavik.myplexmusic.dev.data.model

/** The shows of one podcast category. */
data class PodcastCategoryResponse(val response: Response?) {
    data class Response(val contentList: List<Content>?) {
        data class Content(
            val id: String?, val typeid: Any?, val content_title: String?, val image: String?,
            val lang: String?, val artist_name: String?
        )
    }
}
