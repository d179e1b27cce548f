/*
 * Starts a payment with one call whose answer carries the payload for the payment SDK, handed to
 * the callback through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** Starts a payment (POST initiatePayment) and gets the payment SDK's initiate payload. */
class RequestJustpayInitiate @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // Sends only the stored client key and a fixed "no-cache"; an error code reaches
        // onResponse with a null body and that code.
        enqueue(ObtevikAPIService.obtevikAPIService?.initiateDortarixAction(clientKey, "no-cache"))
    }
}
