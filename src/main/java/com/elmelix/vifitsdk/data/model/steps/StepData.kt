/*
 * One day's step count and distance, listed in StepsRequest's steps.
 */
package com.elmelix.vifitsdk.data.model.steps

import androidx.annotation.Keep

@Keep data class StepData(
    val steps : Int,
    val distance : Int,
    val date : String)
