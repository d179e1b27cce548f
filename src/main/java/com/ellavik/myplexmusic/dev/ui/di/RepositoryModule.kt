/*
 * Provides the app's repositories and preference wrappers as singletons in Hilt's application
 * component. Network repositories each wrap the shared APIService from AppModule, so creating the
 * first of them also builds the Retrofit client. LocalDBRepository wraps the SearchDao from
 * DataBaseModule. Preference classes are built from the application context, which lives as long
 * as the process, so holding it in singletons does not retain an activity.
 */
package com.ellavik.myplexmusic.dev.ui.di

import android.content.Context
import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider
import com.ellavik.myplexmusic.dev.data.api.APIService
import com.ellavik.myplexmusic.dev.data.database.SearchDao
import com.ellavik.myplexmusic.dev.data.repositories.AnalyticsRepository
import com.ellavik.myplexmusic.dev.data.repositories.EventRepository
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository
import com.ellavik.myplexmusic.dev.data.repositories.LocalDBRepository
import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository
import com.ellavik.myplexmusic.dev.data.repositories.SearchRepository
import com.ellavik.myplexmusic.dev.data.repositories.SettingsRepository
import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository
import com.obtevik.playerui.preferences.AdsPreferences
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * Each repository here is created once, on first injection, and then reused, so any state it
     * keeps is shared by every screen that injects it.
     */
    @Provides
    @Singleton
    fun provideHomeRepository(apiService: APIService): HomeRepository {
        return HomeRepository(apiService)
    }

    @Provides
    @Singleton
    fun provideSearchRepository(apiService: APIService): SearchRepository {
        return SearchRepository(apiService)
    }

    @Provides
    @Singleton
    fun providePodcastRepository(apiService: APIService): PodcastRepository {
        return PodcastRepository(apiService)
    }

    @Provides
    @Singleton
    fun provideVideoRepository(apiService: APIService): VideoRepository {
        return VideoRepository(apiService)
    }

    @Provides
    @Singleton
    fun provideAnalyticsRepository(apiService: APIService): AnalyticsRepository {
        return AnalyticsRepository(apiService)
    }

    /**
     * Depends on the SearchDao singleton, so local search storage shares the single Room database.
     */
    @Provides
    @Singleton
    fun provideLocalDBRepository(searchDao: SearchDao): LocalDBRepository {
        return LocalDBRepository(searchDao)
    }

    /**
     * This singleton is separate from the PreferenceProvider that AppModule constructs inside
     * provideRetrofit, so injected code and the network interceptor hold different instances.
     */
    @Provides
    @Singleton
    fun providePreferenceProvider(@ApplicationContext context: Context): PreferenceProvider {
        return PreferenceProvider(context)
    }

    @Provides
    @Singleton
    fun provideEventRepository(apiService: APIService): EventRepository {
        return EventRepository(apiService)
    }

    @Provides
    @Singleton
    fun provideAnalyticsPreferenceProvider(@ApplicationContext context: Context): AnalyticsPreferenceProvider {
        return AnalyticsPreferenceProvider(context)
    }

    @Provides
    @Singleton
    fun provideAdsPreferences(@ApplicationContext context: Context): AdsPreferences {
        return AdsPreferences(context)
    }

    @Provides
    @Singleton
    fun provideSettingsRepository(apiService: APIService): SettingsRepository {
        return SettingsRepository(apiService)
    }
}
