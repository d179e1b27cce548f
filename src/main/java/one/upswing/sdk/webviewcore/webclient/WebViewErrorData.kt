package one.upswing.sdk.webviewcore.webclient

import androidx.annotation.Keep

/**
 * Data class containing error details
 * @property methodName method name
 * @property errorCode error code
 * @property errorMsg error message
 * @property errorDesc error description
 * @property currentUrl current url
 */
@Keep
data class WebViewErrorData(
    val methodName: String,
    val errorCode: Int,
    val errorMsg: String,
    val errorDesc: String,
    val currentUrl: String
)
