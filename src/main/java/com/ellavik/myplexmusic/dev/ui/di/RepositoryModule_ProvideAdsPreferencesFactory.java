/*
 * Builds AdsPreferences by passing a Context from its provider to the held RepositoryModule
 * instance. get() and the static method share one path, and a null result is rejected.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import android.content.Context;

import com.obtevik.playerui.preferences.AdsPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAdsPreferencesFactory implements Factory<AdsPreferences> {
  private RepositoryModule module;

  private Provider<Context> contextProvider;

  @Override
  public AdsPreferences get() {
    return provideAdsPreferences(module, contextProvider.get());
  }

  public static AdsPreferences provideAdsPreferences(RepositoryModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException when provideAdsPreferences returns
    // null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsPreferences(context));
  }
}
