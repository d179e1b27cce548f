package com.ellavik.myplexmusic.dev.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ellavik.myplexmusic.dev.data.model.CommonContent

/** The SDK's local database: what the user searched for and played last. */
@Database(entities = [CommonContent::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun searchDao(): SearchDao
}
