/*
 * Builds MusicViewModel instances for dependency injection. The constructor stores three
 * providers. Each get() call asks every provider for a value at that moment and passes the three
 * values to newInstance, which calls the view model's constructor. create is a static shortcut
 * that calls the constructor with the same providers.
 */
package com.ellavik.myplexmusic.dev.ui.viewall;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MusicViewModel_Factory implements Factory<MusicViewModel> {
  private Provider<Application> appProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  private Provider<PreferenceProvider> preferenceProvider;

  public MusicViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public MusicViewModel get() {
    // Providers are read here rather than in the constructor, so dependencies are resolved per
    // call. The argument order must match newInstance's parameters.
    return newInstance(appProvider.get(), homeRepositoryProvider.get(), preferenceProvider.get());
  }

  public static MusicViewModel_Factory create(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    return new MusicViewModel_Factory(appProvider, homeRepositoryProvider, preferenceProvider);
  }

  public static MusicViewModel newInstance(Application app, HomeRepository homeRepository,
      PreferenceProvider prefProvider) {
    return new MusicViewModel(app, homeRepository, prefProvider);
  }
}
