/*
 * Gson wrapper holding the filter_parameters object for user-type banners.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName

data class UserTypeBanners(
    @SerializedName("filter_parameters") val filterParameters: FilterParameters
)
