/*
 * Runs a short-lived activity that launches one external flow and turns its result into SDK
 * callbacks. onCreate stores itself in activityInstance, then starts either a user-match check in
 * an external app or, through initTransaction, a payment flow chosen by the payType extra.
 * onActivityResult logs an event and restores provider state from values captured at construction.
 * It then dispatches on the request code to the user-match listener, the merchant callback
 * listener or a UPI status request.
 */
package com.solnofen.customuisdk.dataSource.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solnofen.customuisdk.base.DependencyProvider
import com.solnofen.customuisdk.common.Constants.SDKConstants
import com.solnofen.customuisdk.dataSource.PaymentsDataImpl
import com.solnofen.customuisdk.dataSource.SolnoFenUtilRepository
import com.solnofen.customuisdk.dataSource.models.UpiIntentRequestModel
import java.util.HashMap

class ResultActivity : AppCompatActivity() {
    companion object {
        /**
         * Static handle set in onCreate so killActivity can finish the running instance from
         * elsewhere; it is cleared on finish and in onDestroy.
         */
        var activityInstance: ResultActivity? = null
        fun killActivity() {
            activityInstance?.finish()
            activityInstance = null
        }
    }

    /**
     * These are read once, when the activity object is constructed, so they hold the provider
     * state as it stood at launch for checkForNullCases to put back.
     */
    private val mid = DependencyProvider.getMerchantHelper()?.mid
    private val orderID = DependencyProvider.getMerchantHelper()?.orderId
    private val token = DependencyProvider.getMerchantHelper()?.token
    private val amount = DependencyProvider.getMerchantHelper()?.amount
    private val merchantHelper = DependencyProvider.getMerchantHelper()
    private val checkUserMatchListener = SolnoFenUtilRepository.checkLoggedInUserMatchListener
    private val sdkListener = DependencyProvider.getCallbackListener()

    //handle null cases
    private fun checkForNullCases() {
        // Each check writes a captured value back only when the provider's current value is null
        // and the captured one is not, so a live value is never overwritten.
        if (DependencyProvider.getMerchantHelper() == null && merchantHelper != null) {
            DependencyProvider.setMerchantHelper(merchantHelper)
        }

        if (DependencyProvider.getMerchantHelper()?.mid == null && mid != null) {
            DependencyProvider.getMerchantHelper()?.mid = mid
        }

        if (DependencyProvider.getMerchantHelper()?.orderId == null && orderID != null) {
            DependencyProvider.getMerchantHelper()?.orderId = orderID
        }

        if (DependencyProvider.getMerchantHelper()?.token == null && token != null) {
            DependencyProvider.getMerchantHelper()?.setTxnToken(token)
        }

        if (DependencyProvider.getMerchantHelper()?.amount == null && amount != null) {
            DependencyProvider.getMerchantHelper()?.amount = amount
        }

        if (DependencyProvider.getCallbackListener() == null && sdkListener != null) {
            DependencyProvider.setCallbackListener(sdkListener)
        }
    }

    private fun initTransaction() {
        // A missing extra gives 0, which matches neither branch, so nothing is started.
        val payType = intent.getIntExtra("payType", 0)
        when (payType) {
            191 -> PaymentUtility.openPaytmAppForAddMoneyToWallet(this)
            187 -> {
                //Intent Payment
                val activityInfo = intent.getParcelableExtra<ActivityInfo>("activityInfo")
                val paymentFlow = intent?.getStringExtra("paymentFlow") ?: ""
                val selectedAppName = intent?.getStringExtra("selectedAppName") ?: ""
                if (activityInfo != null) {
                    val model = UpiIntentRequestModel(paymentFlow, selectedAppName, activityInfo)
                    PaymentUtility.startTransaction(this, model)
                }
            }
        }
    }

