/*
 * Holds one day's steps, calories, distance and date; only stepCount can be reassigned.
 */
package com.elmelix.vifitsdk.data.model

import androidx.annotation.Keep

@Keep
data class DailyFitnessModel(
    var stepCount: Int,
    val caloriesBurned: Int,
    val distance: Float,
    val date: String
)
