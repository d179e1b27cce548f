/*
 * Generic response with code, message, untyped data and mutable stepsAvailable.
 */
package com.elmelix.vifitsdk.data.model.responses

import androidx.annotation.Keep

@Keep
data class CommonApiResponse(
    val code: Int,
    val message: String,
    val data: Any?,
    var stepsAvailable: Int?
)
