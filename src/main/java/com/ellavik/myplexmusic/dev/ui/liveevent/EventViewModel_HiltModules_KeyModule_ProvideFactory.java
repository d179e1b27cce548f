/*
 * Supplies the String key bound by EventViewModel_HiltModules.KeyModule. Both get() and the static
 * provide() return that module value.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class EventViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key never
    // enters the graph.
    return Preconditions.checkNotNullFromProvides(EventViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final EventViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EventViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
