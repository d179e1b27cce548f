/*
 * Dagger factory that creates a new BrandHubViewModel on each get from three providers: the
 * Application, a HomeRepository and a PreferenceProvider. create wraps the providers in a factory,
 * and newInstance builds the ViewModel from values the caller already holds, skipping the
 * providers entirely.
 */
package com.ellavik.myplexmusic.dev.ui.brandhub;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrandHubViewModel_Factory implements Factory<BrandHubViewModel> {
  private Provider<Application> appProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  // A Provider of PreferenceProvider, despite the field's name. get calls it to obtain the actual
  // preference object.
  private Provider<PreferenceProvider> preferenceProvider;

  public BrandHubViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static BrandHubViewModel_Factory create(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    return new BrandHubViewModel_Factory(appProvider, homeRepositoryProvider, preferenceProvider);
  }

  @Override
  public BrandHubViewModel get() {
    // Each call resolves all three providers afresh, in constructor order, so every get yields a
    // distinct ViewModel.
    return newInstance(appProvider.get(), homeRepositoryProvider.get(), preferenceProvider.get());
  }

  public static BrandHubViewModel newInstance(Application app, HomeRepository homeRepository,
      PreferenceProvider preferenceProvider) {
    return new BrandHubViewModel(app, homeRepository, preferenceProvider);
  }
}
