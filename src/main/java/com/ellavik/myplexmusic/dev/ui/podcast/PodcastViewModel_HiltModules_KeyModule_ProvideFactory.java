/*
 * Supplies the String key from PodcastViewModel_HiltModules.KeyModule. Both get() and the static
 * provide() return that module value.
 */
package com.ellavik.myplexmusic.dev.ui.podcast;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class PodcastViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws when the module returns null, so callers always receive a
    // non-null key.
    return Preconditions.checkNotNullFromProvides(PodcastViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PodcastViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PodcastViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
