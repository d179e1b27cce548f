/*
 * Acts as a pass-through screen that starts either a UPI or app-invoke flow chosen by the
 * "payType" extra, or a logged-in-user comparison when "check_mobile_match" is true, and then
 * turns the returned result into callbacks. onCreate picks the path. initTransaction builds a
 * request model from intent extras and hands it to PaymentUtility with this activity.
 * onActivityResult first logs a tracking event through sendUpiPushEvent and then dispatches on the
 * request code. The companion's activityInstance points at the live instance so that killActivity
 * can close it from elsewhere.
 */
package net.calnero.paytm.nativesdk.dataSource.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import java.util.HashMap
import net.calnero.paytm.nativesdk.app.CheckLoggedInUserMatchListener
import net.calnero.paytm.nativesdk.base.DependencyProvider
import net.calnero.paytm.nativesdk.common.Constants.SDKConstants
import net.calnero.paytm.nativesdk.dataSource.PaymentsDataImpl
import net.calnero.paytm.nativesdk.dataSource.SolnoFenUtilRepository
import net.calnero.paytm.nativesdk.dataSource.models.UpiCollectRequestModel
import net.calnero.paytm.nativesdk.dataSource.models.UpiDataRequestModel
import net.calnero.paytm.nativesdk.dataSource.models.UpiIntentRequestModel
import net.calnero.paytm.nativesdk.dataSource.models.UpiPushRequestModel

class ResultActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate, so a later launch replaces an earlier one; it is cleared when the
         * user-match path finishes or when the registered instance is destroyed.
         */
        var activityInstance: ResultActivity? = null
        /**
         * Finishes whichever instance is registered and drops the reference; does nothing when
         * none is registered.
         */
        fun killActivity() {
            activityInstance?.finish()
            activityInstance = null
        }
    }

    /**
     * Read once when the activity is constructed; if it is null, user-match statuses are dropped
     * without notice.
     */
    private val checkUserMatchListener: CheckLoggedInUserMatchListener? = SolnoFenUtilRepository.checkLoggedInUserMatchListener

    override fun onDestroy() {
        // The identity check keeps an older instance that is destroyed late from wiping a newer
        // instance's registration.
        if (activityInstance === this) {
            activityInstance = null
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is left unspecified only on API level 26; every other level forces portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activityInstance = this
        // In user-match mode, if the external activity cannot be started, the listener gets status
        // 6 at once and the activity closes without waiting for a result.
        if (intent.getBooleanExtra("check_mobile_match", false)) {
            if (!invokePaytmAppToCompareUsers()) {
                checkUserMatchListener?.getIfUserMatched(6)
                activityInstance = null
                finish()
            }
        } else {
            initTransaction()
        }
    }

    private fun initTransaction() {
        // The handled values 187 to 191 are the same numbers onActivityResult treats as request
        // codes; 0 (the default when the extra is missing) or any other value reaches the empty
        // branch, and nothing is started.
        val upiPaymentType = intent.getIntExtra("payType", 0)
        when (upiPaymentType) {
            188 -> {
                val upiPushRequestModel = UpiPushRequestModel(
                        intent.getStringExtra("paymentFlow") ?: "",
                        intent.getStringExtra("upiId") ?: "",
                        intent.getStringExtra("bankAccountJson") ?: "",
                        intent.getStringExtra("merchantDetailsJson") ?: "",
                        intent.getBooleanExtra("enableCollectCustomPolling", false)
                )
                // These optional fields are set after construction; subscriptionMaxAmount stays
                // null when the extra is absent.
                upiPushRequestModel.automaticPayment = intent.getBooleanExtra("isAutomaticPayment", false)
                upiPushRequestModel.subscriptionMaxAmount = intent.getStringExtra("subscriptionMaxAmount")
                PaymentUtility.startTransaction(this, upiPushRequestModel)
            }

            189 -> {
                val dataRequestModel = UpiDataRequestModel(
                        intent.getStringExtra("upiId") ?: "",
                        intent.getStringExtra("bankAccountJson") ?: ""
                )
                PaymentUtility.fetchUpiBalance(this, dataRequestModel)
            }

            190 -> {
                val dataRequestModel = UpiDataRequestModel(
                        intent.getStringExtra("upiId") ?: "",
                        intent.getStringExtra("bankAccountJson") ?: ""
                )
                PaymentUtility.setUpiPin(this, dataRequestModel)
            }

            191 -> PaymentUtility.openPaytmAppForAddMoneyToWallet(this)

            187 -> {
                // When this extra is missing, the 187 flow starts nothing and no callback fires
                // from here.
                val activityInfo: ActivityInfo? = intent.getParcelableExtra("activityInfo")
                activityInfo?.let {
                    val upiIntentFlow = UpiIntentRequestModel(
                            intent.getStringExtra("paymentFlow") ?: "", intent.getStringExtra("selectedAppName") ?: "", it)
                    PaymentUtility.startTransaction(this, upiIntentFlow)
                }
            }

            else -> {
            }
        }
    }

    /***
     * Opens the Paytm app to check whether its logged in user matches; returns false if it could not be started
     */
    private fun invokePaytmAppToCompareUsers(): Boolean {
        return try {
            val sendIntent = Intent()
            // The hash is forwarded unchanged and is null if the caller did not supply it.
            sendIntent.putExtra("USER_MOBILE_HASH", intent.getStringExtra("USER_MOBILE_HASH"))
            sendIntent.component = ComponentName("net.calnero.paytm", "net.calnero.paytm.AJRUserPhoneMatchActivity")
            // Request code 12 sends the answer to the user-match branch of onActivityResult; any
            // exception on launch, such as ActivityNotFoundException when the target is not
            // installed, makes this return false.
            startActivityForResult(sendIntent, 12)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Send event to the tracking based on request code
     * @param requestCode request code
     * @param upiPushMessageMap Key : upiPushMessage : The message displayed on success failure screens if present in SDK response
     *                          Key : upiPushResponse having the complete SDK response
     */
    private fun sendUpiPushEvent(requestCode: Int, upiPushMessageMap: HashMap<String, String>) {
        // An empty name marks an unmapped code, for example 12 from the user-match check, and then
        // no event is sent.
        var eventName = ""

        when (requestCode) {
            187 -> {
                eventName = "upi_intent"
            }

            188 -> {
                eventName = "upi_push_flow"
            }

            189 -> {
                eventName = "fetch_balance"
            }

            190 -> {
                eventName = "set_mpin"
            }

            191 -> {
                eventName = "app_invoke"
            }

            else -> {
            }
        }

        if ("" != eventName) {
            val eventLogger = DependencyProvider.getEventLogger()
            // The map holds upiPushMessage and upiPushResponse, plus invalidUser or
            // upiIntentStatus when onActivityResult added them.
            eventLogger?.sendLogs("CUI_SDK_PG", eventName, upiPushMessageMap as Map<String, String>)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both values become empty strings in the tracking map but stay nullable for the dispatch
        // below.
        var response: String? = data?.getStringExtra("response")
        val upiPushMessage = data?.getStringExtra("nativeSdkForMerchantMessage")
        val upiPushMessageMap = HashMap<String, String>()
        val invalidUserError: String = "The transaction could not be completed as you are logged in as a different user on Paytm app"
        upiPushMessageMap["upiPushMessage"] = upiPushMessage ?: ""
        upiPushMessageMap["upiPushResponse"] = response ?: ""

        // Flags only a cancelled push whose message equals the invalid-user text exactly.
        if (requestCode == 188 && resultCode == Activity.RESULT_CANCELED) {
            if (upiPushMessage == invalidUserError) {
                upiPushMessageMap["invalidUser"] = "YES"
            }
        } else if (requestCode == 187) {
            // Falls back to "N/A" when there is no data or no Status extra.
            val status = data?.getStringExtra("Status") ?: "N/A"
            upiPushMessageMap["upiIntentStatus"] = status
        }
        // Logged before dispatch, so the event goes out even when no callback listener is
        // registered.
        sendUpiPushEvent(requestCode, upiPushMessageMap)

        when (requestCode) {
            // Result of the user match check in the Paytm app
            12 -> {
                // Status is 1 when the result is OK and IF_USER_MATCHES is true, 2 when the result
                // is OK but the flag is false or absent, and 6 when the result is not OK or
                // carries no extras, for example RESULT_CANCELED after the user presses back.
                val status = if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                    val responseObj = data.extras
                    if (responseObj != null && responseObj.getBoolean("IF_USER_MATCHES", false)) {
                        1
                    } else {
                        2
                    }
                } else {
                    6
                }
                checkUserMatchListener?.getIfUserMatched(status)
                activityInstance = null
                finish()
            }
            187 -> {
                val status = data?.getStringExtra("Status")
                // Only a case-insensitive "FAILURE" is reported directly; any other status,
                // including null or empty, leads to a status request with "NONE".
                if (!TextUtils.isEmpty(status) && status?.equals("FAILURE", ignoreCase = true) == true) {
                    DependencyProvider.getCallbackListener()?.onTransactionResponse(null, "TXN_FAILURE", upiPushMessage)
                } else {
                    try {
                        PaymentsDataImpl.makeUPITransactionStatusRequest(this, "NONE")
                    } catch (e: Exception) {
                        // If the status request throws, the merchant gets "pending" with "UNKNOWN"
                        // and the exception goes to the crash log.
                        DependencyProvider.getCallbackListener()?.onTransactionResponse(null, "pending", "UNKNOWN")
                        val eventLogger = DependencyProvider.getEventLogger()
                        eventLogger?.sendCrashLogs("net.calnero.paytm.nativesdk.data", "makeUPITransactionStatusRequest", e)
                    }
                }
            }
            188, 189, 190, 191
            -> {
                // A cancelled push with the invalid-user message retries as a collect flow built
                // from the same paymentFlow and upiId; no callback is sent here.
                if (requestCode == 188 && resultCode == Activity.RESULT_CANCELED && upiPushMessage == invalidUserError) {
                    val upiCollectRequestModel = UpiCollectRequestModel(
                            intent.getStringExtra("paymentFlow") ?: "",
                            intent.getStringExtra("upiId") ?: ""
                    )
                    upiCollectRequestModel.setCustomBankPage(intent.getBooleanExtra("enableCollectCustomPolling", false))
                    PaymentUtility.startTransaction(this, upiCollectRequestModel)
                } else if (resultCode == Activity.RESULT_CANCELED && upiPushMessage == invalidUserError) {
                    DependencyProvider.getCallbackListener()?.onTransactionResponse(null, "TXN_FAILURE", invalidUserError)
                } else if (response != null && response != "") {
                    val bundle = Bundle()
                    bundle.putString(SDKConstants.RESPONSE, response)
                    DependencyProvider.getCallbackListener()?.onTransactionResponse(bundle, null, null)
                } else if (upiPushMessage == "networkError") {
                    DependencyProvider.getCallbackListener()?.networkError()
                } else if (upiPushMessage == "onBackPressedCancelTransaction") {
                    DependencyProvider.getCallbackListener()?.onBackPressedCancelTransaction()
                } else {
                    // Catch-all case: for example, a cancel with no response and a null message
                    // reports "pending" with a null message.
                    DependencyProvider.getCallbackListener()?.onTransactionResponse(null, "pending", upiPushMessage)
                }
            }
        }
    }
}
