/*
 * Groups an event's name, title, chart content and theme, with every property optional.
 */
package com.vallevel.rbtsdkui.model

data class EventPromotion(
    val content: Content? = null,
    val event_name: String? = null,
    val event_title: String? = null,
    val supported_screens: Any? = null,
    val theme: Theme? = null
)
