/*
 * Asks for a nudge plan's details by its identifier, sending the stored client key; the answer
 * reaches the callback through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** The texts of a nudge's plan (GET nudgesDetails). */
class NudgesPlanIdentifier @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val planIdentifier: String?,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    override fun execute(service: ObtevikAPIService) {
        // The identifier may be null and is passed on unchanged; the client key is read from
        // preferences when execute runs.
        enqueue(ObtevikAPIService.obtevikAPIService?.nudgesPlanIdentifierDetails(clientKey, planIdentifier))
    }
}
