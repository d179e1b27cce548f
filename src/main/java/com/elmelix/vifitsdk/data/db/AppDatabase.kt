package com.elmelix.vifitsdk.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.elmelix.vifitsdk.data.dao.StepsDao
import com.elmelix.vifitsdk.data.table.StepsTable

/** "StepsDb": the daily steps kept until they are uploaded. Version 2 added StepsTable.isSynced. */
@Database(entities = [StepsTable::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun stepsDao(): StepsDao
}
