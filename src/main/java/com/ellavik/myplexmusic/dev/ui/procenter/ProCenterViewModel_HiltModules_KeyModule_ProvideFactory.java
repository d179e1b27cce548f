/*
 * Exposes, as a Factory, the String key returned by
 * ProCenterViewModel_HiltModules.KeyModule.provide.
 */
package com.ellavik.myplexmusic.dev.ui.procenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws on a null key instead of passing it on.
    return Preconditions.checkNotNullFromProvides(ProCenterViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created on first use of this holder, not when the factory class loads.
   */
  public static final class InstanceHolder {
    private static final ProCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProCenterViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
