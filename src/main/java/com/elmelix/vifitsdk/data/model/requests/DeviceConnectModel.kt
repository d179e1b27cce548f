/*
 * Gson request body pairing a device code with an integer connection status.
 */
package com.elmelix.vifitsdk.data.model.requests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceConnectModel(
    @SerializedName("devicecode")
    val devicecode: String,
    @SerializedName("constatus")
    val constatus: Int
)
