/*
 * Declares the content service's HTTP calls for Retrofit, which supplies the implementation. Each
 * method is a suspend function, so it must be called from a coroutine, and each returns the raw
 * Response, leaving the caller to check the status and read the body. Four methods share the
 * listing path and differ only in the section sent and the type the reply is parsed into, so a
 * caller must pair each section with its matching method. Every call except account creation and
 * the language list sends a user_id, and the listing calls also share language, store_id, country
 * and product.
 */
package com.ellavik.myplexmusic.dev.data.api

import com.ellavik.myplexmusic.dev.data.model.AccountResponse
import com.ellavik.myplexmusic.dev.data.model.AllEventResponse
import com.ellavik.myplexmusic.dev.data.model.CommonListingResponse
import com.ellavik.myplexmusic.dev.data.model.EventDetailResponse
import com.ellavik.myplexmusic.dev.data.model.LiveStreamCountResponse
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.data.model.MusicHomeResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAlbumResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAllResponse
import com.ellavik.myplexmusic.dev.data.model.SearchArtistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPlaylistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPodcastResponse
import com.ellavik.myplexmusic.dev.data.model.SearchSongResponse
import com.ellavik.myplexmusic.dev.data.model.SearchVideoResponse
import com.ellavik.myplexmusic.dev.data.model.PlaylistListingResponse
import com.ellavik.myplexmusic.dev.data.model.ChartResponse
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.data.model.PodcastViewAllCategoryResponse
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.data.model.TicketHistoryResponse
import com.ellavik.myplexmusic.dev.data.model.VideoDetailResponse
import com.ellavik.myplexmusic.dev.data.model.VideoStreamResponse
import com.ellavik.myplexmusic.dev.data.model.ViewAllResponse
import com.obtevik.playerui.model.adconfig.AdConfiguration
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The content API that the SDK's screens read through their repositories. */
interface APIService {

    /**
     * There is no fixed path: the full address comes from url. The map's entries are sent as the
     * request body through whichever converter the Retrofit instance was built with.
     */
    @POST
    suspend fun createUserAccount(@Url url: String, @Body body: HashMap<String, String>): Response<AccountResponse>

