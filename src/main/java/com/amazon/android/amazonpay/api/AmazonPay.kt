/*
 * Exposes the SDK's public entry points: init, an authorization intent, payment metadata and a
 * transaction intent. Each request method first derives a merchant id and passes it to
 * validateAndInitializeMetricsModule, which sets up metrics and stores merchantId only when none
 * is stored yet. It then reads a class name from a string resource in the host app's package,
 * instantiates that class reflectively and delegates to it. If the resource is absent, the call
 * fails with AmazonPayError. Background work (service binding, config sync) runs on one two-thread
 * pool shared by all calls.
 */
package com.amazon.android.amazonpay.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.amazon.android.apay.commonlibrary.commonlib.manager.AppConfigManager
import com.amazon.android.apay.commonlibrary.commonlib.manager.BoundServiceManager
import com.amazon.android.apay.commonlibrary.commonlib.utils.InstrumentUtil
import com.amazon.android.apay.commonlibrary.interfaces.internal.SDKAuthRole
import com.amazon.android.apay.commonlibrary.interfaces.internal.SDKBrowsingRole
import com.amazon.android.apay.commonlibrary.interfaces.internal.SDKPaymentMetadataRole
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayAuthorizationRequest
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayError
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayTransactionMetadataRequest
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayTransactionRequest
import java.util.concurrent.Executors

/**
 * Class which exports APIs for authorization and transaction purpose
 */
object AmazonPay {

    @JvmStatic
    @Throws(AmazonPayError::class)
    fun getAuthorizationIntent(amazonPayAuthorizationRequest: AmazonPayAuthorizationRequest, activity: Activity): Intent {
        // A blank clientId falls back to the package name, so the id passed here is never empty.
        validateAndInitializeMetricsModule(
            getMerchantIdForAuthorization(amazonPayAuthorizationRequest.clientId, activity),
            activity
        )
        // The class named by the ApaySDKAuthRole string resource needs an accessible no-arg
        // constructor and must implement SDKAuthRole.
        val classInstance = Class.forName(
            getSDKRolePlugin("ApaySDKAuthRole", activity, "auth")
        ).newInstance() as SDKAuthRole
        return classInstance.getAuthorizationIntent(amazonPayAuthorizationRequest, activity)
    }

    private fun getMerchantIdForAuthorization(clientId: String, context: Context): String {
        return clientId.ifBlank {
            getFallbackMerchantId(context)
        }
    }

    private fun getMerchantIdForTransaction(amazonPayTransactionRequest: AmazonPayTransactionRequest, context: Context): String {
        // Missing data or a missing key falls back to the package name; a non-string value is
        // stringified, e.g. 123 becomes "123".
        val merchantIdInData: Any? = amazonPayTransactionRequest.data?.get("MERCHANT_ID")
        return (merchantIdInData ?: getFallbackMerchantId(context)).toString()
    }

    @JvmStatic
    @Throws(AmazonPayError::class)
    fun getPaymentMetaData(amazonPayTransactionMetadataRequest: AmazonPayTransactionMetadataRequest,
        activity: Activity
    ): String {

        // Only the request data is read here, with no package-name fallback: a missing MERCHANT_ID
        // gives "", which leaves metrics uninitialised.
        validateAndInitializeMetricsModule(
            amazonPayTransactionMetadataRequest.data?.get("MERCHANT_ID")?.toString() ?: "",
            activity
        )
        // The task reads the merchantId field when it runs, so it uses whatever id the first
        // initialisation stored, possibly from an earlier call.
        exec.submit {
            val appConfigManager = AppConfigManager()
            appConfigManager.createArcusConnection(activity.applicationContext, merchantId)
        }
        val classInstance = Class.forName(
            getSDKRolePlugin("ApaySDKPaymentMetadataRole", activity, "common")
        ).newInstance() as SDKPaymentMetadataRole
        return classInstance.fetchPaymentMetadata(amazonPayTransactionMetadataRequest, activity)
    }


    @JvmStatic
    @Throws(AmazonPayError::class)
    fun getTransactionIntent(
        amazonPayTransactionRequest: AmazonPayTransactionRequest,
        activity: Activity): Map<String, Any?> {
        validateAndInitializeMetricsModule(
            getMerchantIdForTransaction(amazonPayTransactionRequest, activity),
            activity
        )
        val classInstance = Class.forName(
            getSDKRolePlugin("ApaySDKBrowsingRole", activity, "common")
        ).newInstance() as SDKBrowsingRole
        return classInstance.getBrowsingIntent(amazonPayTransactionRequest, activity)
    }

    /**
     * API to initialise application context
     */
    @JvmStatic
    fun init(merchantId: String?, context: Context) {
        // A null or blank merchantId becomes the package name, e.g. " " in package
        // com.example.shop gives com.example.shop; the merchantId field is not set here.
        InstrumentUtil.init(context, (merchantId?.run { this.ifBlank { getFallbackMerchantId(context) } } ?: getFallbackMerchantId(context)))
        exec.submit {
            BoundServiceManager().createBoundServiceConnection(context)
        }
    }

    private fun validateAndInitializeMetricsModule(nonBlankRequiredMerchantId: String?, context: Context) {
        // Metrics are initialised only once, with the first non-empty merchant id
        if (nonBlankRequiredMerchantId.isNullOrEmpty() || merchantId.isNotBlank()) return

        InstrumentUtil.initWithReset(context, nonBlankRequiredMerchantId)
        merchantId = nonBlankRequiredMerchantId
    }

    private fun getFallbackMerchantId(context: Context) : String {
        return context.takeIf{ it.packageName != null }?.packageName ?: "UNKNOWN"
    }

    private fun getSDKRolePlugin(sdkRole: String, context: Context, module: String): String {
        // getIdentifier returns 0 for a missing resource, which becomes an AmazonPayError naming
        // the module (auth or common).
        val resId: Int = context.resources.getIdentifier(sdkRole, "string", context.packageName)
        if(resId == 0) {
            throw AmazonPayError("SDK_ERROR", "Apay SDK dependency -$module lib not found")
        }
        return context.getString(resId)
    }

    private var merchantId: String = ""
    /**
     * At most two background tasks run at once; further submissions queue.
     */
    private val exec = Executors.newFixedThreadPool(2)

    init {
        // shutdown lets queued tasks finish but rejects new ones.
        Runtime.getRuntime().addShutdownHook(Thread { exec.shutdown() })
    }
}
