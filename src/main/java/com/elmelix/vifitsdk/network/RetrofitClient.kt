/*
 * Builds the SDK's fitness API services once, on first access, running its initialisers top to
 * bottom. The base URL and logging level come from EnvironmentConfig, then the header maps, then
 * OkHttp clients that wrap those maps in HeaderInterceptor, each backing its own Retrofit instance
 * and ApiService. EnvironmentConfig.app must be set before anything here is touched.
 */
package com.elmelix.vifitsdk.network

import android.content.pm.ApplicationInfo
import androidx.annotation.Keep
import com.elmelix.vifitsdk.ApiService
import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.HeaderInterceptor
import com.elmelix.vifitsdk.R
import com.elmelix.vifitsdk.utility.EncryptionHelper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Keep
object RetrofitClient {
    /**
     * Only the exact string "UAT" selects the UAT URL; any other value, including a different
     * letter case, falls back to the fitness_api_url resource.
     */
    private var BASE_URL =
        if (EnvironmentConfig.environmentType == "UAT") EnvironmentConfig.app.getString(R.string.fitness_uat_url)
        else EnvironmentConfig.app.getString(R.string.fitness_api_url)
    /**
     * Initialisation runs on the first access to this object, even when that access writes one of
     * these fields, so the header maps below are built from these starting values.
     */
    var wellnessID: String = "0"
    var userToken: String = "0"
    var mobileNo: String = "0"
    var stepDBToken: String = "0"
    var token: String = "0"
    var dataPushSource: String = "normalSync"

    /**
     * Logs full bodies only when the host app is built debuggable, otherwise nothing; this one
     * instance is shared by all five clients.
     */
    private val interceptor = HttpLoggingInterceptor().apply {
        level = if ((EnvironmentConfig.app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE
    }

    // Header values are read once, when the object is initialised.
    val headersMapDeviceConnect: MutableMap<String, String> = mutableMapOf(
        "user-token" to "$stepDBToken",
        "partnerCode" to EncryptionHelper.encryptABW("VI"),
        "deviceSource" to EncryptionHelper.encryptABW("android"),
        "wellnessId" to EncryptionHelper.encryptABW(wellnessID),
        "mobileno" to EncryptionHelper.encryptABW(mobileNo),
        "auth-token" to "$token"
    )

    /**
     * Holds the device-connect headers plus deviceCode and dataPushSource; dataPushSource is sent
     * as plain text rather than through encryptABW.
     */
    val headersMapPushActivityData: MutableMap<String, String> = mutableMapOf(
        "user-token" to "$stepDBToken",
        "partnerCode" to EncryptionHelper.encryptABW("VI"),
        "deviceSource" to EncryptionHelper.encryptABW("android"),
        "wellnessId" to EncryptionHelper.encryptABW(wellnessID),
        "mobileno" to EncryptionHelper.encryptABW(mobileNo),
        "deviceCode" to EncryptionHelper.encryptABW("HC"),
        "auth-token" to "$token",
        "dataPushSource" to "$dataPushSource"
    )

    val headersMapGetInfoContent: MutableMap<String, String> = mutableMapOf(
        "auth-token" to "$token",
        "mobileno" to EncryptionHelper.encryptABW(mobileNo)
    )

    /**
     * Only logging is attached, so no header map is added to its requests.
     */
    private val okHttpClientPre = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(interceptor).build()
    /**
     * Interceptors run in the order added, so the logging interceptor sees each request before
     * HeaderInterceptor handles it.
     */
    private val okHttpClientDeviceConnect = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(interceptor)
        .addInterceptor(HeaderInterceptor(headersMapDeviceConnect)).build()

    private val okHttpClientPushActivityData = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(interceptor)
        .addInterceptor(HeaderInterceptor(headersMapPushActivityData)).build()
    /**
     * Sets no timeouts, so OkHttp's ten-second defaults apply, and adds no header map.
     */
    private val okHttpClientPushActivityDataABW = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .build()

    /**
     * Adds the two get-info headers but keeps OkHttp's default timeouts.
     */
    private val okHttpClientGetInfoContent = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .addInterceptor(HeaderInterceptor(headersMapGetInfoContent)).build()

    /**
     * All five Retrofit instances differ only in their client; a base URL without a trailing slash
     * makes build() throw, failing initialisation.
     */
    private val retrofitPre = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClientPre)
        .build()

    private val retrofitGetInfoContent = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClientGetInfoContent)
        .build()

    private val retrofitDeviceConnect = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClientDeviceConnect)
        .build()

    private val retrofitPushActivityData = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClientPushActivityData)
        .build()

    private val retrofitPushActivityDataABW = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClientPushActivityDataABW)
        .build()

    /**
     * Every service implements the same ApiService interface; use the one whose client carries the
     * headers and timeouts an endpoint needs.
     */
    val preLoginApiService: ApiService = retrofitPre.create(ApiService::class.java)
    val apiServiceDeviceConnect: ApiService = retrofitDeviceConnect.create(ApiService::class.java)
    val apiServicePushActivityData: ApiService = retrofitPushActivityData.create(ApiService::class.java)
    val getInfoContentService: ApiService = retrofitGetInfoContent.create(ApiService::class.java)
    val apiServicePushActivityDataABW: ApiService = retrofitPushActivityDataABW.create(ApiService::class.java)
}
