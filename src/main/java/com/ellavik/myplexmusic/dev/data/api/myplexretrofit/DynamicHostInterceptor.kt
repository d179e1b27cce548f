/*
 * OkHttp interceptor that rebuilds every outgoing request with a fixed set of client
 * identification headers and then sends it down the chain. A failure while building or proceeding
 * is printed and rethrown, so OkHttp and the caller still see the original exception.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit

import com.obtevik.playerui.utils.PlayerResourceUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DynamicHostInterceptor : Interceptor {

    private fun getTheDefaultRequest(httpRequest: Request): Request {

        // header() replaces any existing platform value, but the following addHeader calls append,
        // so a request that already carries these names ends up with duplicates.
        val builder = httpRequest.newBuilder().header("X-obtevik-platform", "musicandroid")
        builder.addHeader("X-obtevik-source", "vimusic")
        builder.addHeader("X-clientVersion", "1.0.82")
        builder.addHeader("X-ucv", "35")
        builder.addHeader("sdkVersion", "1.0.82")
        builder.addHeader("X-obtevik-AppVersion", "1.0.82")
        builder.addHeader("serviceName", "VodafonePlay")

        // The only header chosen at runtime: vi_app when the app name is VI_MUSIC, otherwise
        // vi_mtv.
        builder.addHeader(
            "X-obtevik-musicApp",
            if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MUSIC) "vi_app" else "vi_mtv"
        )
        return builder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val httpRequest = chain.request()

        return try {
            val newRequest = getTheDefaultRequest(httpRequest)
            chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

    }
}
