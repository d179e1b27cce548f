/*
 * Asks for the user's subscribed packs with the stored client key; the answer reaches the callback
 * through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** The user's subscribed packs (GET user/myPackages). */
class MyPackages @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // An error code arrives as onResponse with a null body and the code; a null shared service
        // gives onFailure with code 0.
        enqueue(ObtevikAPIService.obtevikAPIService?.mySubscribedPacksRequest(clientKey, "no-cache"))
    }
}