    /**
     * Returns true once startActivityForResult returns without throwing; if the target component
     * is missing, it throws and the result stays false, which onCreate reports as status 6.
     */
    private fun invokePaytmAppToCompareUsers(): Boolean {
        var appInstalled = false
        try {
            val intent = Intent()
            // getIntent() is needed because the local val intent shadows the activity's intent
            // property.
            intent.putExtra("USER_MOBILE_HASH", getIntent().getStringExtra("USER_MOBILE_HASH"))
            intent.component = ComponentName("net.calnero.paytm", "net.calnero.paytm.AJRUserPhoneMatchActivity")
            startActivityForResult(intent, 12)
            appInstalled = true
        } catch (e: Exception) {
            //paytm acti not found
        }
        return appInstalled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When data is null, both extras are null; branch 191 then treats the null response like
        // an empty one.
        val response = data?.getStringExtra("response")
        val message = data?.getStringExtra("nativeSdkForMerchantMessage")
        val params = HashMap<String, String>()
        if(requestCode == 187) {
            params["upiIntentStatus"] = data?.getStringExtra("Status") ?: "N/A"
        }
        // The request code picks the event, so only 187 and 191 produce a log; 12 maps to an empty
        // code and is skipped.
        sendUpiPushEvent(requestCode, params)
        // Runs before dispatch so the callbacks below see the restored provider state.
        checkForNullCases()

        when (requestCode) {
            12 -> {
                val extras = data?.extras
                // Status is 1 when the returned extras say the users match and 2 when they say
                // not; a non-OK result or missing extras gives 6.
                val status: Int = if (resultCode == Activity.RESULT_OK && extras != null) {
                    val ifUserMatches: Boolean = extras.getBoolean("IF_USER_MATCHES", false)
                    if (ifUserMatches) 1 else 2
                } else {
                    6
                }
                checkUserMatchListener?.getIfUserMatched(status)

                activityInstance = null
                finish()
            }

            191 -> {
                // With no listener the activity is finished, but the branch below still runs;
                // every listener call in it is null-safe and then does nothing.
                if (DependencyProvider.getCallbackListener() == null) {
                    killActivity()
                }
                // A non-empty response wins. Otherwise the message is compared case-sensitively,
                // and any other message, including null, is reported as pending.
                if (response != null && response != "") {
                    val bundle = Bundle()
                    bundle.putString(SDKConstants.RESPONSE, response)
                    val callbackListener = DependencyProvider.getCallbackListener()
                    callbackListener?.onTransactionResponse(
                            bundle,
                            null,
                            null
                    )
                } else if (message.equals("networkError", false)) {
                    val callbackListener = DependencyProvider.getCallbackListener()
                    callbackListener?.networkError()
                } else if (message.equals("onBackPressedCancelTransaction", false)) {
                    val callbackListener = DependencyProvider.getCallbackListener()
                    callbackListener?.onBackPressedCancelTransaction()
                } else {
                    val callbackListener = DependencyProvider.getCallbackListener()
                    callbackListener?.onTransactionResponse(
                            null, "pending", message
                    )
                }
            }
            187 -> {
                if (DependencyProvider.getCallbackListener() == null) {
                    killActivity()
                }
                if (data != null && data.extras != null) {
                    data.getStringExtra("Status")
                }
                 try {
                    // The outcome comes from this status request, not from the returned Status
                    // extra; if the request throws, the merchant gets a pending response and the
                    // exception is logged.
                    PaymentsDataImpl.makeUPITransactionStatusRequest(this, "NONE")
                } catch (e: Exception) {
                    val callbackListener = DependencyProvider.getCallbackListener()
                    callbackListener?.onTransactionResponse(
                        null, "pending", "UNKNOWN"
                    )
                    DependencyProvider.getEventLogger()?.sendCrashLogs("com.solnofen.customuisdk.data", "makeUPITransactionStatusRequest", e)
                }
            }
        }
    }

    private fun sendUpiPushEvent(payType: Int, params: HashMap<String, String>) {
        val eventCode = when (payType) {
            187 -> "upi_intent"
            191 -> "app_invoke"
            else -> ""
        }

        if(eventCode != "") {
            DependencyProvider.getEventLogger()?.sendLogs("CUI_SDK_PG", eventCode, params)
        }
    }

    override fun onDestroy() {
        // Compares identity so that a newer instance that has already replaced the handle is not
        // cleared.
        if (activityInstance === this) {
            activityInstance = null
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except exactly API 26, where orientation is
        // left unspecified.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activityInstance = this
        // On recreation from saved state the flow was already launched, so it is not started a
        // second time.
        if (savedInstanceState != null) {
            return
        }

        val isMobileMatch = intent.getBooleanExtra("check_mobile_match", false)
        if (isMobileMatch) {
            // If the external app cannot be started, the listener gets status 6 at once and the
            // activity closes without waiting for a result.
            if (!invokePaytmAppToCompareUsers()) {
                checkUserMatchListener?.getIfUserMatched(6)
                activityInstance = null
                finish()
            }
        } else {
            initTransaction()
        }
    }
}
