/*
 * Supplies the String key from PlaylistsViewModel_HiltModules.KeyModule. Both get() and the static
 * provide() return that module value after a null check.
 */
package com.ellavik.myplexmusic.dev.ui.playlists;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class PlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // If the module method returns null, checkNotNullFromProvides throws instead of handing null
    // to the graph.
    return Preconditions.checkNotNullFromProvides(PlaylistsViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
