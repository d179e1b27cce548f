/*
 * Builds one shared Retrofit service over OkHttp, whose base URL and debug flag come from
 * ObtevikEvent.chuckerContext, so that context must be set before instance is first read. Every
 * response passes through an interceptor that splits the request URL into a short API name, peeks
 * the body for a status code and message, and sends analytics events gated by preference flags.
 * Logging sits in front of that interceptor and logs full bodies only in debuggable builds.
 */
package com.obtevik.playerui.network

import android.content.Context
import android.content.pm.ApplicationInfo

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.music.analytics.ObtevikEvent
import com.logituit.musicplayer.R
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.MusicEventAnalytics

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiServicesBuilder {
    /**
     * Used in seconds for both the read and connect timeouts.
     */
    private val timeout = 30L
    private val cacheDurationMin = 60 * 12// (in minutes)
    private val cacheDurationSec = TimeUnit.HOURS.toSeconds(12)
    private val staleDurationDays = 7
    private val httpCacheMaxSize = 2 * 1024 * 1024 // 2 MB
    private val httpCacheDir = "VI_music_cache"


    // create an object of ApiInterface
    // to define all the request's URL
    val mApiInterface: ApiInterface

    /**
     * Runs once per object; with the lazy instance below that means once per process, and
     * mApiInterface is the proxy all callers share.
     */
    init {
        val retrofitObj =
            Retrofit.Builder().baseUrl(ObtevikEvent.chuckerContext.getString(R.string.music_content_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(getHttpLoggingInterceptor()))
                .build()
        mApiInterface = retrofitObj.create(ApiInterface::class.java)
    }

    companion object {
        // only one object is created at a time
         val instance: ApiServicesBuilder by lazy {
            ApiServicesBuilder()
        }

        private val chucker: ChuckerInterceptor by lazy {
            // ObtevikEvent.chuckerContext is read on first access, so it must be set before then.
            getChucker(ObtevikEvent.chuckerContext)
        }

        /**
         * Records bodies up to 250,000 bytes and redacts no headers.
         */
        fun getChucker(context: Context): ChuckerInterceptor {
            return ChuckerInterceptor.Builder(context)
                .collector(ChuckerCollector(context))
                .maxContentLength(250_000L)
                .redactHeaders(emptySet())
                .alwaysReadResponseBody(false)
                .build()
        }
    }

    private fun callApiPerformanceEvent(response: Response) {
        // peekBody copies up to 1,000,000 bytes without consuming the response, so the caller can
        // still read the body; a larger body is cut off and will usually fail to parse below.
        var bodyString = response.peekBody(1000000).string()
        var mUrl = response.request.url.toString().split("?")
        var mUrl_api_event = mUrl[0]
        var mUrl_api_name = mUrl_api_event.substring(mUrl_api_event.lastIndexOf("/"), mUrl_api_event.length)
        var mUrl_para = mUrl_api_event.substring(0, mUrl_api_event.lastIndexOf("/"))
        var mUrl_para_value = mUrl_para.substring(
            mUrl_para.lastIndexOf("/") + 1,
            mUrl_para.length
        )
        var mUrl_full_para_value = mUrl_para_value + mUrl_api_name
        // Milliseconds between sending the request and receiving the headers.
        var responseTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
        var statusCode: Int = 0
        var message: String = ""
        try {
            val mJsonObject = JSONObject(bodyString)
            // "code" is also a substring of "status_code", so status_code must be tested first to
            // take precedence. A non-Int value or a key present only in a nested object throws,
            // and the catch keeps statusCode at 0.
            statusCode = when {
                bodyString.contains("status_code") -> mJsonObject.get("status_code") as Int
                bodyString.contains("code") -> mJsonObject.get("code") as Int
                else -> 0
            }
            // Example: status_code 401 with a "response" object gives that object's message; code
            // 500 with a top-level message gives that message; a 200 gives "na".
            message = if (statusCode != 200 && statusCode != 0 && bodyString.contains("response")) {
                mJsonObject.getJSONObject("response").get("message") as String
            } else if (statusCode != 200 && bodyString.contains("message")) {
                mJsonObject.get("message") as String
            } else {
                "na"
            }
        } catch (e: Exception) {
            // body could not be parsed: the message stays empty
        }
        if (PreferenceProvider(ObtevikEvent.chuckerContext).canTriggerApiPerformance()) {
            val mJsonObjEvent = HashMap<String, Any>()
            mJsonObjEvent["name"] = mUrl_full_para_value
            mJsonObjEvent["url"] = mUrl_api_event
            mJsonObjEvent["response time"] = responseTime
            mJsonObjEvent["response code"] = statusCode
            mJsonObjEvent["http_response_code"] = response.code.toString()
            mJsonObjEvent["error_msg"] = message
            ObtevikEvent.musicApiPerformance(mJsonObjEvent)
        }

        // A parse failure leaves message as "", which passes the "na" check, so a non-200 reply
        // with an unparsable body is logged with an empty message.
        if (PreferenceProvider(ObtevikEvent.chuckerContext).canTriggerKibanaEvent() && (message != "na" && response.code != 200)) {
            var jsonObject = MusicEventAnalytics.getMusicCommonApiErrorEventValues(PreferenceProvider(ObtevikEvent.chuckerContext),ObtevikEvent.chuckerContext)
            jsonObject.put("errorCode",response.code)
            jsonObject.put("errorMessage",message)
            ObtevikEvent.musicApiErrorLogs(jsonObject)
        }
        // Same condition as the error log, but gated by the performance flag instead of the
        // logging flag.
        if (PreferenceProvider(ObtevikEvent.chuckerContext).canTriggerApiPerformance() && (message != "na" && response.code != 200)) {
            val mJsonObjEvent = HashMap<String, Any>()
            mJsonObjEvent["reason"] = message as Any
            mJsonObjEvent["details"] = mUrl_api_event
            mJsonObjEvent["error code"] = response.code
            ObtevikEvent.musicLaunchFailure(mJsonObjEvent)
        }
    }

    private fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
            .apply {
                // FLAG_DEBUGGABLE is set for debug builds, so request and response bodies are
                // logged there and nothing in release builds.
                level = if ((ObtevikEvent.chuckerContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    HttpLoggingInterceptor.Level.BODY
                } else {
                    HttpLoggingInterceptor.Level.NONE
                }
            }
    }

    private fun getOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // API Performance interceptor
        val performanceInterceptor = Interceptor {
            // Reports after the call completes and returns the same response, so reporting does
            // not change what the caller receives.
            val response = it.proceed(it.request())
            callApiPerformanceEvent(response)
            response
        }
        val okhttp = OkHttpClient.Builder()
            .apply {
                // Application interceptors run in the order added, so logging sees the request
                // first and sees the response after the performance interceptor has handled it.
                addInterceptor(httpLoggingInterceptor)
                addInterceptor(performanceInterceptor)
            }
            .readTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .build()
        return okhttp
    }
}
