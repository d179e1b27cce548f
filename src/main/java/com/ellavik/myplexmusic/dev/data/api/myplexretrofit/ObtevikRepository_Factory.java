/*
 * Supplies ObtevikRepository objects to the injection graph from a single PreferenceProvider
 * source. The graph holds this factory and calls get(), while newInstance lets callers pass a
 * ready PreferenceProvider directly.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit;

import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ObtevikRepository. The PreferenceProvider is fetched when get() runs, not
 * when the factory is created.
 */
@DaggerGenerated
public final class ObtevikRepository_Factory implements Factory<ObtevikRepository> {
  private final Provider<PreferenceProvider> preferenceProvider;

  public ObtevikRepository_Factory(Provider<PreferenceProvider> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public ObtevikRepository get() {
    return newInstance(preferenceProvider.get());
  }

  public static ObtevikRepository_Factory create(Provider<PreferenceProvider> preferenceProvider) {
    return new ObtevikRepository_Factory(preferenceProvider);
  }

  /**
   * Skips the Provider entirely, so the repository receives exactly the object passed in; get()
   * also routes through here, so both paths share one constructor call.
   */
  public static ObtevikRepository newInstance(PreferenceProvider preferenceProvider) {
    return new ObtevikRepository(preferenceProvider);
  }
}
