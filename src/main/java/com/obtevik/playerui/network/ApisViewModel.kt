/*
 * Builds and runs the player UI's requests to the content API. Each public call joins one of the
 * companion path prefixes with an endpoint name, then builds a query map that always carries
 * user_id, and a header map with product and user id. Both maps are read from preferences at
 * request time and passed to ApiHelper inside load. Load turns the call into a LiveData that runs
 * on the IO dispatcher. Some calls unwrap the BaseResponse envelope through answer, which checks
 * for status 200 and parses the response element with Gson. The done calls reduce the envelope to
 * a 200 check. The rest return ApiHelper's model, or its response field, with no check.
 */
package com.obtevik.playerui.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.model.AlbumDetail
import com.obtevik.playerui.model.BaseResponse
import com.obtevik.playerui.model.PlaylistDetail
import com.obtevik.playerui.model.ShareUrlDetails
import com.obtevik.playerui.model.SongDetail
import com.obtevik.playerui.model.SongList
import com.obtevik.playerui.model.artistbucket.ArtistBucketResponse
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel
import com.obtevik.playerui.model.mymusicpodcast.MyMusicPodcastResponse
import com.obtevik.playerui.model.podcast.ContentFavStatus
import com.obtevik.playerui.model.podcast.PodcastAddRemFavModel
import com.obtevik.playerui.model.podcast.PodcastResponse
import com.obtevik.playerui.model.podcast.PodcastSimilarEpisodeRootModel
import com.obtevik.playerui.model.similarList.SimilarListRootModel
import com.obtevik.playerui.model.topchart.ChartRootModel
import com.obtevik.playerui.model.userplaylists.CreatePlaylistResponse
import com.obtevik.playerui.model.userplaylists.MostPlayedSongsResponse
import com.obtevik.playerui.model.userplaylists.Playlists
import com.obtevik.playerui.model.userplaylists.SearchResponse
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.Resource
import kotlinx.coroutines.Dispatchers

/**
 * The player UI's calls to the content API. Each answers a LiveData that gives loading, then the
 * data or the error.
 */
class ApisViewModel(private val apiHelper: ApiHelper) : ViewModel() {

    /**
     * One Gson instance, shared by every answer parse.
     */
    private val gson = Gson()

    /**
     * A new provider on each call, so a user or product change shows up in the very next request.
     */
    private fun preferences() = PreferenceProvider(ObtevikEvent.chuckerContext)

    /**
     * A missing product name or user id is sent as an empty header value rather than being left
     * out.
     */
    private fun headers(): MutableMap<String, String> {
        val preferences = preferences()
        return hashMapOf<String, String>("PRODUCT" to (preferences.getProductName() ?: ""), "userId" to (preferences.getUserId() ?: ""))
    }

    /**
     * Pairs whose value is null are dropped. Other values are turned into text and URL-encoded as
     * UTF-8. For example, ("query" to "rock hits", "sort" to null) gives user_id plus
     * query=rock+hits. A pair named user_id would replace the stored one.
     */
    private fun queries(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
        val map = hashMapOf<String, String>("user_id" to (preferences().getUserId() ?: ""))
        for ((key, value) in pairs) {
            if (value != null) map[key] = java.net.URLEncoder.encode(value.toString(), "UTF-8")
        }
        return map
    }

