/*
 * Builds a PreferenceProvider from a Context through the held RepositoryModule. The AdsPreferences
 * and AnalyticsPreferenceProvider factories take the same Context-to-module route.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import android.content.Context;

import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvidePreferenceProviderFactory implements Factory<PreferenceProvider> {
  private RepositoryModule module;

  private Provider<Context> contextProvider;

  @Override
  public PreferenceProvider get() {
    return providePreferenceProvider(module, contextProvider.get());
  }

  public static PreferenceProvider providePreferenceProvider(RepositoryModule instance,
      Context context) {
    // A null result from the module becomes a NullPointerException, and this class caches nothing,
    // so each get() reaches the module again.
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceProvider(context));
  }
}
