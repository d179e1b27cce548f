/*
 * A thin layer over ApiInterface, with one suspend function per content API call. Each function
 * passes its path or URL, query map and header map straight to one interface method and returns
 * that method's result as it is. The only state is the interface given at construction. Requests,
 * retries and parsing are left to the interface and to its callers: ApisViewModel builds the maps
 * and reads the answers. The maps are passed by reference, so a caller that changes one after the
 * call has started changes what the interface holds.
 */
package com.obtevik.playerui.network

/** The content API's calls, one suspend function each, over the Retrofit interface. */
class ApiHelper(private val apiInterface: ApiInterface) {

    /**
     * The general call. Its answer is the envelope whose status_code, message and response
     * ApisViewModel reads. The content details, favourite list, user playlists and every yes/no
     * user action there go through this one function.
     */
    suspend fun call(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApi_(path, queries, headers)

    /**
     * Returns the chart model as the interface gives it. ApisViewModel hands it on without any
     * status check.
     */
    suspend fun chart(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.chartbaseCallApi_(path, queries, headers)

    suspend fun similarList(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForSimilarListInDetailsScreen_(path, queries, headers)

    /**
     * Takes a full URL rather than a path. ApisViewModel still passes a relative path joined from
     * its USER prefix.
     */
    suspend fun favStatus(url: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForPodcastFavContentStatus_(url, queries, headers)

    suspend fun podcastFav(url: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForPodcastAddRemFav_(url, queries, headers)

    suspend fun podcastDetails(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForPodcastDetails_(path, queries, headers)

    suspend fun podcastSimilarEpisodes(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForPodcastSimilarEpisodes_(path, queries, headers)

    suspend fun myFavPodcastAlbums(url: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForMyfavPodcastAlbums_(url, queries, headers)

    suspend fun userPlaylist(url: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForGetUserPlaylist_(url, queries, headers)

    /**
     * Used both for creating a playlist and for adding songs to one. The path alone tells the two
     * apart, and both give the same answer type.
     */
    suspend fun createPlaylist(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForCreatePlaylist_(path, queries, headers)

    suspend fun searchSong(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForSearchSong_(path, queries, headers)

    suspend fun mostPlayedSongs(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForMostPlayedSongs_(path, queries, headers)

    suspend fun recentlyPlayed(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForRecentlyPlayed_(path, queries, headers)

    suspend fun artistBucket(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallApiForArtistBucket_(path, queries, headers)

    suspend fun downloadThreshold(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseCallUpdateApiForDownloadThreshold(path, queries, headers)

    /**
     * The general radio. ApisViewModel uses it for any radio type other than artist, mood or era.
     */
    suspend fun radio(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseRadioCallApi(path, queries, headers)

    suspend fun artistRadio(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseArtistRadioCallApi(path, queries, headers)

    suspend fun moodRadio(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseMoodRadioCallApi(path, queries, headers)

    suspend fun eraRadio(path: String, queries: MutableMap<String, String>, headers: MutableMap<String, String>) =
        apiInterface.baseEraRadioCallApi(path, queries, headers)
}
