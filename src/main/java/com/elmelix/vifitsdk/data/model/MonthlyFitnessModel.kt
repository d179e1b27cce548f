/*
 * Wraps a list of daily entries, which @Keep protects from renaming under code shrinking.
 */
package com.elmelix.vifitsdk.data.model

import androidx.annotation.Keep

@Keep
data class MonthlyFitnessModel(
    val dailyFitnessList: List<DailyFitnessModel>
) {
}
