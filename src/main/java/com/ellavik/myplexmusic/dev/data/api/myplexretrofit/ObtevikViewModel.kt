/*
 * ViewModel that gives activities access to backend calls. Each method passes its Activity and
 * arguments unchanged to a single ObtevikRepository and returns that repository's LiveData of
 * Resource. Loading, success and error states therefore come entirely from the repository. The
 * repository is built here from the injected PreferenceProvider rather than injected itself, so it
 * lives exactly as long as this ViewModel. The class keeps no other state and caches no results.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.CardResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexjuspay.ResponseDortarixInitiate
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.BaseResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.ConfirmationPopupResponse
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.DeviceRegData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.MySubscribedPacksResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.OfferResponseData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model.PropertiesData
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.DeviceRegistrationEncrypted
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.MSISDNLoginEncrypted
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request.OfferPacksRequest
import com.ellavik.myplexmusic.dev.util.Resource
import com.obtevik.playerui.model.NudgesPlanIdentifierResponse
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the PreferenceProvider. The public val leaves it readable by callers, and the
 * repository is given this same instance.
 */
@HiltViewModel
class ObtevikViewModel @Inject constructor(val preferenceProvider: PreferenceProvider) : ViewModel() {

    // repository object created to access it
    private val repository: ObtevikRepository = ObtevikRepository(preferenceProvider)

    /**
     * The Params object is handed to the repository untouched, and the returned LiveData is
     * exposed as it is.
     */
    fun obtevikOfferSubscription(mContext: Activity, params: OfferPacksRequest.Params): LiveData<Resource<OfferResponseData>> {
        return repository.obtevikOfferSubscription(mContext, params)
    }

    fun msisdnLoginEncrypted(mContext: Activity, params: MSISDNLoginEncrypted.Params): LiveData<Resource<BaseResponseData>> {
        return repository.msisdnLoginEncrypted(mContext, params)
    }


    /**
     * Only the Activity is forwarded here; getProperties, myPackages and dortarixInitiateCall take
     * no request arguments at this layer.
     */
    fun getProperties(mContext: Activity): LiveData<Resource<PropertiesData>> {
        return repository.getProperties(mContext)
    }

    fun deviceRegistrationEncrypted(mContext: Activity, params: DeviceRegistrationEncrypted.Params): LiveData<Resource<DeviceRegData>> {
        return repository.deviceRegistrationEncrypted(mContext, params)
    }

    /**
     * The method names differ between the two layers: dortarixInitiateCall forwards to
     * initiateDortarixCall.
     */
    fun dortarixInitiateCall(mContext: Activity): LiveData<Resource<ResponseDortarixInitiate>> {
        return repository.initiateDortarixCall(mContext)
    }

    /**
     * contentId may be null and is forwarded without any check, so handling of a null id belongs
     * to contentDetailCall.
     */
    fun contentDetailsApiCall(mContext: Activity, contentId: String?): LiveData<Resource<CardResponseData>> {
        return repository.contentDetailCall(mContext, contentId)
    }

    /**
     * Takes a full url rather than an id, and maps to the repository's getConfirmationPopupData
     * despite the different name.
     */
    fun getSubscriptionActionData(mContext: Activity, url: String): LiveData<Resource<ConfirmationPopupResponse>> {
        return repository.getConfirmationPopupData(mContext, url)
    }

    fun myPackages(mContext: Activity): LiveData<Resource<MySubscribedPacksResponseData>> {
        return repository.myPackages(mContext)
    }

    /**
     * As with contentId, a null planIdentifier is passed on unchecked.
     */
    fun nudgesPlanIdentifierApiCall(mContext: Activity, planIdentifier: String?): LiveData<Resource<NudgesPlanIdentifierResponse>> {
        return repository.nudgesPlanIdentifierDetails(mContext, planIdentifier)
    }

}
