/*
 * Fetches the pop-up's content from an address given at construction, sending the stored client
 * key with it; the answer reaches the callback through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** The subscription confirmation pop-up's content, from the address the offer gave. */
class ConfirmationPopup @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val url: String,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // The address is passed on unchanged; a missing shared service reports onFailure with code
        // 0 instead of making a call.
        enqueue(ObtevikAPIService.obtevikAPIService?.confirmationRequest(url, clientKey))
    }
}
