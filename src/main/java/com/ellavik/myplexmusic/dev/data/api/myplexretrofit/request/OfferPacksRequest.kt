/*
 * Asks for the packs on offer, filtered by the plan, source and ucv carried in Params; the answer
 * reaches the callback through APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/** The packs on offer (GET subscription/offers), for one plan or all, from a given source. */
class OfferPacksRequest @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val params: Params,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    /**
     * Every field may be null and is passed on unchanged; ucv is text here, while the sign-in's
     * ucv is an Int.
     */
    class Params(val planId: String?, val source: String?, val ucv: String?)

    override fun execute(service: ObtevikAPIService) {
        /**
         * Sends a fixed "no-cache" right after the client key.
         */
        enqueue(
            ObtevikAPIService.obtevikAPIService?.offeredPacksSubscriptionRequest(
                clientKey, "no-cache", params.planId, params.source, params.ucv
            )
        )
    }
}
