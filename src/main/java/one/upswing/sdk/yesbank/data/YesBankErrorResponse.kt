/*
 * Pairs an error message with a status code, both non-null Strings.
 */
package one.upswing.sdk.yesbank.data

import androidx.annotation.Keep

@Keep
data class YesBankErrorResponse(val errorMsg: String, val statusCode: String)
