package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

import android.app.Activity
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.util.APIEncryption
import com.obtevik.playerui.preferences.PreferenceProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One call of the SDK's own API (ObtevikAPIService.obtevikAPIInterface). A request builds its
 * Retrofit call when it is executed and hands the answer to its callback on the main thread: a
 * body that came back with an error code reaches onResponse with no body.
 */
abstract class APIRequest(
    protected val preferenceProvider: PreferenceProvider,
    protected val mActivity: Activity,
    protected val mListener: APICallback
) {

    abstract fun execute(service: ObtevikAPIService)

    protected fun <T> enqueue(call: Call<T>?) {
        if (call == null) {
            mListener.onFailure(IllegalStateException("The API is not set up"), 0)
            return
        }
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                @Suppress("UNCHECKED_CAST")
                val answer = APIResponse(if (response.isSuccessful) response.body() else null, response.code())
                mListener.onResponse(answer as APIResponse<Any>)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                mListener.onFailure(t, 0)
            }
        })
    }

    protected val clientKey: String?
        get() = preferenceProvider.getPrefClientkey()

    companion object {
        /**
         * The sign-in payloads are AES-encrypted with a key of the registered client app: the
         * first 32 hex digits of the SHA-256 of its name.
         */
        fun encryptPayload(appName: String, payload: String): String =
            APIEncryption.encryptBase64(payload, APIEncryption.getSha256Hash(appName).substring(0, 32))
    }
}
