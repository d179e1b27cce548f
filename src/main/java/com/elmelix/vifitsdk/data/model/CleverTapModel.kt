/*
 * Holds six nullable, mutable profile strings; @Keep stops code shrinking from renaming or
 * removing them.
 */
package com.elmelix.vifitsdk.data.model

import androidx.annotation.Keep

@Keep
data class CleverTapModel(
    var age: String?,
    var email: String?,
    var gender: String?,
    var identity: String?,
    var name: String?,
    var phone: String?
)
