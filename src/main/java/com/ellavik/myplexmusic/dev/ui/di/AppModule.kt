/*
 * Builds the app's single Retrofit client and the APIService proxy created from it, for Hilt's
 * application-wide component. Every call passes through one OkHttp interceptor. That interceptor
 * applies per-request timeouts taken from pseudo-headers and adds product and auth headers read
 * from PreferenceProvider. Once the server answers, it inspects the response body to derive an
 * endpoint name, an app-level status code and an error message. Depending on three preference
 * flags, it reports performance, error-log and failure events through ObtevikEvent. The response
 * itself is returned unchanged so Retrofit can convert it with Gson.
 */
package com.ellavik.myplexmusic.dev.ui.di

import com.ellavik.myplexmusic.dev.R
import android.content.Context
import com.ellavik.myplexmusic.dev.data.api.APIService
import com.ellavik.myplexmusic.dev.util.EncryptionUtil
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.MusicEventAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@InstallIn(SingletonComponent::class)
@Module
object AppModule {
    private val TAG = AppModule::class.java.simpleName

    /**
     * Singleton, so all repositories share one client and one interceptor. prefs is queried inside
     * intercept on each request rather than read once when the client is built.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context): Retrofit {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val prefs = PreferenceProvider(context)

        val headerInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var request = chain.request()
                var connectTimeout = chain.connectTimeoutMillis()
                var readTimeout = chain.readTimeoutMillis()
                var writeTimeout = chain.writeTimeoutMillis()
                // Callers can set CONNECT_TIMEOUT, READ_TIMEOUT or WRITE_TIMEOUT headers in
                // milliseconds to override the client's 30000 ms defaults for one call. A header
                // with a non-numeric value makes toInt throw here, before anything is sent.
                val connectTimeoutNew = request.header("CONNECT_TIMEOUT")
                val readTimeoutNew = request.header("READ_TIMEOUT")
                val writeTimeoutNew = request.header("WRITE_TIMEOUT")
                if (!connectTimeoutNew.isNullOrEmpty()) connectTimeout =
                    connectTimeoutNew.toInt()
                if (!readTimeoutNew.isNullOrEmpty()) readTimeout =
                    readTimeoutNew.toInt()
                if (!writeTimeoutNew.isNullOrEmpty()) writeTimeout =
                    writeTimeoutNew.toInt()
                // The timeout headers are stripped so they never reach the server. PRODUCT falls
                // back to "VI", and a missing secret key or user id is passed to generateAuthToken
                // as an empty string.
                request = request.newBuilder()
                    .removeHeader("CONNECT_TIMEOUT")
                    .removeHeader("READ_TIMEOUT")
                    .removeHeader("WRITE_TIMEOUT")
                    .header("PRODUCT", prefs.getProductName() ?: "VI")
                    .header(
                        "API-KEY", EncryptionUtil.generateAuthToken(
                            prefs.getSecretKey() ?: "",
                            prefs.getUserId() ?: ""
                        )
                    )
                    .method(request.method, request.body)
                    .build()
                // The timeouts are applied to this chain only, so other requests keep the client
                // defaults.
                val response: Response = chain
                    .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(request)

                // Everything from here only observes the response. If any step throws, the catch
                // closes the response before rethrowing so its connection is released.
                try {
                // peekBody copies up to 1,000,000 bytes without consuming the body, so Retrofit's
                // Gson converter can still read it. The copy is cut off at that size.
                val rawJson = response.peekBody(1000000).string()
                val url = response.request.url.toString().split("?")[0]
                val lastIndex = url.lastIndexOf("/")
                val baseUrl = url.substring(lastIndex, url.length)
                val parentUrl = url.substring(0, url.lastIndexOf("/"))
                val lastIOApi: String =
                    parentUrl.substring(parentUrl.lastIndexOf("/") + 1, parentUrl.length)
                val name = "$lastIOApi$baseUrl"

                val receivedAt = response.receivedResponseAtMillis
                val sentAt = response.sentRequestAtMillis
                // Milliseconds between OkHttp sending the request and receiving the response
                // headers.
                val timeSpentInReq = receivedAt - sentAt
                var responseCodeInt = 0

                var exception: Exception? = null
                var responseObject: JSONObject? = null
                try {
                    responseObject = JSONObject(rawJson)

                    // Keys are found by substring search on the raw text, so "status_code" must be
                    // tested first because it also contains "code". If the matched word is not a
                    // top-level key, or its value is not an Int, get or the cast throws and the
                    // code stays 0.
                    if (rawJson.contains("status_code"))
                        responseCodeInt = (responseObject.get("status_code") as Int)
                    else if (rawJson.contains("code")) {
                        responseCodeInt = (responseObject.get("code") as Int)
                    }
                } catch (e: Exception) {
                    // Non-JSON bodies, such as empty or HTML ones, also end up here with code 0
                    // and the exception kept, which skips message extraction.
                    responseCodeInt = 0
                    exception = e
                }

                var errorMsg: String? = null

                if (exception == null) {
                    try {
                        // A nonzero, non-200 code with "response" in the text uses
                        // response.message. Any other non-200 code, including 0, uses a top-level
                        // message. Otherwise "na" marks the call as not failed. A missing key or a
                        // non-String value throws and leaves errorMsg null.
                        errorMsg =
                            if (responseCodeInt != 200 && responseCodeInt != 0 && rawJson.contains(
                                    "response"
                                )
                            )
                                responseObject?.getJSONObject("response")?.get("message") as String
                            else if (responseCodeInt != 200 && rawJson.contains("message"))
                                responseObject?.get("message") as String
                            else "na"

                    } catch (e: java.lang.Exception) {
                        exception = e
                    }
                }
                // A body that cannot be parsed leaves the error message empty
                if (errorMsg == null) errorMsg = ""
                // While this flag is on, performance is reported for every response, carrying both
                // the body-level code and the HTTP status as a string.
                if (prefs.canTriggerApiPerformance()) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["name"] = name
                    map["url"] = url
                    map["response time"] = timeSpentInReq
                    //calculate the response code type from the response object received
                    map["response code"] = responseCodeInt
                    map["http_response_code"] = response.code.toString()
                    map["error_msg"] = errorMsg
                    ObtevikEvent.musicApiPerformance(map)
                }
                if (prefs.canTriggerKibanaEvent()) {
                    // Requires both a message other than "na" and a non-200 HTTP status. So a
                    // body-level error inside an HTTP 200 is not logged, while an unparseable
                    // non-200 body is logged with an empty message.
                    if (errorMsg != "na" && response.code != 200) {
                        // Common error values come from ObtevikEvent.chuckerContext, not from the
                        // context injected into this module.
                        val valuesMap = MusicEventAnalytics.getMusicCommonApiErrorEventValues(
                            PreferenceProvider(ObtevikEvent.chuckerContext),
                            ObtevikEvent.chuckerContext
                        )
                        valuesMap["errorCode"] = response.code
                        valuesMap["errorMessage"] = errorMsg
                        ObtevikEvent.musicApiErrorLogs(valuesMap)
                    }
                }

                if (prefs.canTriggerApiFailureEvent()) {
                    // Same condition as the error log, reported as a launch failure with the
                    // message as reason and the query-free url as details.
                    if (errorMsg != "na" && response.code != 200) {
                        val map: MutableMap<String, Any> = HashMap()
                        map["reason"] = errorMsg
                        map["details"] = url
                        map["error code"] = response.code
                        ObtevikEvent.musicLaunchFailure(map)
                    }
                }

                } catch (e: Exception) {
                    response.close()
                    throw e
                }
                // The original response is returned; only peeked copies of its body were read.
                return response
            }
        }

        // These 30000 ms values are the defaults that the per-request timeout headers override.
        val httpClient = OkHttpClient.Builder()

            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor(headerInterceptor)

        // The base URL is read from the music_capi_url string resource. Retrofit rejects a base
        // URL whose path does not end with a slash.
        val builder = Retrofit.Builder()
            .baseUrl(context.getString(R.string.music_capi_url))
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                httpClient
                    .build()
            )
            .build()
        return builder
    }

    /**
     * Retrofit generates the APIService implementation from its annotated methods. As a singleton,
     * this one instance and its interceptor serve every repository.
     */
    @Singleton
    @Provides
    fun provideAPIService(retrofit: Retrofit): APIService = retrofit.create(APIService::class.java)
}
