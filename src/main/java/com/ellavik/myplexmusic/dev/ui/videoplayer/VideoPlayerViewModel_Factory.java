/*
 * Builds VideoPlayerViewModel instances from the Application, a VideoRepository and a
 * PreferenceProvider. get resolves the three Providers on every call, in constructor order, and
 * passes the results to newInstance, so whether instances are shared depends on how each Provider
 * is scoped.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer;

import android.app.Application;

import com.ellavik.myplexmusic.dev.data.repositories.VideoRepository;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PreferenceProvider> preferenceProvider;

  public VideoPlayerViewModel_Factory(Provider<Application> appProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<PreferenceProvider> preferenceProvider) {
    this.appProvider = appProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    return newInstance(appProvider.get(), videoRepositoryProvider.get(), preferenceProvider.get());
  }

  /**
   * Static path for callers that already hold all three dependencies; the parameter order mirrors
   * the VideoPlayerViewModel constructor and must change with it.
   */
  public static VideoPlayerViewModel newInstance(Application app, VideoRepository videoRepository,
      PreferenceProvider preferenceProvider) {
    return new VideoPlayerViewModel(app, videoRepository, preferenceProvider);
  }
}
