/*
 * Token result whose four fields are all required, non-null Strings.
 */
package one.upswing.sdk.yesbank.data

import androidx.annotation.Keep

@Keep
data class YesBankDeviceTokenResponse(
    val result: String,
    val statusCode: String,
    val deviceToken: String,
    val yppReferenceNumber: String
)
