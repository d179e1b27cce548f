/*
 * Dagger factory that creates a new ChartsViewModel on each get from providers of the Application,
 * a HomeRepository and a PreferenceProvider. create wraps those providers in a factory, while
 * newInstance builds the ViewModel from values the caller already holds, without consulting any
 * provider.
 */
package com.ellavik.myplexmusic.dev.ui.charts;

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
public final class ChartsViewModel_Factory implements Factory<ChartsViewModel> {
  private Provider<Application> appProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  // A Provider of PreferenceProvider, despite the field's name. get calls it to obtain the
  // preference object itself.
  private Provider<PreferenceProvider> preferenceProvider;

  public ChartsViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static ChartsViewModel_Factory create(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    return new ChartsViewModel_Factory(appProvider, homeRepositoryProvider, preferenceProvider);
  }

  @Override
  public ChartsViewModel get() {
    // All three providers are resolved on every call, in constructor order, so no ViewModel
    // instance is shared between calls.
    return newInstance(appProvider.get(), homeRepositoryProvider.get(), preferenceProvider.get());
  }

  public static ChartsViewModel newInstance(Application app, HomeRepository homeRepository,
      PreferenceProvider preferenceProvider) {
    return new ChartsViewModel(app, homeRepository, preferenceProvider);
  }
}
