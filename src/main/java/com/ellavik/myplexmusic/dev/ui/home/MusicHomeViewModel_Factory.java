package com.ellavik.myplexmusic.dev.ui.home;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MusicHomeViewModel_Factory implements Factory<MusicHomeViewModel> {
  private Provider<Application> appProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  public MusicHomeViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  public static MusicHomeViewModel_Factory create(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    return new MusicHomeViewModel_Factory(appProvider, homeRepositoryProvider);
  }

  @Override
  public MusicHomeViewModel get() {
    // Both providers are read on each call, so every get() returns a new MusicHomeViewModel.
    return newInstance(appProvider.get(), homeRepositoryProvider.get());
  }

  // Static so the view model can be built from dependencies already in hand.
  public static MusicHomeViewModel newInstance(Application app,
      HomeRepository homeRepository) {
    return new MusicHomeViewModel(app, homeRepository);
  }
}
