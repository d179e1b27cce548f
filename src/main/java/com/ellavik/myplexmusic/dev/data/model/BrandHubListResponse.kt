package com.ellavik.myplexmusic.dev.data.model

/** A brand hub: its lists, each with its layout type and items. */
data class BrandHubListResponse(val response: Response?) {
    data class Response(val data: List<ListData>?) {
        data class ListData(
            val id: String?, val title: String?, val content_type_id: String?,
            val image: String?, val contentList: List<Content>?
        )
    }
}
