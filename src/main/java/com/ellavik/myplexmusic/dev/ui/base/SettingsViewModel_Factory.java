/*
 * Dagger factory that builds a new SettingsViewModel on each get from the Application and
 * SettingsRepository that its providers yield. newInstance calls the constructor directly for
 * callers that already hold both values.
 */
package com.ellavik.myplexmusic.dev.ui.base;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.SettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private Provider<Application> appProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.appProvider = appProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Both providers are queried on every call, in constructor-argument order, so no ViewModel is
    // reused between calls.
    return newInstance(appProvider.get(), settingsRepositoryProvider.get());
  }

  public static SettingsViewModel newInstance(Application app,
      SettingsRepository settingsRepository) {
    return new SettingsViewModel(app, settingsRepository);
  }
}
