/*
 * One activity entry with its calories and duration, listed in StepsRequest's calories.
 */
package com.elmelix.vifitsdk.data.model.steps

import androidx.annotation.Keep

@Keep data class CaloriesData(
    val activity_type : String,
    val starttime : String,
    val date : String,
    val calories : Int,
    val duration : Int)
