package com.ellavik.myplexmusic.dev.ui.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MusicHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null from the key module throws NullPointerException here instead of becoming a binding.
    return Preconditions.checkNotNullFromProvides(MusicHomeViewModel_HiltModules.KeyModule.provide());
  }

  // One shared factory instance, created when this holder class is first loaded.
  public static final class InstanceHolder {
    private static final MusicHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MusicHomeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
