/*
 * Gson model for banner settings: an enabled flag plus per-user-type filters.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName

data class Banners(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("usertypebanners")
    val userTypeBanners: UserTypeBanners
)
