/*
 * Yields a HomeRepository. get() first resolves the APIService dependency, then asks the held
 * RepositoryModule to build the repository and checks that the result is not null.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideHomeRepositoryFactory implements Factory<HomeRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public HomeRepository get() {
    return provideHomeRepository(module, apiServiceProvider.get());
  }

  public static HomeRepository provideHomeRepository(RepositoryModule instance,
      APIService apiService) {
    // Can be called without a factory instance, with any module and APIService. It still throws a
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeRepository(apiService));
  }
}
