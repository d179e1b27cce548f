/*
 * Event-promotion config: an enabled flag and a url, mapped by property name.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

data class EventPromotion(
    val enabled: Boolean = false,
    val url: String
)
