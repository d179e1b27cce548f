/*
 * Creates PodcastViewModel objects from an Application, a PodcastRepository and a
 * PreferenceProvider. The constructor stores one provider per dependency. get() takes a fresh
 * value from each and forwards them to the static newInstance, which only calls the view model
 * constructor.
 */
package com.ellavik.myplexmusic.dev.ui.podcast;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.PodcastRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class PodcastViewModel_Factory implements Factory<PodcastViewModel> {
  private Provider<Application> appProvider;

  private Provider<PodcastRepository> podcastRepositoryProvider;

  private Provider<PreferenceProvider> preferenceProvider;

  public PodcastViewModel_Factory(Provider<Application> appProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public PodcastViewModel get() {
    // The providers are queried in this order on every call. Whether repository or preference
    // objects are shared between view models depends on each provider's scoping.
    return newInstance(appProvider.get(), podcastRepositoryProvider.get(), preferenceProvider.get());
  }

  public static PodcastViewModel newInstance(Application app,
      PodcastRepository podcastRepository, PreferenceProvider preferenceProvider) {
    // Arguments go to the constructor in the order application, repository, preferences.
    return new PodcastViewModel(app, podcastRepository, preferenceProvider);
  }
}
