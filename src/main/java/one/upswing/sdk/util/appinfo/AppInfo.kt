/*
 * Immutable record of an app's version, name, identity, build flags, SDK levels and install times.
 */
package one.upswing.sdk.util.appinfo

import androidx.annotation.Keep

/**
 * Only appInstallSource can be null.
 */
@Keep
data class AppInfo(
    val appVersionName: String,
    val appVersionCode: Long,
    val appName: String,
    val applicationId: String,
    val isAppDebuggable: Boolean,
    val isSystemApp: Boolean,
    val appTargetSdkVersion: Int,
    val appMinSdkVersion: Int,
    val appInstallSource: String?,
    val firstInstallTime: Long,
    val lastUpdateTime: Long
)
