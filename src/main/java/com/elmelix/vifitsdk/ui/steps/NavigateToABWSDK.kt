package com.elmelix.vifitsdk.ui.steps

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.elmelix.vifitsdk.EnvironmentConfig
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import com.elmelix.vifitsdk.ui.webview.CommonWebviewActivityNewRecording
import com.clevertap.android.sdk.CleverTapAPI

@Keep
object NavigateToABWSDK {
    /**
     * Navigates to the ABW SDK with the given parameters.
     *@param 1)context: The context
     * @param 2) deviceType: The type of device
     * @param 3) encryptedUserData: The encrypted user data
     * @param 4) sourceCode: The source code
     * @param 5) sourceId: The source ID
     * @param 6) environmentType: The environment type
     * @param 7) cleverTapAPI: The CleverTapAPI instance
     * @param 8) deeplink: The deep link
     */
    fun navigateToSDK(
        context: Context,
        deviceType: String,
        encryptedUserData: String,
        sourceCode: String,
        sourceId: String,
        environmentType: String,
        cleverTapAPI: CleverTapAPI?, deeplink: String
    ) {
        // Set before startActivity so the values already exist when the activity launches.
        // cleverTapAPI may be null and is stored as given.
        EnvironmentConfig.app = context.applicationContext
        EnvironmentConfig.cleverTapAPI = cleverTapAPI
        EnvironmentConfig.environmentType = environmentType
        SharedPreferenceImpl().saveEnvironmentType(context, environmentType)
        // Intent
        val intent = Intent(context, CommonWebviewActivityNewRecording::class.java).apply {
            // The extra keys are plain strings, so a reader using a different key gets null.
            putExtra("PREF_DEVICE_TYPE", deviceType)
            putExtra("PREF_ENCRYPTED_USER_DATA", encryptedUserData)
            putExtra("PREF_SOURCE_CODE", sourceCode)
            putExtra("PREF_SOURCE_ID", sourceId)
            putExtra("PREF_ENVIRONMENT_TYPE", environmentType)
            putExtra("PREF_DEEP_LINK", deeplink)
            // Required because context may be a non-Activity context, where startActivity without
            // NEW_TASK throws. The assignment replaces any flags set earlier.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

}
