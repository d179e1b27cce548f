/*
 * Callback that receives the six-digit code NativeOtpHelper extracts from SMS.
 */
package com.solnofen.customuisdk.directpages

interface OtpListener {

    fun onOtpReceived(otp: String)
}
