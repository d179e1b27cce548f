package com.ellavik.myplexmusic.dev.ui.webpages;

import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class WebPageFragment_MembersInjector implements MembersInjector<WebPageFragment> {
  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.webpages.WebPageFragment.analyticsPreferenceProvider")
  public static void injectAnalyticsPreferenceProvider(WebPageFragment instance,
      AnalyticsPreferenceProvider analyticsPreferenceProvider) {
    instance.analyticsPreferenceProvider = analyticsPreferenceProvider;
  }
}
