/*
 * Response carries both rails of Contents and a separate flat contentList of the same Content
 * type. index and bucketIndex start null and sit outside equals, hashCode and copy.
 */
package com.ellavik.myplexmusic.dev.data.model

/** The podcast listing: rails of shows and episodes. */
data class PodcastResponse(val response: Response?) {
    data class Response(val bucket: List<Bucket>?, val contentList: List<Bucket.Content>?) {
        data class Bucket(
            val bucket_id: String?, val bucket_name: String?, val content_type: String?,
            val contentList: List<Content>?
        ) {
            data class Content(
                val id: String?, val typeid: Any?, val content_title: String?, val name: String?,
                val image: String?, val lang: String?
            ) {
                var index: Int? = null
                var bucketIndex: Int? = null
            }
        }
    }
}
