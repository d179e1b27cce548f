/*
 * Assembles a ConfirmationPopup from four injected inputs: a PreferenceProvider, an Activity, a
 * String held in the url field and an APICallback. The factory stores only Providers. Each get()
 * asks all four for a value and passes the values to newInstance, which calls the constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConfirmationPopup_Factory implements Factory<ConfirmationPopup> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<String> urlProvider;

  private final Provider<APICallback> mListenerProvider;

  public ConfirmationPopup_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<String> urlProvider,
      Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.urlProvider = urlProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public ConfirmationPopup get() {
    // Arguments are evaluated left to right, so the providers are queried in the order
    // preferences, activity, url, listener; a provider that throws stops the build before the
    // later ones run.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), urlProvider.get(), mListenerProvider.get());
  }

  public static ConfirmationPopup_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<String> urlProvider, Provider<APICallback> mListenerProvider) {
    return new ConfirmationPopup_Factory(preferenceProvider, mActivityProvider, urlProvider, mListenerProvider);
  }

  /**
   * Takes plain values, so code outside the graph can build a popup with any Activity and callback
   * without wrapping them in Providers.
   */
  public static ConfirmationPopup newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, String url, APICallback mListener) {
    return new ConfirmationPopup(preferenceProvider, mActivity, url, mListener);
  }
}
