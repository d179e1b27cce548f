/*
 * Wraps a read-only List of daily entries, the same shape as the monthly model.
 */
package com.elmelix.vifitsdk.data.model

data class WeeklyFitnessModel(
    val dailyFitnessList: List<DailyFitnessModel>
) {
}
