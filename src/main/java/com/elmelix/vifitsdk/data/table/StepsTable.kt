/*
 * Room entity whose rows hold a step count, calories, distance and date string, with an Int
 * isSynced flag starting at 0.
 */
package com.elmelix.vifitsdk.data.table

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class StepsTable(
    @PrimaryKey(autoGenerate = true) @ColumnInfo val uid: Int,
    @ColumnInfo var stepCount: Int,
    @ColumnInfo val caloriesBurned: Int,
    @ColumnInfo val distance: Float,
    @ColumnInfo val date: String,
    @ColumnInfo val isSynced: Int = 0
)
