/*
 * Supplies an AnalyticsRepository by fetching an APIService from its provider and passing it to
 * the RepositoryModule method. The event, home, podcast, search, settings and video repository
 * factories follow this same route.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.AnalyticsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public AnalyticsRepository get() {
    return provideAnalyticsRepository(module, apiServiceProvider.get());
  }

  public static AnalyticsRepository provideAnalyticsRepository(RepositoryModule instance,
      APIService apiService) {
    // A null from the module is turned into a NullPointerException here, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepository(apiService));
  }
}
