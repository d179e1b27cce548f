/*
 * Dagger factory for ChartsViewModel's String key from the Hilt key module. get delegates to the
 * static provide, which throws instead of returning null, and InstanceHolder keeps one shared
 * instance of this stateless factory.
 */
package com.ellavik.myplexmusic.dev.ui.charts;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChartsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChartsViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final ChartsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChartsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
