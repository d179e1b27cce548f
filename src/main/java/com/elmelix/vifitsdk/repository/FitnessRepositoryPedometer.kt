package com.elmelix.vifitsdk.repository

import android.app.Activity
import android.content.Context
import com.elmelix.vifitsdk.data.db.AppDatabase

/** Reads the step counter's days since its subscription and keeps them in the database. */
interface FitnessRepositoryPedometer {
    fun getStepsDataFromGivenTimePeriodPedometer(context: Context, activity: Activity, db: AppDatabase?)
}
