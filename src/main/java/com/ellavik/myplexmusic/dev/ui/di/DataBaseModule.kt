/*
 * Supplies one Room AppDatabase for the whole app and exposes its SearchDao, so every DAO user
 * works on the same database instance.
 */
package com.ellavik.myplexmusic.dev.ui.di

import android.content.Context
import androidx.room.Room
import com.ellavik.myplexmusic.dev.data.database.AppDatabase
import com.ellavik.myplexmusic.dev.data.database.SearchDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataBaseModule {

    @Provides
    @Singleton
    fun provideAppDataBase(@ApplicationContext context: Context) : AppDatabase {
        // When the schema version changes without a matching migration, Room drops and recreates
        // the tables, so stored data is lost instead of the app crashing.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java, "database-name"
        ).fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideSearchDao(appDatabase: AppDatabase) : SearchDao {
        return appDatabase.searchDao()
    }
}
