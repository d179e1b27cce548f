/*
 * Keeps one JSON payload for logging API errors. init builds it with user, device, operator and
 * app fields, updateCurrentScreen records the current screen, and sendEvent writes the screen, API
 * name and error details into that same object. init must run before sendEvent, or the event is
 * dropped.
 */
package com.vallevel.rbtsdkui.analytics

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.vallevel.rbtsdkui.AppManager
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.sdkexception.SDKUtils

import java.util.Objects

import org.json.JSONObject

object KibanaManager {
    private val vendorName = "ONMOBILE"
    /**
     * Replaced by each init call. sendEvent writes into this object, so keys set by one event stay
     * until the next event overwrites them.
     */
    private lateinit var data: JSONObject
    private val TAG = KibanaManager::class.java.simpleName
    /**
     * Stays splash_screen until updateCurrentScreen is called.
     */
    private var currentScreen = "splash_screen"


    private fun initJsonObject(context: Context, operator: String) {
        data = JSONObject()
        // A null msisdn is stored as an empty string.
        data.put("msisdn", if (AppManager.getInstance().msisdn != null) AppManager.getInstance().msisdn else "")
        data.put("sdkVersion", "2.4.52")
        data.put("deviceOSVersion", Build.VERSION.SDK_INT.toString())
        // Case is ignored. For example, a decoded "IdeaMovies" becomes "idea" and "VIMOVIES"
        // becomes "vodafone", while any other value becomes an empty string.
        val provider = SDKUtils.decodeOperatorValue(operator)
        //Mapping the viapp operators value to vi operator value
        if (provider.equals("idea", ignoreCase = true) || provider.equals("ideamovies", ignoreCase = true) || provider.equals("ideamoviesapp", ignoreCase = true)) {
            data.put("provider", "idea")
        } else if (provider.equals("VODAFONE", ignoreCase = true) || provider.equals("vimovies", ignoreCase = true) || provider.equals("vimoviesapp", ignoreCase = true)) {
            data.put("provider", "vodafone")
        } else {
            data.put("provider", "")
        }
        data.put("viAppVersion", context.getString(R.string.viapp_version))
        // The value is stored only when userDetails and its subscriberType are both non-null, and
        // otherwise an empty string is stored.
        data.put("subscriptionType", if (AppManager.getInstance().userDetails != null && AppManager.getInstance().userDetails.subscriberType != null) AppManager.getInstance().userDetails.subscriberType.toString() else "")

    }

    fun init(context: Context, operator: String) {
        initJsonObject(context, operator)

    }

    /**
     * Function to set the screen name
     */
    fun updateCurrentScreen(screen: String?) {
        synchronized(this) {
            // A null screen is stored as an empty string.
            if (screen == null) currentScreen = "" else currentScreen = screen
        }
    }

    /**
     * Function to log the API response
     *
     * @param apiName Name of the API
     * @param error   Error details
     */
    fun sendEvent(apiName: String, error: GeneralNetworkError) {
        if (!"vodafone".equals("vodafone", ignoreCase = true)) {
            return
        }
        // Before init there is no payload to fill.
        if (!::data.isInitialized) {
            return
        }
        // put replaces the values left by the previous event.
        data.put("screenName", currentScreen)
        data.put("apiName", apiName)
        //Adding response data
        val APIResponse = JSONObject()
        val responseData = JSONObject()
        // The error fields are nested as APIResponse.data.errorCode and errorMessage, and an empty
        // code or description becomes an empty string.
        if (!TextUtils.isEmpty(error.code)) responseData.put("errorCode", error.code) else responseData.put("errorCode", "")
        if (!TextUtils.isEmpty(error.description)) responseData.put("errorMessage", error.description) else responseData.put("errorMessage", "")
        APIResponse.put("data", responseData)
        data.put("APIResponse", APIResponse)
        Objects.toString(data)

    }

}
