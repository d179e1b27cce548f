/*
 * The response is a bare list of rails, each holding Contents with two image sizes and both a
 * singer string and an artist list. The body vars for position and rail details start null and sit
 * outside equals and copy.
 */
package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist

/** The search screen's landing rails (recommendations before a query is typed). */
data class RecommendedListingResponse(val response: List<Bucket>?) {
    data class Bucket(
        val bucket_id: String?, val name: String?, val content_type: String?,
        val contentList: List<Content>?
    ) {
        data class Content(
            val id: String?, val typeid: Any?, val content_title: String?, val image: String?,
            val image_500: String?, val singer: String?, val description: String?,
            val lang: String?, val artist: List<Artist>?
        ) {
            var index: Int? = null
            var bucketIndex: Int? = null
            var bucketId: String? = null
            var bucketName: String? = null
            var bucketType: String? = null
        }
    }
}
