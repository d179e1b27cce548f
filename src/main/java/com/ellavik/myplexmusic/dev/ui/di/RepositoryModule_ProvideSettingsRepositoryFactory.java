/*
 * Returns a SettingsRepository built by the held RepositoryModule from an APIService. The service
 * is supplied by its provider at each get(), and the result is checked for null before it is
 * handed back.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.SettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(module, apiServiceProvider.get());
  }

  public static SettingsRepository provideSettingsRepository(RepositoryModule instance,
      APIService apiService) {
    // The static entry point lets a caller pass its own module and APIService. A null return still
    // ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsRepository(apiService));
  }
}
