/*
 * Callback that receives a response string, which may be null.
 */
package com.ellavik.myplexmusic.dev.ui.listener

interface ApiResponseListener {
    fun onApiResponse(response: String?)
}
