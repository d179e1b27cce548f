/*
 * Callback contract: onResponse receives a possibly null parsed response, onFailure a throwable
 * with an integer error code.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIResponse

interface APICallback {
    fun onResponse(response: APIResponse<Any>?)
    fun onFailure(t: Throwable?, errorCode: Int)
}
