package com.ellavik.myplexmusic.dev.ui.radio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = RadioViewModel.class
)
public final class RadioViewModel_HiltModules {
  /**
   * Holds the nested modules only and is never instantiated.
   */
  private RadioViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the view model's class name to this instance. The key must equal the string KeyModule
     * provides, or Hilt's lookup misses it.
     */
    @Binds
    @IntoMap
    @StringKey("com.ellavik.myplexmusic.dev.ui.radio.RadioViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(RadioViewModel vm);
  }

  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to the singleton-scoped key set. Keep it identical to the
     * BindsModule map key.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.ellavik.myplexmusic.dev.ui.radio.RadioViewModel";
    }
  }
}
