/*
 * Creates a VideoRepository by resolving an APIService through its provider and asking the held
 * RepositoryModule to build the repository from it. A null result is rejected.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideVideoRepositoryFactory implements Factory<VideoRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public VideoRepository get() {
    // Each call goes back to both the provider and the module, because this class holds no built
    // repository.
    return provideVideoRepository(module, apiServiceProvider.get());
  }

  public static VideoRepository provideVideoRepository(RepositoryModule instance,
      APIService apiService) {
    // Throws a NullPointerException if provideVideoRepository returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoRepository(apiService));
  }
}
