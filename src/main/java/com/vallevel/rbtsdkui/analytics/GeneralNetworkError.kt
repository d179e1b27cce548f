package com.vallevel.rbtsdkui.analytics

/**
 * Data class that contains the general error
 */
data class GeneralNetworkError(val code: String, val description: String)
