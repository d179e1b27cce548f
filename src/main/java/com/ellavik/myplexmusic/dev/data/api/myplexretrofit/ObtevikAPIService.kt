/*
 * Builds and holds the app's two Retrofit clients and exposes their endpoints. getInstance creates
 * the singleton once, and initSetup then stores the preference provider and context in the
 * companion and builds both clients. The main client's OkHttp chain adds PRODUCT and API-KEY
 * headers, applies per-request timeouts and reports timing and errors as analytics events, while a
 * second, plain client backs ViApiService. obtevikAPIInterface calls return Call objects for
 * callers to run, and execute passes this service to an APIRequest. The instance methods call the
 * suspend ViApiService endpoints inside liveData blocks and emit a parsed value or a fixed
 * fallback, reading companion state that exists only after getInstance has run.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit

import com.ellavik.myplexmusic.dev.R
import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.CardResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.ResponseDortarixInitiate
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.BaseResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.ConfirmationPopupResponse
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.DeviceRegData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.MySubscribedPacksResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.OfferResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.PropertiesData
import com.ellavik.myplexmusic.dev.data.model.APIResponseModel
import com.ellavik.myplexmusic.dev.data.model.CircleMappingPlaylistResponse
import com.ellavik.myplexmusic.dev.data.model.UpdateUserStreamCountRequest
import com.ellavik.myplexmusic.dev.data.model.UpdatedStreamCountResponse
import com.ellavik.myplexmusic.dev.util.EncryptionUtil
import com.google.gson.Gson
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.model.NudgesPlanIdentifierResponse
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.ObtevikMusicConfig
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Holds no state of its own: every field lives in the companion, so all instances share the same
 * clients, services and preferences.
 */
class ObtevikAPIService {

