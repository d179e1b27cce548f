/*
 * Dagger factory that builds a new AnalyticsViewModel on each get, taking an Application and an
 * AnalyticsRepository from their providers. The static create and newInstance let callers build
 * the factory, or the ViewModel itself, directly without a component.
 */
package com.ellavik.myplexmusic.dev.ui.base;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.AnalyticsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsViewModel_Factory implements Factory<AnalyticsViewModel> {
  private Provider<Application> appProvider;

  private Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AnalyticsViewModel_Factory(Provider<Application> appProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.appProvider = appProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // Both providers are read on every call, so each get returns a fresh ViewModel, and the
    // repository's scope is whatever its provider gives it.
    return newInstance(appProvider.get(), analyticsRepositoryProvider.get());
  }

  public static AnalyticsViewModel_Factory create(Provider<Application> appProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticsViewModel_Factory(appProvider, analyticsRepositoryProvider);
  }

  public static AnalyticsViewModel newInstance(Application app,
      AnalyticsRepository analyticsRepository) {
    return new AnalyticsViewModel(app, analyticsRepository);
  }
}
