/*
 * Holds an image reference and three color strings, each nullable and null by default.
 */
package com.vallevel.rbtsdkui.model

data class Theme(
    val image: String? = null,
    val card_bg_color: String? = null,
    val main_color: String? = null,
    val title_color:String? = null
)
