package com.android.player.data

/**
 * Settings handed to the player SDK, where notifications default to enabled unless
 * enableONotification is passed as false.
 */
data class PlayerSDKInput(
    var apiBaseUrl: String,
    var secretKey: String,
    var productName : String,
    var userId: String,
    var appName: String,
    var appPackageName: String,
    var apiNoCacheBaseUrl: String,
    var enableONotification: Boolean = true
)
