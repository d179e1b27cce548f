/*
 * Registration request body that Gson writes out with each @SerializedName key as its JSON name.
 */
package com.elmelix.vifitsdk.data.model.authandregistration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only the two sync times may be null, and a default Gson instance omits null fields instead of
 * writing null.
 */
@Keep
data class RegistrationReq(
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("encryptuserData")
    val encryptuserData: String,
    @SerializedName("sourceCode")
    val sourceCode: String,
    @SerializedName("sourceId")
    val sourceId: String,
    @SerializedName("deviceOSVersion")
    val deviceOSVersion: String,
    @SerializedName("deepLink")
    val deepLink: String,
    @SerializedName("firstSyncTime")
    val firstSyncTime: String?,
    @SerializedName("secondSyncTime")
    val secondSyncTime: String?

)
