/*
 * Registers the device: execute gathers the device's identity into JSON, encrypts it with a key
 * derived from the app name, and posts it; the answer reaches the callback through
 * APIRequest.enqueue.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.provider.Settings
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIRequest
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject
import org.json.JSONObject

/** Registers this device for the client app (POST registerDevice) and gets its client key. */
class DeviceRegistrationEncrypted @Inject constructor(
    preferenceProvider: PreferenceProvider,
    mActivity: Activity,
    private val params: Params,
    mListener: APICallback
) : APIRequest(preferenceProvider, mActivity, mListener) {

    /**
     * appName is used twice: as a payload field and as the source of the encryption key.
     */
    class Params(val appName: String, val mobile: String?)

    /**
     * Silences the lint warning about reading ANDROID_ID, which the payload sends as serialNo.
     */
    @SuppressLint("HardwareIds")
    override fun execute(service: ObtevikAPIService) {
        /**
         * org.json drops a key whose value is null, so a null mobile leaves msisdn out of the
         * payload.
         */
        val payload = JSONObject()
            .put("serialNo", Settings.Secure.getString(mActivity.contentResolver, Settings.Secure.ANDROID_ID))
            .put("os", "Android")
            .put("osVersion", Build.VERSION.RELEASE)
            .put("make", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("deviceType", "mobile")
            .put("appName", params.appName)
            .put("msisdn", params.mobile)
        enqueue(ObtevikAPIService.obtevikAPIService?.registerDeviceEncryptedPayLoad(encryptPayload(params.appName, payload.toString())))
    }
}
