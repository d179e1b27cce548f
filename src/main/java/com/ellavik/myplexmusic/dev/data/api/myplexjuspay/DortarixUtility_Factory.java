/*
 * Dagger factory that turns a PreferenceProvider binding into DortarixUtility instances.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay;

import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Every get() asks the provider again and constructs a new DortarixUtility.
 */
@DaggerGenerated
public final class DortarixUtility_Factory implements Factory<DortarixUtility> {
  private final Provider<PreferenceProvider> preferenceProvider;

  public DortarixUtility_Factory(Provider<PreferenceProvider> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public DortarixUtility get() {
    return newInstance(preferenceProvider.get());
  }

  /**
   * Only stores the provider; nothing is resolved until get.
   */
  public static DortarixUtility_Factory create(
      Provider<PreferenceProvider> preferenceProvider) {
    return new DortarixUtility_Factory(preferenceProvider);
  }

  /**
   * Builds directly from an already resolved PreferenceProvider, skipping the provider.
   */
  public static DortarixUtility newInstance(PreferenceProvider preferenceProvider) {
    return new DortarixUtility(preferenceProvider);
  }
}
