/*
 * Delivers a PodcastRepository made by the RepositoryModule from an APIService. get() fetches the
 * service from its provider and routes through the static method, so both entry points apply the
 * same null check.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import com.ellavik.myplexmusic.dev.data.api.APIService;
import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvidePodcastRepositoryFactory implements Factory<PodcastRepository> {
  private RepositoryModule module;

  private Provider<APIService> apiServiceProvider;

  @Override
  public PodcastRepository get() {
    return providePodcastRepository(module, apiServiceProvider.get());
  }

  public static PodcastRepository providePodcastRepository(RepositoryModule instance,
      APIService apiService) {
    // Throws a NullPointerException when providePodcastRepository returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePodcastRepository(apiService));
  }
}
