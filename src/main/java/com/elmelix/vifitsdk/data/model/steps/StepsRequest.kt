/*
 * Groups a list of StepData entries with a list of CaloriesData entries.
 */
package com.elmelix.vifitsdk.data.model.steps

import androidx.annotation.Keep

@Keep data class StepsRequest(
    val steps : List<StepData>,
    val calories : List<CaloriesData>
)
