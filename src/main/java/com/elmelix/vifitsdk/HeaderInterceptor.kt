package com.elmelix.vifitsdk

import okhttp3.Interceptor
import okhttp3.Response

/** Puts the given headers on each request, with the values that the map holds when it is sent. */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        headers.forEach { (name, value) -> request.header(name, value) }
        return chain.proceed(request.build())
    }
}
