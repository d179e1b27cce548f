/*
 * Gson-mapped reply carrying a device token outcome; @SerializedName fixes the JSON keys, so
 * renaming a property does not change parsing.
 */
package one.upswing.sdk.yesbank.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * deviceToken and yppReferenceNumber may be null.
 */
@Keep
data class JsResponseYesBankDeviceToken (
    @SerializedName("status")
    val status: String,
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("deviceToken")
    val deviceToken: String?,
    @SerializedName("yppReferenceNumber")
    val yppReferenceNumber: String?,
    @SerializedName("isBindingComplete")
    val isBindingComplete: Boolean,
    @SerializedName("msg")
    val msg: String)
