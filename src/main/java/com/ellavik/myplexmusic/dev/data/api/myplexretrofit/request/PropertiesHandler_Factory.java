/*
 * Assembles PropertiesHandler instances from a PreferenceProvider, an Activity and an APICallback.
 * The three Providers are kept unresolved until get(), which fetches one value from each. get()
 * passes those values to newInstance, the only place this factory invokes the PropertiesHandler
 * constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class PropertiesHandler_Factory implements Factory<PropertiesHandler> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<APICallback> mListenerProvider;

  public PropertiesHandler_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public PropertiesHandler get() {
    // Nothing is cached: each call builds a new handler, and a Provider that returns a new
    // Activity or callback per call gives each handler its own.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), mListenerProvider.get());
  }

  public static PropertiesHandler_Factory create(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<APICallback> mListenerProvider) {
    return new PropertiesHandler_Factory(preferenceProvider, mActivityProvider, mListenerProvider);
  }

  /**
   * Accepts resolved values so a handler can be built outside the graph; they reach the
   * constructor in the same order.
   */
  public static PropertiesHandler newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, APICallback mListener) {
    return new PropertiesHandler(preferenceProvider, mActivity, mListener);
  }
}
