/*
 * Builds ObtevikViewModel objects for the injection graph: get() pulls a PreferenceProvider and
 * hands it to newInstance, which is where this factory calls the constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit;

import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ObtevikViewModel. The PreferenceProvider is fetched when get() runs, not
 * when the factory is created.
 */
@DaggerGenerated
public final class ObtevikViewModel_Factory implements Factory<ObtevikViewModel> {
  private final Provider<PreferenceProvider> preferenceProvider;

  public ObtevikViewModel_Factory(Provider<PreferenceProvider> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public ObtevikViewModel get() {
    return newInstance(preferenceProvider.get());
  }

  /**
   * Returns a new factory on every call; two factories made from the same Provider still draw from
   * that one Provider.
   */
  public static ObtevikViewModel_Factory create(Provider<PreferenceProvider> preferenceProvider) {
    return new ObtevikViewModel_Factory(preferenceProvider);
  }

  public static ObtevikViewModel newInstance(PreferenceProvider preferenceProvider) {
    return new ObtevikViewModel(preferenceProvider);
  }
}
