/*
 * Hands out an EventRepository that the held RepositoryModule builds from an APIService. The
 * APIService is obtained from its provider on each get() call.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.EventRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public EventRepository get() {
    // The APIService provider is asked on every call, so whether repositories share one APIService
    // depends on that provider, not on this class.
    return provideEventRepository(module, apiServiceProvider.get());
  }

  public static EventRepository provideEventRepository(RepositoryModule instance,
      APIService apiService) {
    // A null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEventRepository(apiService));
  }
}
