/*
 * Builds RadioViewModel instances from three dependencies: the Application, a HomeRepository and a
 * PreferenceProvider. get resolves each Provider in constructor order on every call and passes the
 * results to newInstance, so whether instances are shared depends on how each Provider is scoped.
 */
package com.ellavik.myplexmusic.dev.ui.radio;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RadioViewModel_Factory implements Factory<RadioViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<PreferenceProvider> preferenceProvider;

  public RadioViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public RadioViewModel get() {
    return newInstance(appProvider.get(), homeRepositoryProvider.get(), preferenceProvider.get());
  }

  /**
   * Static path for callers that already hold all three dependencies; its argument order must
   * match the RadioViewModel constructor.
   */
  public static RadioViewModel newInstance(Application app, HomeRepository homeRepository,
      PreferenceProvider preferenceProvider) {
    return new RadioViewModel(app, homeRepository, preferenceProvider);
  }
}
