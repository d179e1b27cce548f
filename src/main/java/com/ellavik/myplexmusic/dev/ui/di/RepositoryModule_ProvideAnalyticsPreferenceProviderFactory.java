/*
 * Creates an AnalyticsPreferenceProvider from a Context. get() pulls the Context from its provider
 * and forwards it, along with the held RepositoryModule, to the static method that calls the
 * module.
 */
package com.ellavik.myplexmusic.dev.ui.di;

import android.content.Context;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideAnalyticsPreferenceProviderFactory implements Factory<AnalyticsPreferenceProvider> {
  private RepositoryModule module;

  private Provider<Context> contextProvider;

  @Override
  public AnalyticsPreferenceProvider get() {
    return provideAnalyticsPreferenceProvider(module, contextProvider.get());
  }

  public static AnalyticsPreferenceProvider provideAnalyticsPreferenceProvider(
      RepositoryModule instance, Context context) {
    // The static form lets a caller supply its own module and Context. A null from the module ends
    // in a NullPointerException, and nothing is cached here.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsPreferenceProvider(context));
  }
}
