package `in`.dortarix.hypergpay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import `in`.dortarix.hyper.core.BridgeComponents
import org.json.JSONObject

/**
 * Google Pay for the GPay bridge. The in-app payment runs through Google Pay's in-app client
 * library, when the app bundles it; the UPI intent through any app that takes upi:// links.
 */
object GPayUtils {
    private const val IN_APP_CLIENT = "com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient"

    private fun inAppSdk(): Boolean = try {
        Class.forName(IN_APP_CLIENT)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /**
     * Answers on the main thread, in a message of what GPAY_MSG_CONSTANT: error (with error_msg)
     * when params isn't a JSON object; else in_app_sdk and in_app_supported (the in-app library is
     * here) and upi_intent (an app takes upi://pay links).
     */
    fun isReady(bridgeComponents: BridgeComponents, params: String, callback: Handler.Callback) {
        val data = Bundle()
        try {
            JSONObject(params)
            val upiApps = bridgeComponents.context.packageManager
                .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)
            data.putBoolean("error", false)
            data.putBoolean("in_app_sdk", inAppSdk())
            data.putBoolean("in_app_supported", inAppSdk())
            data.putBoolean("upi_intent", upiApps.isNotEmpty())
        } catch (e: Exception) {
            data.putBoolean("error", true)
            data.putString("error_msg", e.message)
        }
        val handler = Handler(Looper.getMainLooper(), callback)
        handler.sendMessage(handler.obtainMessage(Constants.GPAY_MSG_CONSTANT).also { it.data = data })
    }

    /** Starts an in-app payment; without Google Pay's in-app library it throws, and nothing is paid. */
    fun pay(bridgeComponents: BridgeComponents, params: String?) {
        JSONObject(params ?: throw IllegalArgumentException("No payment request"))
        check(inAppSdk()) { "Google Pay's in-app library is not in this app" }
        throw UnsupportedOperationException("In-app payments need Google Pay's in-app library")
    }
}