    /**
     * Each argument becomes a query parameter under the name in its annotation, URL-encoded by
     * Retrofit. All are non-null Kotlin types, so none can be left out of the request; storeId and
     * page are sent as their decimal text.
     */
    @GET("webservice/thirdparty/content/music/home_listing")
    suspend fun getHomeListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String,
        @Query("page") page: Int
    ): Response<MusicHomeResponse>

    /** The content languages the user may choose among. */
    @GET("webservice/thirdparty/content/music/language_list")
    suspend fun getLanguageList(@Query("product") product: String): Response<LanguageListResponse>

    /** The podcast and radio listings (section "podcast" or "radio"), a page of rails a call. */
    @GET("webservice/thirdparty/content/music/listing")
    suspend fun getListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String,
        @Query("page") page: Int
    ): Response<CommonListingResponse>

    /** The playlists landing (section "playlist"), a page of playlists a call. */
    @GET("webservice/thirdparty/content/music/listing")
    suspend fun getPlaylistListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String,
        @Query("page") page: Int
    ): Response<PlaylistListingResponse>

    /** The charts landing (section "topcharts"), a page of chart rails a call. */
    @GET("webservice/thirdparty/content/music/listing")
    suspend fun getChartListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String,
        @Query("page") page: Int
    ): Response<ChartResponse>

    /**
     * Adds bucket_id and bucket_type to the listing parameters. The rest, page included, carry the
     * same query names as getHomeListing, and the reply parses into ViewAllResponse.
     */
    @GET("webservice/thirdparty/content/music/view_all")
    suspend fun getViewAllListing(
        @Query("section") section: String,
        @Query("bucket_id") bucketId: String,
        @Query("bucket_type") bucketType: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String,
        @Query("page") page: Int
    ): Response<ViewAllResponse>

    /** The podcast categories of a section, for its categories rail's "view all". */
    @GET("webservice/thirdparty/content/music/podcast_categories")
    suspend fun getPodcastViewAllCategoryListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("product") product: String,
        @Query("user_id") userId: String
    ): Response<PodcastViewAllCategoryResponse>

    /** Search by query, one kind of result a call: a page from start (1-based) of length items. */
    @GET("webservice/thirdparty/content/music/search?type=all")
    suspend fun searchAll(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchAllResponse>

    /**
     * Retrofit keeps the type query written in the path and appends the annotated values after it.
     * The request therefore carries type=song followed by query, start, length, language and
     * user_id.
     */
    @GET("webservice/thirdparty/content/music/search?type=song")
    suspend fun searchSongs(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchSongResponse>

    /**
     * Uses the same parameters as searchSongs, with type=album fixed in the path; only the
     * response type differs.
     */
    @GET("webservice/thirdparty/content/music/search?type=album")
    suspend fun searchAlbums(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchAlbumResponse>

    /**
     * Artist results parse into SearchArtistResponse, and start and length page them just as in
     * the other searches.
     */
    @GET("webservice/thirdparty/content/music/search?type=artist")
    suspend fun searchArtists(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchArtistResponse>

    /**
     * type=playlist is fixed in the path; the query text is URL-encoded by Retrofit, so spaces or
     * symbols in it are sent safely as a parameter.
     */
    @GET("webservice/thirdparty/content/music/search?type=playlist")
    suspend fun searchPlaylists(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchPlaylistResponse>

    /**
     * Podcast results use the same paging as the other searches: start picks the first item and
     * length the page size.
     */
    @GET("webservice/thirdparty/content/music/search?type=podcast")
    suspend fun searchPodcasts(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchPodcastResponse>

    /**
     * type=video is fixed in the path, and the reply parses into SearchVideoResponse, which
     * differs from the video types used by the detail calls.
     */
    @GET("webservice/thirdparty/content/music/search?type=video")
    suspend fun searchVideos(@Query("query") query: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("language") language: String, @Query("user_id") userId: String): Response<SearchVideoResponse>

    /** The search landing's rails: songs, artists, playlists, albums and videos for the user's languages. */
    @GET("webservice/thirdparty/content/music/search_recommendation")
    suspend fun getSearchRecommendation(@Query("language") language: String, @Query("user_id") userId: String): Response<RecommendedListingResponse>

    /**
     * The reply is parsed into AdConfiguration from the player UI package, keyed only by product
     * and user.
     */
    @GET("webservice/thirdparty/content/music/ad_config")
    suspend fun getAdConfig(@Query("product") product: String, @Query("user_id") userId: String): Response<AdConfiguration>

    /** A music video's details, the videos like it (a page from start, 1-based) and its stream. */
    @GET("webservice/thirdparty/content/music/video_details")
    suspend fun getVideoDetail(@Query("content") contentId: String, @Query("user_id") userId: String): Response<VideoDetailResponse>

    /**
     * start and length page the similar videos, and contentId names the video they are compared
     * with.
     */
    @GET("webservice/thirdparty/content/music/similar_videos")
    suspend fun getSimilarVideos(@Query("content") contentId: String, @Query("start") start: Int, @Query("length") length: Int,
        @Query("user_id") userId: String): Response<SimilarVideoResponse>

    /**
     * The stream is fetched apart from the details, by the same content id and user, so one can be
     * requested without the other.
     */
    @GET("webservice/thirdparty/content/music/video_stream")
    suspend fun getVideoStream(@Query("content") contentId: String, @Query("user_id") userId: String): Response<VideoStreamResponse>

    /** A live event's page and how many watch it now. */
    @GET("webservice/thirdparty/content/music/event_details")
    suspend fun getEventDetail(@Query("content") contentId: String, @Query("user_id") userId: String): Response<EventDetailResponse>

    /**
     * Takes the same content id and user as getEventDetail, but returns only the live count.
     */
    @GET("webservice/thirdparty/content/music/live_count")
    suspend fun getLiveStreamCount(@Query("content") contentId: String, @Query("user_id") userId: String): Response<LiveStreamCountResponse>

    /** The live events' listing (section "events"). */
    @GET("webservice/thirdparty/content/music/listing")
    suspend fun getEventListing(
        @Query("section") section: String,
        @Query("language") language: String,
        @Query("store_id") storeId: Int,
        @Query("country") country: String,
        @Query("product") product: String,
        @Query("user_id") userId: String
    ): Response<AllEventResponse>

    /** The tickets the user bought, for the number they were bought for. */
    @GET("webservice/thirdparty/user/music/ticket_history")
    suspend fun getTicketHistory(@Query("user_id") userId: String, @Query("mobile") mobile: String): Response<TicketHistoryResponse>
}
