package one.upswing.sdk

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import one.upswing.sdk.partner.UpswingTheme

/**
 * Stand-in: the partner financial-services SDK core (it can't be had). Its own screens are not
 * rebuilt. It keeps the partner hand-shake that the host relies on: a deep link of the partner's
 * host starts a session, which asks the partner app for its customer (initiateCustomer); a
 * success answer is kept as the signed-in customer until upswingSdkLogout.
 */
class UpswingSdk private constructor(
    private val activity: Activity,
    private val partnerCode: String,
    private val initiateCustomer: IUpswingInitiateCustomer,
) {

    fun initializeSdkViaDeepLink(deepLink: Uri) {
        require(deepLink.scheme == "https" && !deepLink.host.isNullOrEmpty()) { "Not a partner deep link: $deepLink" }
        initiateCustomer.initiateCustomer { response ->
            val prefs = activity.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            when (response) {
                is SuccessCustomerInitiationResponse ->
                    prefs.edit().putString(KEY_CUSTOMER, response.internalCustomerId).apply()
                is FailureCustomerInitiationResponse ->
                    Log.w("UpswingSdk", "partner $partnerCode could not initiate the customer")
            }
        }
    }

    class Builder(
        private val activity: Activity,
        private val partnerCode: String,
        private val initiateCustomer: IUpswingInitiateCustomer,
    ) {
        fun setStatusBarColor(color: Int): Builder = this

        fun setUIMode(theme: UpswingTheme): Builder = this

        fun build(): UpswingSdk {
            require(partnerCode.isNotBlank()) { "The partner code is required" }
            return UpswingSdk(activity, partnerCode, initiateCustomer)
        }
    }

    companion object {
        internal const val PREFS = "upswing_sdk"
        internal const val KEY_CUSTOMER = "customer_id"
    }
}

/** Ends the partner session: the signed-in customer is forgotten. */
fun upswingSdkLogout(context: Context) {
    context.getSharedPreferences(UpswingSdk.PREFS, Context.MODE_PRIVATE).edit().clear().apply()
}
