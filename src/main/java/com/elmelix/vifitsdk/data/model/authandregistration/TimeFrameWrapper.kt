/*
 * Gson model holding the TimeSlot list found under the JSON key timeFrame.
 */
package com.elmelix.vifitsdk.data.model.authandregistration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TimeFrameWrapper(
    @SerializedName("timeFrame")
    val timeFrame: List<TimeSlot>
)
