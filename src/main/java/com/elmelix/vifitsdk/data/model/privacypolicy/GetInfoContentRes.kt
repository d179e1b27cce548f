/*
 * Gson model for a content page response with title, content, icon URL and identifiers.
 */
package com.elmelix.vifitsdk.data.model.privacypolicy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so any key absent from the JSON stays null.
 */
@Keep
data class GetInfoContentRes(
    @SerializedName("viCmsId") val viCmsId: Long?,
    @SerializedName("pageTitle") val pageTitle: String?,
    @SerializedName("pageContent") val pageContent: String?,
    @SerializedName("iconURL") val iconURL: String?,
    @SerializedName("cmsIdentifier") val cmsIdentifier: String?
)
