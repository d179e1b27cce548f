/*
 * Exposes two JavaScript-callable methods that let a WebView page ask GPayUtils whether GPay
 * payment is possible and start an in-app payment. The readiness check is asynchronous: GPayUtils
 * answers through a Handler.Callback, whose message is turned into a JSON string and sent to the
 * page's success or error callback by name. Exceptions at either stage are logged through the
 * tracker and reported to the error callback.
 */
package `in`.dortarix.hypergpay

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface

import `in`.dortarix.hyper.bridge.HyperBridge
import `in`.dortarix.hyper.core.BridgeComponents

import org.json.JSONObject

class GPayBridge(bridgeComponents: BridgeComponents) : HyperBridge(bridgeComponents) {
    @JavascriptInterface
    fun gpay_isReadyToPay(params: String?, successCallback: String?, errorCallback: String?) {
        try {
            // A null argument is replaced with an empty JSON object string, so GPayUtils never
            // receives null here.
            val params = params ?: "{}"
            // Created once before the call and filled inside the callback, so it holds only the
            // keys of whichever branch runs.
            val jsonResponse = JSONObject()
            GPayUtils.isReady(bridgeComponents, params, object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    // Only messages whose what field equals 2 are handled; any other message is
                    // ignored and fires no JavaScript callback.
                    if (msg.what == 2) {
                        try {
                            val data = msg.data
                            if (!data.getBoolean("error")) {
                                jsonResponse.put("inAppSdk", data.getBoolean("in_app_sdk"))
                                jsonResponse.put("upiIntent", data.getBoolean("upi_intent"))
                                jsonResponse.put(
                                    "inAppSupported",
                                    data.getBoolean("in_app_supported")
                                )
                                bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(
                                    successCallback, jsonResponse.toString()
                                )
                            } else {
                                // The error reply omits inAppSupported, reports both inAppSdk and
                                // upiIntent as false, and copies error_msg from the message data.
                                jsonResponse.put("inAppSdk", false)
                                jsonResponse.put("upiIntent", false)
                                jsonResponse.put("error_msg", data.getString("error_msg"))
                                bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(
                                    errorCallback, jsonResponse.toString()
                                )
                            }
                        } catch (e: Exception) {
                            // Any exception while building the reply is logged, and the error
                            // callback then receives the exception's text rather than a JSON
                            // object.
                            bridgeComponents.trackerInterface.trackAndLogException(
                                interfaceName,
                                "api_call",
                                "external_sdk",
                                "gpay_utils",
                                "Error while checking GPay isReadyToPay",
                                e
                            )
                            bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(
                                errorCallback, e.toString()
                            )
                        }
                    }
                    // Returning false leaves the message unconsumed, so the Handler's own
                    // handleMessage may still run after this callback.
                    return false
                }
            })
        } catch (e: Exception) {
            // Catches failures thrown synchronously by GPayUtils.isReady itself, before any
            // message arrives.
            bridgeComponents.trackerInterface.trackAndLogException(
                interfaceName,
                "api_call",
                "external_sdk",
                "gpay_utils",
                "Error while checking GPay isReadyToPay",
                e
            )
            bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(errorCallback, e.toString())
        }
    }

    @JavascriptInterface
    fun gpay_startInAppPayment(params: String?, errorCallback: String?) {
        try {
            // Unlike gpay_isReadyToPay, params is passed on unchanged and may be null; with no
            // success callback, only exceptions thrown during this call reach the page.
            GPayUtils.pay(bridgeComponents, params)
        } catch (e: Exception) {
            bridgeComponents.trackerInterface.trackAndLogException(
                interfaceName,
                "api_call",
                "external_sdk",
                "gpay_utils",
                "Error while making GPay payment",
                e
            )
            bridgeComponents.callbackInvoker.invokeCallbackInDUIWebview(errorCallback, e.toString())
        }
    }
}
