/*
 * Dagger factory for RequestContentDetailPackages that needs a PreferenceProvider, an Activity, a
 * content id String and an APICallback. create only wraps the four providers, and nothing is
 * resolved until get. Each get resolves all four providers again and passes the values to
 * newInstance, so every call returns a new request bound to whatever those providers return at
 * that moment.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexjuspay;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RequestContentDetailPackages_Factory implements Factory<RequestContentDetailPackages> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<String> contentIdProvider;

  private final Provider<APICallback> mListenerProvider;

  public RequestContentDetailPackages_Factory(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<String> contentIdProvider, Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.contentIdProvider = contentIdProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public RequestContentDetailPackages get() {
    // The providers are resolved left to right in the constructor's parameter order; reordering
    // them here would pass values to the wrong parameters.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), contentIdProvider.get(), mListenerProvider.get());
  }

  public static RequestContentDetailPackages_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<String> contentIdProvider, Provider<APICallback> mListenerProvider) {
    return new RequestContentDetailPackages_Factory(preferenceProvider, mActivityProvider, contentIdProvider, mListenerProvider);
  }

  /**
   * Lets callers build the request from values they already hold, without going through providers.
   */
  public static RequestContentDetailPackages newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, String contentId, APICallback mListener) {
    return new RequestContentDetailPackages(preferenceProvider, mActivity, contentId, mListener);
  }
}
