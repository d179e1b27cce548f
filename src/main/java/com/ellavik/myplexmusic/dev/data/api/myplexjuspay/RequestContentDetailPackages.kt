/*
 * Asks for the packs that unlock one content item; execute builds the call and APIRequest.enqueue
 * hands the answer to the callback.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** The packs that unlock one content item (GET contentDetail/{id}). */
class RequestContentDetailPackages @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val contentId: String?,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // The client key is read from preferences when execute runs, not at construction; if the
        // shared service is null, the listener gets onFailure with code 0.
        enqueue(ObtevikAPIService.obtevikAPIService?.contentDetailsPacks(contentId, clientKey, "packages", 10, "35"))
    }
}
