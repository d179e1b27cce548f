/*
 * Provides a SearchRepository. get() pulls an APIService from its provider and passes it, with the
 * held RepositoryModule, to the static method, which calls the module and rejects null.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.SearchRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public SearchRepository get() {
    // The provider is consulted on every call, so any failure it raises surfaces before the module
    // is called.
    return provideSearchRepository(module, apiServiceProvider.get());
  }

  public static SearchRepository provideSearchRepository(RepositoryModule instance,
      APIService apiService) {
    // A null from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchRepository(apiService));
  }
}
