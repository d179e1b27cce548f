/*
 * Fills the two injected fields of a MainMusicFragment: its AdsPreferences and its
 * AnalyticsPreferenceProvider. The constructor stores one provider for each. injectMembers takes
 * one value from each provider and writes it through the matching static setter. Either setter can
 * also be called on its own to set just that field.
 */
package com.ellavik.myplexmusic.dev.ui.main;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;
import com.obtevik.playerui.preferences.AdsPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class MainMusicFragment_MembersInjector implements MembersInjector<MainMusicFragment> {
  private Provider<AdsPreferences> adsPreferencesProvider;

  private Provider<AnalyticsPreferenceProvider> analyticsPreferenceProviderProvider;

  public MainMusicFragment_MembersInjector(Provider<AdsPreferences> adsPreferencesProvider,
      Provider<AnalyticsPreferenceProvider> analyticsPreferenceProviderProvider) {
    this.adsPreferencesProvider = adsPreferencesProvider;
    this.analyticsPreferenceProviderProvider = analyticsPreferenceProviderProvider;
  }

  @Override
  public void injectMembers(MainMusicFragment instance) {
    // Ads preferences are set before analytics. Each provider is queried once per call, so
    // injecting the same fragment again overwrites both fields.
    injectAdsPreferences(instance, adsPreferencesProvider.get());
    injectAnalyticsPreferenceProvider(instance, analyticsPreferenceProviderProvider.get());
  }

  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment.adsPreferences")
  public static void injectAdsPreferences(MainMusicFragment instance, AdsPreferences adsPreferences) {
    // This is a plain field write from another class in the package, so the field cannot be
    // private. No null check is made.
    instance.adsPreferences = adsPreferences;
  }

  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment.analyticsPreferenceProvider")
  public static void injectAnalyticsPreferenceProvider(MainMusicFragment instance,
      AnalyticsPreferenceProvider analyticsPreferenceProvider) {
    // The value is stored as given. A null from the provider would be written into the fragment
    // unchanged.
    instance.analyticsPreferenceProvider = analyticsPreferenceProvider;
  }
}
