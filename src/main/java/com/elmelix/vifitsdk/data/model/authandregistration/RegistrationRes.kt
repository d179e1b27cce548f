/*
 * Envelope Gson fills from the registration reply, with status, message and statusCode around the
 * Data payload.
 */
package com.elmelix.vifitsdk.data.model.authandregistration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so check it before reading profile fields.
 */
@Keep
data class RegistrationRes(
    @SerializedName("status")
    val status: Long,
    @SerializedName("data")
    val data: Data?,
    @SerializedName("message")
    val message: String,
    @SerializedName("statusCode")
    val statusCode: Long
)
