package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

/** A call's answer as the requests hand it to their callback: the body, with the HTTP code. */
class APIResponse<out T>(private val body: T?, val code: Int) {
    fun body(): T? = body

    val isSuccessful: Boolean
        get() = code in 200..299
}
