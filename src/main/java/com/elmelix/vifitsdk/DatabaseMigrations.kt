package com.elmelix.vifitsdk

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The migrations of "StepsDb". */
object DatabaseMigrations {

    /** 1 to 2: rows learn whether they were uploaded; the old ones count as not yet. */
    val migrations = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE StepsTable ADD COLUMN isSynced INTEGER NOT NULL DEFAULT 0")
        }
    }
}
