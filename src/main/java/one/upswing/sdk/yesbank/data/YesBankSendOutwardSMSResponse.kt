/*
 * Pairs an outward SMS send's result with its status code, both required strings.
 */
package one.upswing.sdk.yesbank.data

import androidx.annotation.Keep

@Keep
data class YesBankSendOutwardSMSResponse(
    val result: String,
    val statusCode: String
)
