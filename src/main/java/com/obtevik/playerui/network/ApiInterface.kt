/*
 * Declares the Retrofit endpoints the player uses to fetch content, radio, artist, podcast,
 * playlist, chart and download-threshold data, each as a suspend GET that Retrofit turns into an
 * HTTP call at run time. No method hard-codes its route: most take it through an encoded path
 * parameter substituted into a "{url}" template, while the rest take it through @Url so the
 * caller's string is resolved against the base URL, and an absolute one replaces it. Queries and
 * headers come in as maps the caller builds. The body is parsed into the declared model by the
 * converter of the Retrofit instance that creates the implementation.
 */
package com.obtevik.playerui.network

import com.obtevik.playerui.model.BaseResponse
import com.obtevik.playerui.model.RecentlyPlayedResponse
import com.obtevik.playerui.model.artistbucket.ArtistBucketRootModel
import com.obtevik.playerui.model.artistbucket.ArtistDetailsRootModel
import com.obtevik.playerui.model.artistbucket.ArtistFollowUnFollowModel
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel
import com.obtevik.playerui.model.mymusicpodcast.MyMusicPodcastRootModel
import com.obtevik.playerui.model.nextArtistDetail.EraRadioMetaData
import com.obtevik.playerui.model.nextArtistDetail.MoodDetailMetaDaata
import com.obtevik.playerui.model.nextArtistDetail.artistDetailMetaData
import com.obtevik.playerui.model.podcast.ContentFavStatus
import com.obtevik.playerui.model.podcast.PodcastAddRemFavModel
import com.obtevik.playerui.model.podcast.PodcastRootModel
import com.obtevik.playerui.model.podcast.PodcastSimilarEpisodeRootModel
import com.obtevik.playerui.model.radio.RadioModel
import com.obtevik.playerui.model.similarList.SimilarListRootModel
import com.obtevik.playerui.model.topchart.ChartRootModel
import com.obtevik.playerui.model.userplaylists.CreatePlaylistResponse
import com.obtevik.playerui.model.userplaylists.MostPlayedSongsResponse
import com.obtevik.playerui.model.userplaylists.SearchResponse
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit generates the implementation, so every method must keep a supported return type and
 * annotations or creating the service fails. With a non-nullable return type, a non-2xx reply
 * surfaces as an HttpException thrown from the suspend call rather than as a model.
 */
interface ApiInterface {


    /**
     * Because the path is encoded, slashes and other characters in url are inserted as given, so a
     * value such as "v1/home/list" becomes a multi-segment relative path under the base URL. Query
     * keys and values are also sent unescaped, so callers must percent-encode them first.
     */
    @GET("{url}")
     suspend fun baseCallApi_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): BaseResponse

    @GET
     suspend fun noCacheBaseCallApi_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): BaseResponse

    /**
     * Unlike the map-based methods, these four query values are escaped by Retrofit, and the
     * nullable return type lets the call yield null instead of throwing when the reply has no
     * body.
     */
    @GET
    suspend fun getFollowedArtist(
        @Url url: String,
        @Query("user_id") mUserId: String,
        @Query("start") mStart: String,
        @Query("length") mLength: String,
        @Query("Product") mProduct: String,
        @HeaderMap followedArtist: Map<String, String>
    ): BaseResponse?

    @GET("{url}")
    suspend fun baseRadioCallApi(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): RadioModel

    /**
     * The artist, mood and era radio calls share the same request shape as the general radio call
     * and differ only in the model the body is parsed into.
     */
    @GET("{url}")
    suspend fun baseArtistRadioCallApi(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): artistDetailMetaData

    @GET("{url}")
    suspend fun baseMoodRadioCallApi(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): MoodDetailMetaDaata

    @GET("{url}")
    suspend fun baseEraRadioCallApi(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): EraRadioMetaData

    /**
     * Follow and unfollow go through the same GET, so the action has to be carried in the URL or
     * the query map the caller supplies.
     */
    @GET
    suspend fun baseCallApiForArtistFollowUnFollow(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): ArtistFollowUnFollowModel

    @GET("{url}")
    suspend fun baseCallApiForSearchSong_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): SearchResponse

    @GET("{url}")
    suspend fun baseCallApiForMostPlayedSongs_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): MostPlayedSongsResponse

    @GET("{url}")
    suspend fun baseCallApiForRecentlyPlayed_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): RecentlyPlayedResponse

    @GET("{url}")
    suspend fun baseCallApiForCreatePlaylist_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): CreatePlaylistResponse

    /**
     * Fetching user playlists takes a full or relative URL, while creating a playlist above uses
     * the path template, so the two need different kinds of url strings.
     */
    @GET
    suspend fun baseCallApiForGetUserPlaylist_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): UserPlaylistResponse

    @GET("{url}")
    suspend fun chartbaseCallApi_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): ChartRootModel


    @GET("{url}")
    suspend fun baseCallApiForArtistBucket_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): ArtistBucketRootModel

    @GET
    suspend fun baseCallArtistDetails_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): ArtistDetailsRootModel


    @GET
    suspend fun baseCallApiForMyfavPodcastAlbums_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): MyMusicPodcastRootModel

    @GET
    suspend fun baseCallApiForPodcastFavContentStatus_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): ContentFavStatus

    @GET
    suspend fun baseCallApiForPodcastAddRemFav_(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): PodcastAddRemFavModel

    /**
     * Similar episodes and podcast details are reached through the path template and therefore
     * resolve against the base URL.
     */
    @GET("{url}")
    suspend fun baseCallApiForPodcastSimilarEpisodes_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): PodcastSimilarEpisodeRootModel

    @GET("{url}")
    suspend fun baseCallApiForPodcastDetails_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): PodcastRootModel

    @GET("{url}")
    suspend fun baseCallApiForSimilarListInDetailsScreen_(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): SimilarListRootModel

    /**
     * Both download-threshold calls parse into GetDownloadThresholdModel; this one goes through
     * the path template.
     */
    @GET("{url}")
    suspend fun baseCallUpdateApiForDownloadThreshold(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): GetDownloadThresholdModel

    @GET
    suspend fun baseCallApiForDownloadThreshold(
        @Url url: String,
        @QueryMap(encoded = true) queries: MutableMap<String, String>,
        @HeaderMap headers: MutableMap<String, String>
    ): GetDownloadThresholdModel

}
