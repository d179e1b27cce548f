/*
 * Exposes KeyModule's ViewModel name as a Factory<String>; create() always returns one shared
 * instance, and both get() and provide() delegate to KeyModule.provide().
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ObtevikViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ObtevikViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module ever returns null, rather than letting null into
    // the key set.
    return Preconditions.checkNotNullFromProvides(ObtevikViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the shared instance until create() first touches it, and JVM
   * class initialization runs that only once.
   */
  public static final class InstanceHolder {
    private static final ObtevikViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ObtevikViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
