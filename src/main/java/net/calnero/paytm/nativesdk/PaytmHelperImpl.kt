/*
 * Answers the SDK's helper queries by reading shared state from DirectPaymentBL and BasePaytmSDK,
 * by passing order-number lookups to CommonUtility, and by returning fixed values for features it
 * does not provide. The cashier request id and transaction id live in BasePaytmSDK, so these
 * setters and getters share that state with any other code using it. Several UI and analytics
 * hooks have empty bodies, and killPaytmSDK is the only method that sends anything out, as a local
 * broadcast.
 */
package net.calnero.paytm.nativesdk

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.calnero.paytm.nativesdk.base.OneClickTransactionInfo
import net.calnero.paytm.nativesdk.base.PaytmHelper
import net.calnero.paytm.nativesdk.common.utils.CommonUtility

class PaytmHelperImpl : PaytmHelper {
     /**
      * Always null rather than an empty list, so callers must handle a missing list.
      */
     override fun getAllVpas(): MutableList<Any>? {
          return null
     }

     override fun getPaymentFlowAvailable(): String {
          return DirectPaymentBL.getInstance().paymentFlowAvailable
     }

     override fun killPaytmSDK() {
          // Without an application context there is no LocalBroadcastManager to send through, so
          // the kill request is dropped with no error.
          if (BasePaytmSDK.getApplicationContext() != null) {
               // The broadcast carries action "kill" with save_activity set to "none", and only
               // receivers registered with this app's local manager for that action receive it.
               val killBroadcastIntent = Intent("kill")
               killBroadcastIntent.putExtra("save_activity", "none")
               LocalBroadcastManager.getInstance(BasePaytmSDK.getApplicationContext()).sendBroadcast(
                   killBroadcastIntent)
          }
     }

     override fun getRequestId(): String {
         return DirectPaymentBL.getInstance().requestId
     }

     override fun getCashierRequestId(): String? {
          return BasePaytmSDK.getCashierRequestId()
     }

     override fun setCashierRequestId(cashierRequestId: String?) {
          BasePaytmSDK.setCashierRequestId(cashierRequestId)
     }

     /**
      * Hard-wired to false, as are isHybridCase, isPaytmApp, both wallet checks,
      * isRecordingDisable and isAppInvokeFlow, whatever the shared state.
      */
     override fun isToCreateOrderPaytmSdk(): Boolean {
          return false
      }

     override fun gtmStringValues(): HashMap<String, Any>? {
          return DirectPaymentBL.getInstance().gtmStringValues
     }

     override fun isOpeningAuto(): Boolean {
          return DirectPaymentBL.getInstance().isOpeningAuto
     }

     override fun getExtraParamsPTC(): HashMap<String, Any>? {
          return DirectPaymentBL.getInstance().extraParamsPTC
     }

     override fun isHybridCase(): Boolean {
          return false
      }

     override fun showPaymentProgressBar(paymentProgressBar: View?) {
     }

     override fun hideProgressBar(paymentProgressBar: View?) {
     }

     override fun getEncryptedAuthCode(orderNo: String?): String? {
         return CommonUtility.getEncryptedAuthCode(orderNo)
     }

    override fun isPaytmApp(context: Context): Boolean {
        return false
    }

    override fun isNativeJsonRequestSupported(): Boolean {
        return DirectPaymentBL.getInstance().isNativeJsonRequestSupported
    }

    override fun getCallingBridge(): String? {
        return DirectPaymentBL.getInstance().getCallingBridge()
    }

     override fun sendGaEvents(gaEvent: Map<String, Any>) {
     }

     override fun isWalletAmountSufficientToPay(): Boolean {
          return false
      }

     override fun isPaytmWalletChecked(): Boolean {
          return false
      }

     override fun isRecordingDisable(): Boolean {
          return false
      }

     /**
      * Accepts the UPI push details but starts nothing.
      */
     override fun startUpiPush(
            context: Context,
            vpaDetail: Any?,
            flowType: String,
            txnAmount: String,
            paymentFlow: String,
     ) {
     }

     override fun getTransId(): String? {
        return BasePaytmSDK.getTransId()
    }

     override fun setTransId(transId: String?) {
        BasePaytmSDK.setTransId(transId)
    }

     /**
      * All three overloads ignore their arguments and return a new empty LinkedHashMap on each
      * call, so callers can add entries without touching shared data.
      */
     override fun getGenericEventParams(
            verticalName: String,
            eventAction: String,
            eventLabel: String
     ): MutableMap<String, Any> {
          return LinkedHashMap()
     }

     override fun getGenericEventParams(
            verticalName: String,
            eventAction: String,
            eventLabel: String?,
            eventLabel2: String?
     ): MutableMap<String, Any> {
          return LinkedHashMap()
     }

     override fun getGenericEventParams(
            verticalName: String,
            eventAction: String,
            eventLabel: String?,
            eventLabel2: String?,
            eventLabel3: String?,
            eventLabel4: String?
     ): MutableMap<String, Any> {
          return LinkedHashMap()
     }

     /**
      * Clears nothing, and the shared DirectPaymentBL and BasePaytmSDK state stays as it is.
      */
     override fun clearInstance() {

     }

     override fun oneClickTranscationListener(): OneClickTransactionInfo? {
          return DirectPaymentBL.getInstance().oneClickTranscationListener
     }

     override fun isAppInvokeFlow(): Boolean {
        return false
     }

     override fun getCorrelationId(orderNo: String?): String? {
         return CommonUtility.getCorrelationId(orderNo)
     }

}
