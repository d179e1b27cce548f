/*
 * Dagger factory for RequestJustpayInitiate, built from a PreferenceProvider, an Activity and an
 * APICallback. create only stores the three providers. get resolves them on each call and hands
 * the values to newInstance, so no instance is kept between calls.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RequestJustpayInitiate_Factory implements Factory<RequestJustpayInitiate> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<APICallback> mListenerProvider;

  public RequestJustpayInitiate_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public RequestJustpayInitiate get() {
    // The arguments follow the constructor's order: preferences, activity, then listener.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), mListenerProvider.get());
  }

  public static RequestJustpayInitiate_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<APICallback> mListenerProvider) {
    return new RequestJustpayInitiate_Factory(preferenceProvider, mActivityProvider, mListenerProvider);
  }

  /**
   * Builds directly from already resolved values, bypassing the providers.
   */
  public static RequestJustpayInitiate newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, APICallback mListener) {
    return new RequestJustpayInitiate(preferenceProvider, mActivity, mListener);
  }
}
