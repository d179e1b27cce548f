/*
 * Exposes the String key from RadioViewModel_HiltModules.KeyModule.provide through Factory.get and
 * a static provide.
 */
package com.ellavik.myplexmusic.dev.ui.radio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class RadioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null key causes checkNotNullFromProvides to throw rather than reach consumers.
    return Preconditions.checkNotNullFromProvides(RadioViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Its single INSTANCE is created when this holder is first used, not when the factory loads.
   */
  public static final class InstanceHolder {
    private static final RadioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RadioViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
