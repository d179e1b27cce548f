/*
 * Reads the server's properties with the stored client key and secret; the answer reaches the
 * callback through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** Reads the SDK's server-side properties for the host's secret. */
class PropertiesHandler @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // Apart from the key and the secret, the arguments are fixed: the same two strings and two
        // nulls go out on every call.
        enqueue(
            ObtevikAPIService.obtevikAPIService?.propertiesRequest(
                clientKey, preferenceProvider.getSecretKey(), "1.0.82", "wifi", null, null
            )
        )
    }
}
