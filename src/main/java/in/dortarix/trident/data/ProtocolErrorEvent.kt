/*
 * Pairs an SDK transaction ID with the ErrorMessage describing a protocol error.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class ProtocolErrorEvent(
    val sdkTransactionID: String,
    val errorMessage: ErrorMessage
)
