package com.ellavik.myplexmusic.dev.data.model

/** One page of a rail's items, for its "view all" screen. */
data class ViewAllResponse(val response: Response) {
    data class Response(
        val bucket_id: String?, val bucket_name: String?, val content_type: String?,
        val contentList: ArrayList<Content>?, val total: Int?
    )
}
