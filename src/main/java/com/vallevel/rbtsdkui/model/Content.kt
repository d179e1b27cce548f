/*
 * Immutable chart settings for a promotion, with every field nullable and defaulting to null.
 */
package com.vallevel.rbtsdkui.model

data class Content(
    val chart_id: String? = null,
    val chart_type: String? = null,
    val no_of_display_items: String? = null
)
