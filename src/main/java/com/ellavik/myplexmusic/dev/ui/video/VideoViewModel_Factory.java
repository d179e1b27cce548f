/*
 * Builds VideoViewModel instances from the Application and a HomeRepository. get asks both stored
 * Providers for values on every call, in constructor order, and passes them to newInstance, which
 * only calls the constructor.
 */
package com.ellavik.myplexmusic.dev.ui.video;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.HomeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  public VideoViewModel_Factory(Provider<Application> appProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    this.appProvider = appProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  @Override
  public VideoViewModel get() {
    return newInstance(appProvider.get(), homeRepositoryProvider.get());
  }

  /**
   * Static path for callers already holding both dependencies; the argument order must match the
   * VideoViewModel constructor.
   */
  public static VideoViewModel newInstance(Application app, HomeRepository homeRepository) {
    return new VideoViewModel(app, homeRepository);
  }
}
