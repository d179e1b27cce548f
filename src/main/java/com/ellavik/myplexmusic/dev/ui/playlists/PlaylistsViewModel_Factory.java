/*
 * Creates PlaylistsViewModel objects from an Application, a HomeRepository and a
 * PreferenceProvider. The constructor keeps three providers. get() draws one value from each and
 * hands them to the static newInstance, which can also be called directly with values already in
 * hand.
 */
package com.ellavik.myplexmusic.dev.ui.playlists;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class PlaylistsViewModel_Factory implements Factory<PlaylistsViewModel> {
  private Provider<Application> appProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  private Provider<PreferenceProvider> preferenceProvider;

  public PlaylistsViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public PlaylistsViewModel get() {
    // The providers are read in constructor-argument order. If one throws, creation stops before
    // the later providers are asked.
    return newInstance(appProvider.get(), homeRepositoryProvider.get(), preferenceProvider.get());
  }

  public static PlaylistsViewModel newInstance(Application app, HomeRepository homeRepository,
      PreferenceProvider preferenceProvider) {
    // Argument order must match the PlaylistsViewModel constructor: application, repository, then
    // preferences.
    return new PlaylistsViewModel(app, homeRepository, preferenceProvider);
  }
}
