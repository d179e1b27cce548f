/*
 * Carries one request's inputs: reference and mobile number are required, keys and SIM slot are
 * optional, and service and loader flag stay mutable.
 */
package one.upswing.sdk.yesbank.data

import androidx.annotation.Keep

@Keep
data class YesBankRequestDataWrapper(
    val key: String? = null,
    val encryptionKey: String? = null,
    val simSlot: String? = null,
    val partnerReferenceNumber: String,
    val mobileNumber: String,
    var serviceName: String,
    var showLoader: Boolean = false
)
