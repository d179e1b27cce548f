/*
 * Exposes, as a Factory, the String key returned by
 * VideoPlayerViewModel_HiltModules.KeyModule.provide.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null key makes checkNotNullFromProvides throw instead of passing null on.
    return Preconditions.checkNotNullFromProvides(VideoPlayerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Its single INSTANCE is created when this holder is first used, not when the factory class
   * loads.
   */
  public static final class InstanceHolder {
    private static final VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
