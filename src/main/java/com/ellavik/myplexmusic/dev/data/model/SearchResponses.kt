/*
 * Six per-kind search answers share one shape: a Response with the page's contentList and total.
 * Each kind's Content lists only the fields that kind has. SearchAllResponse drops the wrapper and
 * holds contentList and total directly.
 */
package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist

/** Search by query, one answer per kind of result: the page's items and how many there are. */
data class SearchSongResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        /**
         * index is declared in the body, so it is outside equals, hashCode and copy. Two results
         * with the same fields but indexes 1 and 2 compare equal, and copy() leaves index at null.
         */
        data class Content(
            val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
            val image: String?, val lang: String?, val artist: List<Artist>?, val duration: String?,
            val album_id: String?, val album_name: String?
        ) { var index: Int? = null }
    }
}

data class SearchAlbumResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        /**
         * Same fields as the playlist Content below, but a separate type, so the two lists are not
         * interchangeable.
         */
        data class Content(
            val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
            val image: String?, val lang: String?
        ) { var index: Int? = null }
    }
}

data class SearchArtistResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        /**
         * Artists carry no subtitle, language or duration.
         */
        data class Content(val content_id: String?, val type: String?, val title: String?, val image: String?) {
            var index: Int? = null
        }
    }
}

data class SearchPlaylistResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        data class Content(
            val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
            val image: String?, val lang: String?
        ) { var index: Int? = null }
    }
}

data class SearchPodcastResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        data class Content(
            val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
            val image: String?, val lang: String?, val artist: List<Artist>?
        ) { var index: Int? = null }
    }
}

data class SearchVideoResponse(val response: Response?) {
    /**
     * total is a non-null Int here, unlike the other search responses.
     */
    data class Response(val contentList: ArrayList<Content>?, val total: Int) {
        data class Content(
            val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
            val image: String?, val lang: String?, val duration: String?
        ) { var index: Int? = null }
    }
}

/** Search by query over every kind at once: the page's items, each with its kind, and how many. */
data class SearchAllResponse(val contentList: ArrayList<Content>?, val total: Int?) {
    /**
     * Unlike the per-kind Contents, this one has no index var and no artist list.
     */
    data class Content(
        val content_id: String?, val type: String?, val title: String?, val subtitle: String?,
        val image: String?, val lang: String?, val album_id: String?, val album_name: String?
    )
}
