/*
 * Fills WebPageFragment's injected analyticsPreferenceProvider field. injectMembers reads one
 * value from the stored provider and hands it to the static setter, which assigns the field
 * directly.
 */
package com.ellavik.myplexmusic.dev.ui.webpages;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

@DaggerGenerated
public final class WebPageFragment_MembersInjector implements MembersInjector<WebPageFragment> {
  private final Provider<AnalyticsPreferenceProvider> analyticsPreferenceProvider;

  public WebPageFragment_MembersInjector(
      Provider<AnalyticsPreferenceProvider> analyticsPreferenceProvider) {
    this.analyticsPreferenceProvider = analyticsPreferenceProvider;
  }

  @Override
  public void injectMembers(WebPageFragment instance) {
    injectAnalyticsPreferenceProvider(instance, analyticsPreferenceProvider.get());
  }
  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.webpages.WebPageFragment.analyticsPreferenceProvider")
  public static void injectAnalyticsPreferenceProvider(WebPageFragment instance,
      AnalyticsPreferenceProvider analyticsPreferenceProvider) {
    // The assignment bypasses any setter, so the field in WebPageFragment must not be private.
    instance.analyticsPreferenceProvider = analyticsPreferenceProvider;
  }
}
