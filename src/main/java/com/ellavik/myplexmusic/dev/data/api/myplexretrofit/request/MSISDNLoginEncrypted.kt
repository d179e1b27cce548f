/*
 * Signs a user in: execute encrypts the credentials as JSON with a key from the app name and posts
 * them with the client key, the number and the stored secret.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject
import org.json.JSONObject

/** Signs the number in (POST musicSdkSignIn) with the device's client key and the host's secret. */
class MSISDNLoginEncrypted @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val params: Params,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    class Params(
        val msisdn: String?,
        val email: String?,
        val password: String?,
        val ucv: Int,
        val appName: String
    )

    override fun execute(service: ObtevikAPIService) {
        /**
         * A null email, password or msisdn is left out of the JSON, because org.json removes keys
         * put with null.
         */
        val payload = JSONObject()
            .put("msisdn", params.msisdn)
            .put("email", params.email)
            .put("password", params.password)
            .put("ucv", params.ucv)
            .put("appName", params.appName)
        /**
         * The number is also sent as its own argument beside the encrypted body; the client key
         * and secret are read from preferences at this moment.
         */
        enqueue(
            ObtevikAPIService.obtevikAPIService?.msisdnLoginEncrypted(
                clientKey, params.msisdn, preferenceProvider.getSecretKey(),
                encryptPayload(params.appName, payload.toString())
            )
        )
    }
}
