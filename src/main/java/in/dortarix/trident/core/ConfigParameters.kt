package `in`.dortarix.trident.core

import androidx.annotation.Keep

/*
 * Configuration flags and parameters of the SDK.
 */
@Keep // ProGuard directive to not rename this class's name or package.
class ConfigParameters {

    var fixOrIgnoreInvalidCRes = true

    var fixTextMasqueradingAsOobIssue = true

    var certificateAPITimeout: Long = 1000

    var otpConfigs: OTPConfigs = OTPConfigs()

    /**
     * getParam and removeParam return paramName unchanged whatever the key is, and addParam stores
     * nothing.
     */
    fun getParam(key: String?, paramName: String): String {
        return paramName
    }

    fun addParam(key: String?, paramName: String, paramValue: String) {
    }

    fun removeParam(key: String?, paramName: String): String {
        return paramName
    }
}