        companion object {
            /**
             * Created by initSetup and null until getInstance has run once; destroyInstance leaves
             * them set.
             */
            var obtevikAPIService: obtevikAPIInterface? = null
            var viAPIService: ViApiService? = null

            /**
             * Volatile so the unlocked first read in getInstance sees an instance fully published
             * by another thread.
             */
            @Volatile
            private var INSTANCE: ObtevikAPIService? = null


            /**
             * Set by initSetup and read by the interceptor and the instance methods; reading
             * either before getInstance has run throws UninitializedPropertyAccessException.
             */
            lateinit var preferenceProvider: PreferenceProvider
            lateinit var context: Context



            /**
             * Runs initSetup first so the companion's clients and services exist before the
             * instance is handed out.
             */
            private fun initObtevikAPIService(pref: PreferenceProvider, cxt: Context): ObtevikAPIService {
                initSetup(pref, cxt)
                return ObtevikAPIService()
            }

            var retrofit: Retrofit? = null
            var viRetrofit: Retrofit? = null
            const val DEFAULT_TIMEOUT = 30000L
            const val BASE_URL = "https://api.ixtania.com"
            const val CIRCLE_PLAYLIST_MAPPING_API = "/custom/music/v1/circlePlaylistMapping/"
            const val CIRCLE_RAIL_MAPPING_API = "/custom/music/v1/circleRailMapping/"
            const val TIME_SLOT_RAIL_MAPPING_API = "/custom/music/v1/timeSlot/circleRailMapping/"

            const val VI_HOME_LISTING_API = "/webservice/thirdparty/content/home_v2/vi_home_listing_playlist"

            /**
             * Builds everything in order: it stores pref and context, defines the header
             * interceptor, builds the main OkHttp client and Retrofit, then builds the separate
             * client for ViApiService. Running it again replaces every companion value.
             */
            private fun initSetup(pref: PreferenceProvider, cxt: Context) {
                preferenceProvider = pref
                context = cxt

                // Runs for every request on the main client. It applies per-request timeouts, adds
                // auth headers and proceeds, then inspects the response to emit performance and
                // error events. It always returns the response from proceed unchanged.
                val headerInterceptor = Interceptor { chain ->
                    val request = chain.request()
                    // Starting values are the chain's current timeouts, which come from the
                    // client's ObtevikMusicConfig defaults unless a header replaces them.
                    var connectTimeout = chain.connectTimeoutMillis()
                    var readTimeout = chain.readTimeoutMillis()
                    var writeTimeout = chain.writeTimeoutMillis()

                    // Per-request timeouts can be overridden through these headers
                    val connectNew = request.header("CONNECT_TIMEOUT")
                    val readNew = request.header("READ_TIMEOUT")
                    val writeNew = request.header("WRITE_TIMEOUT")
                    // Stays 0 when the body carries neither a status_code nor a code field, or
                    // when parsing fails.
                    var code = 0
                    // Header values are milliseconds and must parse as Int; toInt throws on
                    // anything else.
                    if (!connectNew.isNullOrEmpty()) connectTimeout = connectNew.toInt()
                    if (!readNew.isNullOrEmpty()) readTimeout = readNew.toInt()
                    if (!writeNew.isNullOrEmpty()) writeTimeout = writeNew.toInt()

                    // The timeout headers are removed so they are never sent to the server.
                    // header() replaces any existing PRODUCT or API-KEY value, and PRODUCT
                    // defaults to VI when the preference is null. API-KEY is generated fresh for
                    // each request from the stored secret key and user id, with empty strings for
                    // missing values.
                    val newRequest = request.newBuilder()
                        .removeHeader("CONNECT_TIMEOUT")
                        .removeHeader("READ_TIMEOUT")
                        .removeHeader("WRITE_TIMEOUT")
                        .header("PRODUCT", preferenceProvider.getProductName() ?: "VI")
                        .header(
                            "API-KEY",
                            EncryptionUtil.generateAuthToken(
                                preferenceProvider.getSecretKey() ?: "",
                                preferenceProvider.getUserId() ?: ""
                            )
                        )
                        .method(request.method, request.body)
                        .build()

                    // The with* calls change timeouts only for this proceed and leave the shared
                    // client's settings untouched.
                    val response = chain
                        .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                        .proceed(newRequest)

                    // peekBody copies up to 1,000,000 bytes without consuming the stream, so the
                    // response returned below still has its full body for Retrofit. A longer body
                    // is cut at that limit, which makes the JSON parsing here fail.
                    val responseBody = response.peekBody(1000000L).string()
                    var error_msg = ""
                    val url_for_error = response.request.url

                    // Example: for host/custom/music/v1/user/myPackages?x=1 the query is dropped,
                    // scopeFunc is "/myPackages", subPath ends in "/user", baseFunc is "user" and
                    // the event name becomes "user/myPackages". A trailing slash, as in
                    // .../subscription/offers/, gives scopeFunc "/" and the name "offers/".
                    val fullPathForPerformance =
                        url_for_error.toString().split("?")[0]
                    val scopeFunc = fullPathForPerformance.substring(
                        fullPathForPerformance.lastIndexOf("/"),
                        fullPathForPerformance.length
                    )
                    val subPath =
                        fullPathForPerformance.substring(0, fullPathForPerformance.lastIndexOf("/"))
                    val baseFunc = subPath.substring(subPath.lastIndexOf("/") + 1, subPath.length)

                    val apiNameForPerformance = baseFunc + scopeFunc


                    // Milliseconds between sending the request and receiving the response headers,
                    // as recorded by OkHttp.
                    val apiResponseTime = (response.receivedResponseAtMillis - response.sentRequestAtMillis)
                    try {
                        val mainObject = JSONObject(responseBody)
                        // contains() matches the raw text, so a status_code or code anywhere in
                        // the body picks the branch, and status_code is tried first. If the key
                        // isn't at the top level, or its value isn't an Int, the lookup or cast
                        // throws and the catch below sets error_msg.
                        code = if (responseBody.contains("status_code")) {
                            mainObject["status_code"] as Int
                        } else if (responseBody.contains("code")) {
                            mainObject["code"] as Int
                        } else {
                            0
                        }
                        // Examples: {"code":401,"response":{"message":"m"}} gives "m".
                        // {"code":0,"message":"m"} skips the first branch because code is 0 and
                        // gives "m" from the second. Any body with code 200 gives "na".
                        error_msg =
                            if (code != 200 && code != 0 && responseBody.contains("response")) {
                                mainObject.getJSONObject("response")["message"] as String
                            } else if (code != 200 && responseBody.contains("message")) {
                                mainObject["message"] as String
                            } else {
                                "na"
                            }
                    } catch (ex: java.lang.Exception) {
                        // Non-JSON bodies, such as an HTML error page, land here. The resulting
                        // text is never "na", so a non-200 HTTP response with such a body fires
                        // both error events below.
                        error_msg = ("url --> $url_for_error \n" + ex.localizedMessage)
                    }

                    // The performance event is sent for every response, successful or not,
                    // whenever this preference allows it.
                    if (preferenceProvider.canTriggerApiPerformance()) {
                        val properties: MutableMap<String, Any> =
                            java.util.HashMap()
                        properties["name"] = apiNameForPerformance
                        properties["url"] = fullPathForPerformance
                        properties["response time"] = apiResponseTime
                        properties["response code"] = code
                        // HTTP status as text, recorded next to the body-level code above.
                        properties["http_response_code"] = response.code.toString()
                        properties["error_msg"] = error_msg
                        ObtevikEvent.musicApiPerformance(properties)
                    }

                    // Fires only when a message was found and the HTTP status isn't exactly 200,
                    // so a 201 or 204 with an error message in the body also counts.
                    if (preferenceProvider.canTriggerKibanaEvent() && error_msg != "na" && response.code != 200) {
                        val params: MutableMap<String, Any> =
                           MusicEventAnalytics.getMusicCommonApiErrorEventValues(preferenceProvider
                                , context
                            )
                        params.put("errorCode", response.code)
                        params.put("errorMessage", error_msg)
                        ObtevikEvent.musicApiErrorLogs(params)
                    }

                    // Same condition as the block above, but gated by a separate preference and
                    // sent as a launch-failure event.
                    if (preferenceProvider.canTriggerApiFailureEvent() ) {

                        if(error_msg != "na" && response.code != 200)
                    {
                        val eventprop: MutableMap<String, Any> = HashMap()
                        eventprop["reason"] = error_msg
                        eventprop["details"] = fullPathForPerformance
                        eventprop["error code"] = response.code
                        ObtevikEvent.musicLaunchFailure(eventprop)
                    }
                }
                    return@Interceptor response
                }

                var client: OkHttpClient.Builder? = null
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                // Both SDK branches build the same client. The pool keeps up to 5 idle
                // connections, each for up to 4000 minutes (about 66.7 hours), before eviction.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    client = OkHttpClient.Builder()
                        .connectTimeout(
                            ObtevikMusicConfig.DEFAULT_CONNECT_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .readTimeout(
                            ObtevikMusicConfig.DEFAULT_READ_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .writeTimeout(
                            ObtevikMusicConfig.DEFAULT_WRITE_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .addInterceptor(DynamicHostInterceptor())
                        .connectionPool(ConnectionPool(5, 4000, TimeUnit.MINUTES))
                } else {
                    client = OkHttpClient.Builder()
                        .connectTimeout(
                            ObtevikMusicConfig.DEFAULT_CONNECT_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .readTimeout(
                            ObtevikMusicConfig.DEFAULT_READ_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .writeTimeout(
                            ObtevikMusicConfig.DEFAULT_WRITE_TIMEOUT_MILLIS.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                        .addInterceptor(DynamicHostInterceptor())
                        .connectionPool(ConnectionPool(5, 4000, TimeUnit.MINUTES))
                }
                // Application interceptors run in the order added, so DynamicHostInterceptor
                // handles the request before the header interceptor and sees the response after
                // it.
                client.addInterceptor(headerInterceptor)


                // The base URL is read from preferences once, at setup. A changed baseUrlObtevik
                // takes effect only after destroyInstance() and a new getInstance() rebuild
                // everything.
                retrofit = Retrofit.Builder()
                    .baseUrl(ObtevikMusicConfig.SCHEME + preferenceProvider.getBaseUrlObtevik())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    // Answers come back on the main thread, where the requests' LiveData is set.
                    .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(context))
                    .build()
                // retrofit was assigned just above, so the !! cannot fail here.
                obtevikAPIService = retrofit!!.create(obtevikAPIInterface::class.java)

                // This client has no interceptors, so calls to the Vi API get no PRODUCT or API-KEY
                // headers and no analytics events. Each timeout is DEFAULT_TIMEOUT (30,000 ms = 30
                // s).
                val viClient = OkHttpClient.Builder().apply {
                    connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                }
                // ViApiService methods pass an @Url, which Retrofit resolves against this base. A
                // path starting with "/", like the *_API constants, resolves from the host root
                // and drops any path in the base URL.
                viRetrofit = Retrofit.Builder()
                    .baseUrl(context.getString(R.string.music_ixtania_api_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(viClient.build())
                    .build()

                viAPIService = viRetrofit?.create(ViApiService::class.java)
            }

            /**
             * Double-checked locking: the unlocked read returns an existing instance, and the
             * re-check inside synchronized keeps two threads from both running initSetup. The
             * arguments are ignored once an instance exists, so a later call can't swap the
             * provider or context.
             */
            fun getInstance(preferenceProvider: PreferenceProvider, context: Context): ObtevikAPIService {
                return INSTANCE ?: synchronized(this) {
                    var instance = INSTANCE
                    if (instance == null) {
                        instance = initObtevikAPIService(preferenceProvider, context)
                        INSTANCE = instance
                    }
                    instance
                }
            }
            /**
             * Clears only the singleton reference. retrofit, both services, preferenceProvider and
             * context keep their old values, and code that reads them keeps using the old clients
             * until the next getInstance rebuilds them.
             */
            fun destroyInstance() {
                INSTANCE = null
            }
        }

    /**
     * Suspend endpoints on the plain client, so no interceptor headers or events apply. Retrofit
     * returns a non-2xx status as an unsuccessful Response rather than throwing, but a network or
     * parsing error throws. A null argument leaves its query parameter out of the URL.
     */
    interface ViApiService {
        @GET
        suspend fun getApiResponse(
            @Url url: String?,
            @Query("section") section: String?,
            @Query("ps") ps: String?,
            @Query("page") page: String?,
            @Query("store_id") store_id: String?,
            @Query("country") country: String?,
            @Query("user_id") user_id: String?,
            @Query("language") language: String?,
            @Query("product") product: String?,
            @Query("contentid") contentId: String?,
            @Query("content_type") contentType: String?
        ): Response<APIResponseModel>

        @GET
        suspend fun getCircleMappingPlaylistId(
            @Url url: String?,
            @Query("circleId") circleId: String?
        ):Response <CircleMappingPlaylistResponse>


        @GET
        suspend fun getCircleMappingRail(
            @Url url: String?,
            @Query("circleId") circleId: String?,
            @Query("rail") railId: String?

        ):Response <CircleMappingPlaylistResponse>

        @GET
        suspend fun getRailApiResponse(
            @Url url: String?,
            @Query("store_id") store_id: String?,
            @Query("country") country: String?,
            @Query("product") product: String?,
            @Query("content_type") contentType: String?,
            @Query("contentid") contentId: String?,
            @Query("language") language: String?,
        ): Response<APIResponseModel>


        /**
         * timeSlot is a non-null Int, so it is always sent, unlike the nullable String parameters.
         */
        @GET
        suspend fun getTimeSlotCircleRailMapping(
            @Url url: String?,
            @Query("circleId") circleId: String?,
            @Query("timeSlot") timeSlot: Int,
            @Query("rail") railId: String?
        ): Response<CircleMappingPlaylistResponse>


        /**
         * These fixed headers are the only ones this call gets; the Gson converter serializes the
         * body to JSON.
         */
        @Headers("PRODUCT:VI", "Content-Type:application/json")
        @POST
        suspend fun updateUserStreamCount(
            @Url url: String,
            @Body body: UpdateUserStreamCountRequest
        ): Response<UpdatedStreamCountResponse>
    }

    /**
     * A null request does nothing; otherwise this service is passed to the request's own execute.
     */
    fun execute(apiRequest: APIRequest?) {
        apiRequest?.execute(this)
    }

    /**
     * Endpoints on the main client. Each call goes through DynamicHostInterceptor and the header
     * interceptor, so it gets PRODUCT and API-KEY headers and triggers the analytics events. Paths
     * with a leading "/" resolve from the host root, while "custom/music/v1/nudgesDetails/"
     * resolves relative to the base URL's path. Each method returns a Call that must be executed
     * or enqueued before anything is sent.
     */
    interface obtevikAPIInterface {

        @POST("/custom/vfplay/v1/initiatePayment/")
        fun initiateDortarixAction(
            @Header("clientKey") clientKey: String?, @Header("Cache-Control") nocache: String?
        ): Call<ResponseDortarixInitiate?>?

        @GET("custom/music/v1/nudgesDetails/")
        fun nudgesPlanIdentifierDetails(
            @Header("clientKey") clientKey: String?,
            @Query("plan_identifier") section: String?
        ): Call<NudgesPlanIdentifierResponse?>?

        @GET("/content/v2/properties/{clientSecret}")
        fun propertiesRequest(
            @Header("clientKey") clientKey: String?, @Path(
                "clientSecret"
            ) clientSecret: String?,
            @Query("appVersion") appVersion: String?,
            @Query("network") network: String?,
            @Query("mcc") mcc: String?,
            @Query("mnc") mnc: String?
        ): Call<PropertiesData?>?


        @FormUrlEncoded
        @POST("/custom/music/v1/musicSdkSignIn")
        fun msisdnLoginEncrypted(
            @Header("clientKey") clientKey: String?,
            @Header("X-MSISDN") msisdn: String?,
            @Header("clientSecret") clientSecret: String?,
            @Field("payload") payload: String?
        ): Call<BaseResponseData>?

        @GET("/custom/music/v1/subscription/offers/")
        fun offeredPacksSubscriptionRequest(
            @Header("clientKey") clientKey: String?,
            @Header("Cache-Control") nocache: String?,
            @Query("planId") planId: String?,
            @Query("source") source: String?,
            @Query("ucv") paramApiVersion: String?
        ): Call<OfferResponseData?>?

        @GET("/custom/music/v1/subscription/offers/")
        fun offeredPacksRequestForDortarixAction(
            @Header("clientKey") clientKey: String?,
            @Header("Cache-Control") nocache: String?,
            @Query("source") source: String?,
            @Query("version") ucv: Int?,
            @Query("planId") planId: String?,
            @Query("contentId") contentId: String?,
            @Query("partnerContentId") partnerContentId: String?,
            @Query("requestType") requestType: String?,
            @Query("initiatePayment") initiatePayment: Boolean
        ): Call<OfferResponseData?>?

        @GET
        fun offeredPacksDynamicSubscriptionRequest(
            @Url url: String?,
            @Header("clientKey") clientKey: String?,
            @Header("Cache-Control") nocache: String?,
            @Query("source") source: String?,
            @Query("ucv") paramApiVersion: String?
        ): Call<OfferResponseData?>?

        @GET("/custom/music/v1/contentDetail/{contentId}")
        fun contentDetailsPacks(
            @Path("contentId") contentId: String?,
            @Header("clientKey") clientKey: String?,
            @Query("fields") fields: String?,
            @Query("count") count: Int,

            @Query("ucv") ucv: String?
        ): Call<CardResponseData?>?

        @GET("/custom/music/v1/user/myPackages")
        fun mySubscribedPacksRequest(
            @Header("clientKey") clientKey: String?, @Header(
                "Cache-Control"
            ) nocache: String?
        ): Call<MySubscribedPacksResponseData?>?

        @FormUrlEncoded
        @POST("/custom/music/v1/registerDevice")
        fun registerDeviceEncryptedPayLoad(
            @Field("payload") payload: String?
        ): Call<DeviceRegData?>?


        @GET
        fun confirmationRequest(
            @Url url: String?,
            @Header("clientKey") clientKey: String?
        ): Call<ConfirmationPopupResponse?>?


    }

    /**
     * Emits the playlist response re-serialised as a JSON string, or "" when the server answers
     * unsuccessfully. ps and page are fixed at "0" and "1", playlistId goes out as contentid with
     * content_type "playlist", and the user id falls back to "". The liveData block runs once the
     * LiveData gains an active observer.
     */
    fun getApiResponse(
        requestURL: String?,
        section: String?,
        playlistId : String? ,
        storeId: Int?,
        countryId: String?,
        productName: String?,
        bucketName: String?,
    ): LiveData<String?> {
        return liveData {
            try {
                val response = viAPIService?.getApiResponse(
                    requestURL,
                    section,
                    "0",
                    "1",
                    storeId.toString(),
                    countryId,
                    preferenceProvider.getUserId() ?: "",
                    preferenceProvider.getLanguages(),
                    productName,
                    playlistId,
                    "playlist"
                )
                if (response?.isSuccessful == true) {
                    val apiResponse: APIResponseModel? = response.body()
                    var successStr = ""
                    // A successful response with a null body emits nothing.
                    if (apiResponse != null) {
                        // Every item in the response data is stamped with the caller's bucketName
                        // before serialising, so the JSON carries it; null items are skipped.
                        apiResponse.response?.data?.forEach {
                            it?.bucketName = bucketName
                        }
                        successStr = Gson().toJson(apiResponse)
                        emit(successStr)
                    }
                } else {
                    emit("")
                }
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Emits the server's playlist_id, or the fixed fallback id on an unsuccessful response or any
     * thrown error. A successful response without playlist_id emits "", not the fallback.
     */
    fun getCircleMappingPlaylistId(
        requestURL: String?,
        circleId: String?
    ) : LiveData<String?> {
        return liveData {
            try {
                val response = viAPIService?.getCircleMappingPlaylistId(requestURL,circleId)
                if (response?.isSuccessful == true){
                    val responseBody = response.body()
                    val playlistId = responseBody?.playlist_id ?: ""
                    emit(playlistId)

                } else {
                    val defaultPlayListId = "6532"
                    emit(defaultPlayListId)
                }

            } catch (e:Throwable){
                emit("6532")
            }
        }
    }

    /**
     * Emits the server's rail data, or a fixed fallback Data on an unsuccessful response or a
     * thrown error. Both fallback sites build identical values, so a change to one has to be
     * copied to the other.
     */
    fun getCircleRailMapping(
        requestURL: String?,
        circleId: String?,
        railId: String?
    ):LiveData<CircleMappingPlaylistResponse.Data> {
        return liveData {
            try {
                val response = viAPIService?.getCircleMappingRail(requestURL,circleId,railId)
                if (response?.isSuccessful == true) {
                    val responseBody = response.body()
                    val check = response.body()
                    // check and responseBody hold the same body. A successful response with null
                    // data emits nothing.
                    if (check != null && check.data != null && responseBody != null) {
                        val dataFromServer = responseBody.data as CircleMappingPlaylistResponse.Data
                        emit(dataFromServer)

                    }
                } else {
                    val defaultData = CircleMappingPlaylistResponse.Data(
                        "Trending Playlists (Hindi)",
                        "723",
                        "playlist_bucket",
                        "hin",
                        mutableListOf()
                    )
                    emit(defaultData)
                }
            } catch (e:Throwable){
                emit(CircleMappingPlaylistResponse.Data("Trending Playlists (Hindi)", "723", "playlist_bucket", "hin", mutableListOf()))
            }
        }
    }

    /**
     * Emits the parsed response, and a successful response with no body emits nothing. An
     * unsuccessful one emits a built APIResponseModel with an empty list, "INVALID REQUEST" and
     * 403, whatever status the server actually sent.
     */
    fun getRailApiResponse(
        requestURL: String?,
        storeId: Int?,
        countryId: String?,
        productName: String?,
        contentType: String?,
        contentId: String?,
        language: String?
    ): LiveData<APIResponseModel> {
        return liveData {
            try {
                val response = viAPIService?.getRailApiResponse(
                    requestURL, storeId.toString(), countryId,
                    productName, contentType,contentId,language
                )
                if (response?.isSuccessful == true) {
                    val apiResponse: APIResponseModel? = response.body()

                    if (apiResponse != null)
                        emit(apiResponse)
                } else {
                    emit(APIResponseModel(
                        APIResponseModel.Response(
                            mutableListOf(),
                            1,
                            "INVALID REQUEST",
                            0
                        ),403))
                }
            } catch (e: Throwable) {

            }
        }
    }


    /**
     * Parameters arrive as circleId, railId, timeSlot, but the interface takes circleId, timeSlot,
     * railId, so the call reorders them. Fallback rules match getCircleRailMapping, except that a
     * thrown error emits nothing.
     */
    fun getTimeSlotCircleRailMapping(
        requestURL: String?,
        circleId: String?,
        railId: String?,
        timeSlot: Int
    ): LiveData<CircleMappingPlaylistResponse.Data> {
        return liveData {
            try {
                val response = viAPIService?.getTimeSlotCircleRailMapping(
                    requestURL, circleId, timeSlot, railId
                )

                // Check if response is successful
                if (response?.isSuccessful == true) {
                    val responseBody = response.body()
                    val check = response.body()
                    // Validate response data
                    if (check != null && check.data != null) {
                        // The safe cast yields null for data of another type, so such data is
                        // dropped and nothing is emitted.
                        val dataFromServer = responseBody?.data as? CircleMappingPlaylistResponse.Data
                        if (dataFromServer != null) {
                            emit(dataFromServer)

                        }

                    }
                } else {
                    // Emit a default response if the response is not successful
                    val defaultData = CircleMappingPlaylistResponse.Data(
                        "Trending Playlists (Hindi)",
                        "723",
                        "playlist_bucket",
                        "hin",
                        mutableListOf()
                    )
                    emit(defaultData)
                }
            } catch (e: Throwable) {
            }
        }
    }


    /**
     * Emits the fixed text "updateUserStreamCount" only on a successful response, so observers can
     * detect success but never see the server's UpdatedStreamCountResponse. A failure emits
     * nothing.
     */
    fun updateUserStreamCount(requestURL: String,body: UpdateUserStreamCountRequest) :LiveData<String?> {
        return liveData {
            try {
                val response = viAPIService?.updateUserStreamCount(requestURL, body)

                if (response?.isSuccessful == true) {
                    emit("updateUserStreamCount")



                }

            } catch(e:Throwable) {

            }
        }
    }

}