    /**
     * Emits loading first, then success with the call's result. Any Exception becomes an error
     * carrying its message, or "Error Occurred!" when there is none. Each call makes a new
     * LiveData, so nothing is cached between calls.
     */
    private fun <T> load(call: suspend () -> T): LiveData<Resource<T>> = liveData<Resource<T>>(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(call()))
        } catch (e: Exception) {
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }

    /** The envelope's answer as the given type; a status other than 200 is an error. */
    private fun <T> answer(response: BaseResponse, type: java.lang.reflect.Type): T {
        // The thrown exception reaches load, which turns it into the error the screens see, with
        // the server's message.
        if (response.status_code != 200) throw IllegalStateException(response.message ?: "failed")
        // A missing response field is read as JSON null, so the parse gives null instead of
        // throwing.
        return gson.fromJson<T>(response.response ?: com.google.gson.JsonNull.INSTANCE, type)
    }

    /**
     * Reified T lets the TypeToken keep the full type, for example SongDetail, which a plain
     * generic would lose. The path goes under CONTENT.
     */
    private suspend inline fun <reified T> content(path: String, vararg pairs: Pair<String, Any?>): T =
        answer(apiHelper.call(CONTENT + path, queries(*pairs), headers()), object : TypeToken<T>() {}.type)

    /**
     * Only the status counts: 200 gives true and anything else false, and the body is ignored. A
     * network failure throws, and load reports it as an error.
     */
    private suspend fun done(path: String, vararg pairs: Pair<String, Any?>): Boolean =
        apiHelper.call(USER + path, queries(*pairs), headers()).status_code == 200

    fun callSongDetail(contentId: String?): LiveData<Resource<SongDetail>> =
        load { content<SongDetail>("song_details", "content" to contentId) }

    fun callAlbumDetail(contentId: String?): LiveData<Resource<AlbumDetail>> =
        load { content<AlbumDetail>("album_details", "content" to contentId) }

    fun callPlaylistDetail(contentId: String?): LiveData<Resource<PlaylistDetail>> =
        load { content<PlaylistDetail>("playlist_details", "content" to contentId) }

    /**
     * The chart model comes back as ApiHelper returns it, without the 200 check used by content.
     */
    fun callChartDetail(contentId: String?): LiveData<Resource<ChartRootModel>> =
        load { apiHelper.chart(CONTENT + "chart_details", queries("content" to contentId), headers()) }

    fun callSimilarSong(contentId: String?, start: Int, length: Int): LiveData<Resource<SongList>> =
        load { content<SongList>("similar_songs", "content" to contentId, "start" to start, "length" to length) }

    fun callShareUrl(contentId: String?, type: String?): LiveData<Resource<ShareUrlDetails>> =
        load { content<ShareUrlDetails>("share_url", "content" to contentId, "type" to type) }

    /**
     * Only the envelope's response is handed on, with no status check.
     */
    fun callArtistBucket(contentId: String?): LiveData<Resource<ArtistBucketResponse>> =
        load { apiHelper.artistBucket(CONTENT + "artist_bucket", queries("content" to contentId), headers()).response }

    fun getSimilarAlbumDetails(contentId: String?) = similar("album", contentId)

    fun getSimilarPlaylistDetails(contentId: String?) = similar("playlist", contentId)

    fun getSimilarPodcastDetails(contentId: String?) = similar("podcast", contentId)

    /**
     * The type query is the literal album, playlist or podcast chosen by the three public
     * wrappers.
     */
    private fun similar(type: String, contentId: String?): LiveData<Resource<SimilarListRootModel>> =
        load { apiHelper.similarList(CONTENT + "similar_list", queries("type" to type, "content" to contentId), headers()) }

    fun callSearchApi(query: String?): LiveData<Resource<SearchResponse>> =
        load { apiHelper.searchSong(CONTENT + "search_songs", queries("query" to query), headers()) }

    /**
     * Calls the same fav_status request as getPodcastFavItemStatus.
     */
    fun getContentFavStatus(contentId: String?, type: String?) = favStatus(contentId, type)

    fun getPodcastFavItemStatus(contentId: String?, type: String?) = favStatus(contentId, type)

    private fun favStatus(contentId: String?, type: String?): LiveData<Resource<ContentFavStatus>> =
        load { apiHelper.favStatus(USER + "fav_status", queries("content" to contentId, "type" to type), headers()) }

    fun callAddToFav(contentId: String?, type: String?): LiveData<Resource<Boolean>> =
        load { done("add_fav", "content" to contentId, "type" to type) }

    fun callRemoveFav(contentId: String?, type: String?): LiveData<Resource<Boolean>> =
        load { done("remove_fav", "content" to contentId, "type" to type) }

    fun callPodcastAddFav(contentId: String?, type: String?) = podcastFav("add_fav", contentId, type)

    fun callPodcastRemFav(contentId: String?, type: String?) = podcastFav("remove_fav", contentId, type)

    /**
     * Checks the status the same way answer does, but returns the whole model rather than a parsed
     * response.
     */
    private fun podcastFav(path: String, contentId: String?, type: String?): LiveData<Resource<PodcastAddRemFavModel>> =
        load {
            val answer = apiHelper.podcastFav(USER + path, queries("content" to contentId, "type" to type), headers())
            if (answer.status_code != 200) throw IllegalStateException(answer.message ?: "failed")
            answer
        }

    /** The user's favourites of one type (song, album, playlist, artist ...), a page at a time. */
    fun callSongsFragmentList(type: String?, start: Int, length: Int, sort: String?): LiveData<Resource<SongList>> =
        load { answer(apiHelper.call(USER + "fav_list", queries("type" to type, "start" to start, "length" to length, "sort" to sort), headers()), SongList::class.java) }

    /**
     * Playlists come from the same fav_list request; only the type tells them apart.
     */
    fun callPlaylistFragmentList(type: String?, start: Int, length: Int, sort: String?) =
        callSongsFragmentList(type, start, length, sort)

    /**
     * Artists are always asked for in titleasc order.
     */
    fun callArtistFavouriteList(start: Int, length: Int) = callSongsFragmentList("artist", start, length, "titleasc")

    fun callMyMusicPodcastAlbum(start: Int, length: Int, sort: String?): LiveData<Resource<MyMusicPodcastResponse>> =
        load { apiHelper.myFavPodcastAlbums(USER + "fav_podcasts", queries("start" to start, "length" to length, "sort" to sort), headers()).response }

    /**
     * Podcast calls go under the PODCAST prefix and name the content content_id rather than
     * content.
     */
    fun callPodcastDetails(contentId: String?): LiveData<Resource<PodcastResponse>> =
        load { apiHelper.podcastDetails(PODCAST + "podcast_details", queries("content_id" to contentId), headers()).response }

    fun getPodcastSimilarEpisodes(contentId: String?, start: Int, length: Int): LiveData<Resource<PodcastSimilarEpisodeRootModel>> =
        load { apiHelper.podcastSimilarEpisodes(PODCAST + "similar_episodes", queries("content_id" to contentId, "start" to start, "length" to length), headers()) }

    /**
     * A TypeToken carries List<Playlists>, since a Class object cannot hold the element type.
     */
    fun callUserPlaylists(type: String?): LiveData<Resource<List<Playlists>>> =
        load { answer<List<Playlists>>(apiHelper.call(USER + "playlists", queries("type" to type), headers()), object : TypeToken<List<Playlists>>() {}.type) }

    fun callGetUserPlaylist(playlistId: String?, type: String?): LiveData<Resource<UserPlaylistResponse>> =
        load { apiHelper.userPlaylist(USER + "playlist_details", queries("id" to playlistId, "type" to type), headers()) }

    /**
     * contentIds is sent as one value, so its commas are encoded. For example, "12,15" goes out as
     * 12%2C15.
     */
    fun callCreatePlaylistApi(title: String?, type: String?, contentIds: String?): LiveData<Resource<CreatePlaylistResponse>> =
        load { apiHelper.createPlaylist(USER + "playlist_create", queries("title" to title, "type" to type, "content" to contentIds), headers()) }

    /**
     * Shares the create call's request function and answer type; only the path and the id and
     * position queries differ.
     */
    fun callAddToPlaylistApi(playlistId: String?, type: String?, contentIds: String?, position: String?): LiveData<Resource<CreatePlaylistResponse>> =
        load { apiHelper.createPlaylist(USER + "playlist_add", queries("id" to playlistId, "type" to type, "content" to contentIds, "position" to position), headers()) }

    /** Removes the songs from the playlist; with no songs named, deletes the playlist. */
    fun callDeletePlaylistApi(playlistId: String?, type: String?, contentIds: String?): LiveData<Resource<Boolean>> =
        load { done("playlist_delete", "id" to playlistId, "type" to type, "content" to contentIds) }

    /**
     * Sends no query but user_id.
     */
    fun callGetMostPlayedSongs(): LiveData<Resource<MostPlayedSongsResponse>> =
        load { apiHelper.mostPlayedSongs(USER + "most_played", queries(), headers()) }

    /** Tells the server of downloads done; it answers the free limit and whether more may follow. */
    fun callUpdateDownloadThresholdCount(count: Any?): LiveData<Resource<GetDownloadThresholdModel>> =
        load { apiHelper.downloadThreshold(USER + "download_threshold", queries("count" to count), headers()) }

    /** The songs of a radio: by artist, mood or era, or a live one. */
    fun callRadio(contentType: String?, bucketId: String?): LiveData<Resource<com.obtevik.playerui.model.radio.RadioModel>> =
        load {
            // Built once and shared by every branch, so each radio request carries the same type
            // and content.
            val queries = queries("type" to contentType, "content" to bucketId)
            // Artist, mood and era radios answer with their own types. Their response is wrapped
            // in a new RadioModel so every branch yields one type. Any other type, null included,
            // goes to the general radio call.
            when (contentType) {
                "artist_radio" -> com.obtevik.playerui.model.radio.RadioModel().apply { response = apiHelper.artistRadio(CONTENT + "artist_radio", queries, headers()).response }
                "mood_radio" -> com.obtevik.playerui.model.radio.RadioModel().apply { response = apiHelper.moodRadio(CONTENT + "mood_radio", queries, headers()).response }
                "era_radio" -> com.obtevik.playerui.model.radio.RadioModel().apply { response = apiHelper.eraRadio(CONTENT + "era_radio", queries, headers()).response }
                else -> apiHelper.radio(CONTENT + "radio", queries, headers())
            }
        }

    /**
     * Relative paths; each request adds an endpoint name to one of them. Podcast calls use their
     * own segment.
     */
    companion object {
        const val CONTENT = "webservice/thirdparty/content/music/"
        const val USER = "webservice/thirdparty/user/music/"
        const val PODCAST = "webservice/ixtania/content/music/"
    }
}
