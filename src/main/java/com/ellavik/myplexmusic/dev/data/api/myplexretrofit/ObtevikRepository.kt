/*
 * Wraps each backend call as LiveData that the UI can observe. Every public method follows the
 * same path: it creates a MutableLiveData, sets it to Loading, builds a request object from the
 * shared preferenceProvider, the Activity, any arguments and an anonymous APICallback, and hands
 * it to ObtevikAPIService.getInstance(...).execute. It then returns the LiveData at once. Later
 * the callback replaces the value with Success or Error. The class keeps no state of its own
 * beyond the injected preferenceProvider, which goes to every request and to getInstance.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.CardResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.RequestContentDetailPackages
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.RequestJustpayInitiate
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.ResponseDortarixInitiate
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.APIResponse
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.BaseResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.ConfirmationPopupResponse
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.DeviceRegData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.MySubscribedPacksResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.OfferResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.PropertiesData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.ConfirmationPopup
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.DeviceRegistrationEncrypted
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.MSISDNLoginEncrypted
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.MyPackages
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.NudgesPlanIdentifier
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.OfferPacksRequest
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.PropertiesHandler
import com.ellavik.myplexmusic.dev.util.Resource
import com.obtevik.playerui.model.NudgesPlanIdentifierResponse
import com.obtevik.playerui.preferences.PreferenceProvider
import javax.inject.Inject

/**
 * The constructor is injected. Callers get a fresh LiveData per method call, so two calls to the
 * same method never share results.
 */
class ObtevikRepository @Inject constructor(val preferenceProvider: PreferenceProvider) {

