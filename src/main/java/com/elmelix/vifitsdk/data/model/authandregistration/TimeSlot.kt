/*
 * Holds one slot string, which Gson matches by its field name.
 */
package com.elmelix.vifitsdk.data.model.authandregistration

import androidx.annotation.Keep

@Keep
data class TimeSlot(
    val timeslot: String
)
