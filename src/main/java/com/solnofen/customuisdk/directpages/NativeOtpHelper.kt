/*
 * Watches incoming SMS while an activity is active and passes the first six-digit code found to an
 * OtpListener. onStartOtpHelper registers the private receiver on the given activity and
 * onStopOtpHelper removes it. Both act only when READ_SMS and RECEIVE_SMS are granted, so calls
 * should come in start and stop pairs. The receiver joins all parts of a message and hands the
 * text to checkSms, which calls the listener.
 */
package com.solnofen.customuisdk.directpages

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.solnofen.customuisdk.base.DependencyProvider
import java.util.regex.Pattern

class NativeOtpHelper(
    private val mActivity: Activity,
    private val mOtpListener: OtpListener?
) {

    /**
     * Errors while reading the broadcast are logged and swallowed, so a malformed message cannot
     * crash the host activity.
     */
    private val smsReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
                    var msgUnified = ""
                    var msgFrom: String = ""
                    // A long SMS arrives in several parts. The check runs once on the joined text
                    // after all parts are appended, so a code split across parts is found.
                    for (sms in Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                        msgFrom = sms.displayOriginatingAddress
                        msgUnified += sms.messageBody
                    }
                    checkSms(msgUnified, msgFrom)
                }
            } catch (e: Exception) {
                DependencyProvider.getEventLogger()?.sendCrashLogs("com.solnofen.customuisdk.directpages", "smsReceiver-onReceive", e)
                e.printStackTrace()
            }
        }
    }

    private fun checkSms(msg: String, msgFrom: String) {
        // Takes the first run of six consecutive digits. For example, "Code 482913 valid" gives
        // 482913, a longer run such as 12345678 gives its first six digits 123456, and text with
        // no six-digit run calls nothing.
        val p: Pattern = Pattern.compile("\\d{6}")
        var m = p.matcher(msg)
        if (m.find()) {
            m = p.matcher(m.group(0))
            if (m.find()) {
                val otpReceived: String = m.group(0)
                mOtpListener?.onOtpReceived(otpReceived)
            }
        }
    }

    fun hasReceiveSmsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_SMS) == PermissionChecker.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECEIVE_SMS) == PermissionChecker.PERMISSION_GRANTED
    }

    fun onStartOtpHelper() {
        try {
            if (hasReceiveSmsPermission()) {
                val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
                // The BROADCAST_SMS argument limits accepted broadcasts to senders that hold that
                // permission.
                mActivity.registerReceiver(smsReceiver, filter, Manifest.permission.BROADCAST_SMS, null)
            }
        } catch (e: Exception) {
            DependencyProvider.getEventLogger()?.sendCrashLogs("com.solnofen.customuisdk.directpages", "onStartOtpHelper", e)
            e.printStackTrace()
        }
    }

    fun onStopOtpHelper() {
        try {
            if (hasReceiveSmsPermission()) {
                // Unregistering a receiver that was never registered throws; the catch below only
                // logs it.
                mActivity.unregisterReceiver(smsReceiver)
            }
        } catch (e: Exception) {
            DependencyProvider.getEventLogger()?.sendCrashLogs("com.solnofen.customuisdk.directpages", "onStopOtpHelper", e)
            e.printStackTrace()
        }
    }
}