    /**
     * Fetches the properties data. The result arrives asynchronously through the callback, so the
     * returned LiveData holds Loading until then.
     */
    fun getProperties(mContext: Activity): LiveData<Resource<PropertiesData>> {
        val data = MutableLiveData<Resource<PropertiesData>>()
        // Loading is set synchronously before execute, so an observer that attaches right after
        // the return sees a defined state instead of an empty value. The value setter of LiveData
        // must run on the main thread, and the same holds for the callback assignments below.
        data.value = Resource.Loading()
        val request = PropertiesHandler(
            preferenceProvider, mContext,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    // A null response and a response whose body() is null both end up as
                    // Error("Invalid response").
                    if (response?.body() != null) {
                        // The unchecked cast assumes this request's body is a PropertiesData. Any
                        // other type throws ClassCastException inside the callback.
                        val propertiesData = response.body() as PropertiesData
                        data.value = Resource.Success(propertiesData)
                    } else {
                        data.value = Resource.Error("Invalid response")
                    }
                }

                // An Error is set only when both the throwable and its message are non-null.
                // Otherwise the LiveData keeps Loading. The from argument is not read here.
                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        // A service instance is looked up on each call, using the same provider and Activity that
        // the request holds.
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Sends the encrypted MSISDN login with the caller's params and exposes the BaseResponseData
     * body as Success.
     */
    fun msisdnLoginEncrypted(mContext: Activity, params: MSISDNLoginEncrypted.Params): LiveData<Resource<BaseResponseData>> {
        val data = MutableLiveData<Resource<BaseResponseData>>()
        data.value = Resource.Loading()
        val request = MSISDNLoginEncrypted(
            preferenceProvider, mContext,
            params,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        val responseData = response.body() as BaseResponseData
                        data.value = Resource.Success(responseData)
                    } else {
                        // The error text comes from the stored auth-fail message when that message
                        // is neither null nor "" (TextUtils.isEmpty covers both). Otherwise it
                        // falls back to the device_registration_error string resource. For
                        // example, a null stored message gives the resource text, and a stored
                        // "Blocked" gives "Blocked".
                        data.value = Resource.Error(if (!TextUtils.isEmpty(preferenceProvider.getAuthFailError())) preferenceProvider.getAuthFailError().toString() else mContext.getString(R.string.device_registration_error))
                    }

                }

                // Failure handling matches getProperties: a throwable with a null message leaves
                // the value at Loading.
                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Sends the encrypted device registration with the caller's params and publishes the
     * DeviceRegData body.
     */
    fun deviceRegistrationEncrypted(mContext: Activity, params: DeviceRegistrationEncrypted.Params): LiveData<Resource<DeviceRegData>> {
        val data = MutableLiveData<Resource<DeviceRegData>>()
        data.value = Resource.Loading()
        val request = DeviceRegistrationEncrypted(
            preferenceProvider, mContext,
            params,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        val responseData = response.body() as DeviceRegData
                        data.value = Resource.Success(responseData)
                    } else {
                        // Uses the same stored-message-or-resource fallback as
                        // msisdnLoginEncrypted, with the same preference and the same string
                        // resource.
                        data.value = Resource.Error(if (!TextUtils.isEmpty(preferenceProvider.getAuthFailError())) preferenceProvider.getAuthFailError().toString() else mContext.getString(R.string.device_registration_error))
                    }

                }

                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Starts the payment initiation through RequestJustpayInitiate. No caller arguments are needed
     * beyond the Activity, and a non-null body is cast to ResponseDortarixInitiate.
     */
    fun initiateDortarixCall(mContext: Activity): LiveData<Resource<ResponseDortarixInitiate>> {
        val data = MutableLiveData<Resource<ResponseDortarixInitiate>>()
        data.value = Resource.Loading()
        val request = RequestJustpayInitiate(
            preferenceProvider, mContext,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    // When no body is present, the fixed "Invalid response" text is used rather
                    // than a stored preference message.
                    if (response?.body() != null) {
                        val apsDetailData = response.body() as ResponseDortarixInitiate
                        data.value = Resource.Success(apsDetailData)
                    } else {
                        data.value = Resource.Error("Invalid response")
                    }
                }

                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Requests the content detail for contentId. A null id is passed through to the request
     * unchanged, and this method does no checking.
     */
    fun contentDetailCall(mContext: Activity, contentId: String?): LiveData<Resource<CardResponseData>> {
        val data = MutableLiveData<Resource<CardResponseData>>()
        data.value = Resource.Loading()
        val request = RequestContentDetailPackages(
            preferenceProvider, mContext, contentId,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        // The body must be a CardResponseData. A body of any other non-null type
                        // makes the cast throw.
                        val apsDetailData = response.body() as CardResponseData
                        data.value = Resource.Success(apsDetailData)
                    } else {
                        data.value = Resource.Error("Invalid response")
                    }
                }

                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Loads the confirmation popup content from the given url, which is forwarded as-is to
     * ConfirmationPopup.
     */
    fun getConfirmationPopupData(mContext: Activity,
                                 url: String): LiveData<Resource<ConfirmationPopupResponse>> {
        val data = MutableLiveData<Resource<ConfirmationPopupResponse>>()
        data.value = Resource.Loading()
        val request = ConfirmationPopup(
            preferenceProvider, mContext, url,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        // On success the parsed ConfirmationPopupResponse becomes the Success
                        // payload.
                        val configData = response.body() as ConfirmationPopupResponse
                        data.value = Resource.Success(configData)
                    } else {
                        data.value = Resource.Error("Invalid response")
                    }
                }

                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Fetches the user's subscribed packs. Only the Activity and the shared provider go into the
     * request.
     */
    fun myPackages(mContext: Activity): LiveData<Resource<MySubscribedPacksResponseData>> {
        val data = MutableLiveData<Resource<MySubscribedPacksResponseData>>()
        data.value = Resource.Loading()
        val request = MyPackages(
            preferenceProvider, mContext,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        // The body is expected to be a MySubscribedPacksResponseData.
                        val apsDetailData = response.body() as MySubscribedPacksResponseData
                        data.value = Resource.Success(apsDetailData)
                    } else {
                        data.value = Resource.Error("Invalid response")
                    }
                }

                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

    /**
     * Requests offer packs with the caller's params and exposes the OfferResponseData body.
     */
    fun obtevikOfferSubscription(mContext: Activity, params: OfferPacksRequest.Params): LiveData<Resource<OfferResponseData>> {
        val data = MutableLiveData<Resource<OfferResponseData>>()
        data.value = Resource.Loading()
        val request = OfferPacksRequest(
            preferenceProvider, mContext,
            params,
            object : APICallback {
                override fun onResponse(response: APIResponse<Any>?) {
                    if (response?.body() != null) {
                        val packDetail = response.body() as OfferResponseData
                        data.value = Resource.Success(packDetail)
                    } else {
                        // The fallback differs from the login methods. It prefers the stored
                        // pack-fail message when non-empty, and otherwise uses the
                        // error_unable_to_fetch_packages resource. For example, an empty stored
                        // string gives the resource text.
                        data.value = Resource.Error(if (!TextUtils.isEmpty(preferenceProvider.getPrefObtevikPackFailErr())) preferenceProvider.getPrefObtevikPackFailErr().toString() else mContext.getString(R.string.error_unable_to_fetch_packages))
                    }

                }

                // As in the other methods, only a failure with a non-null message changes the
                // value away from Loading.
                override fun onFailure(th: Throwable?, from: Int) {
                    if (th?.message != null) {
                        data.value = Resource.Error(th.message!!)
                    }
                    th?.printStackTrace()
                }
            }
        )
        ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
        return data
    }

     /**
      * Looks up nudge details for planIdentifier. A null identifier is forwarded to
      * NudgesPlanIdentifier unchanged.
      */
     fun nudgesPlanIdentifierDetails(mContext: Activity, planIdentifier: String?): LiveData<Resource<NudgesPlanIdentifierResponse>> {
        val data = MutableLiveData<Resource<NudgesPlanIdentifierResponse>>()
        data.value = Resource.Loading()
         val request = NudgesPlanIdentifier(
             preferenceProvider, mContext, planIdentifier,
             object : APICallback {
                 override fun onResponse(response: APIResponse<Any>?) {
                     if (response?.body() != null) {
                         // The body is cast to NudgesPlanIdentifierResponse, a type from the
                         // player UI model package rather than this package's models.
                         val nudgesPlanIdDetails = response.body() as NudgesPlanIdentifierResponse
                         data.value = Resource.Success(nudgesPlanIdDetails)
                     } else {
                         data.value = Resource.Error("Invalid response")
                     }
                 }

                 // Failure handling is the same as in the other methods: set Error from the
                 // message if one exists, then print the stack trace when a throwable is present.
                 override fun onFailure(th: Throwable?, from: Int) {
                     if (th?.message != null) {
                         data.value = Resource.Error(th.message!!)
                     }
                     th?.printStackTrace()
                 }
             }
         )
         // The request runs asynchronously, so the returned data starts at Loading and is updated
         // when the callback fires.
         ObtevikAPIService.getInstance(preferenceProvider, mContext).execute(request)
         return data
     }

}
