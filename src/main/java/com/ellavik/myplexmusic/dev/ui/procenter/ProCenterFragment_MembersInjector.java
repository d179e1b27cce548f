/*
 * Fills the analyticsPreferenceProvider field of a ProCenterFragment. injectMembers asks the
 * stored Provider for a value on each call and passes it to the static setter, which can also be
 * called with a value already in hand.
 */
package com.ellavik.myplexmusic.dev.ui.procenter;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class ProCenterFragment_MembersInjector implements MembersInjector<ProCenterFragment> {
  private final Provider<AnalyticsPreferenceProvider> analyticsPreferenceProviderProvider;

  public ProCenterFragment_MembersInjector(
      Provider<AnalyticsPreferenceProvider> analyticsPreferenceProviderProvider) {
    this.analyticsPreferenceProviderProvider = analyticsPreferenceProviderProvider;
  }

  @Override
  public void injectMembers(ProCenterFragment instance) {
    // Provider.get() runs here, at injection time, not when this injector is constructed.
    injectAnalyticsPreferenceProvider(instance, analyticsPreferenceProviderProvider.get());
  }

  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment.analyticsPreferenceProvider")
  public static void injectAnalyticsPreferenceProvider(ProCenterFragment instance,
      AnalyticsPreferenceProvider analyticsPreferenceProvider) {
    // The field is written directly, so it cannot be private.
    instance.analyticsPreferenceProvider = analyticsPreferenceProvider;
  }
}
