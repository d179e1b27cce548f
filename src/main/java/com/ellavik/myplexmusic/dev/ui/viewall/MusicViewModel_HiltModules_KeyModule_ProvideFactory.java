/*
 * Exposes the String returned by MusicViewModel_HiltModules.KeyModule.provide() as an injectable
 * value. get() delegates to the static provide(), which rejects a null result.
 */
package com.ellavik.myplexmusic.dev.ui.viewall;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class MusicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MusicViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * One shared instance, created when InstanceHolder is first loaded; the factory holds no
     * state.
     */
    private static final MusicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MusicViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
