/*
 * Builds MyPackages from three inputs: a PreferenceProvider, an Activity and an APICallback, with
 * no separate request parameters. Each get() resolves all three Providers in order and passes the
 * results to newInstance, which calls the MyPackages constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MyPackages_Factory implements Factory<MyPackages> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  private final Provider<APICallback> mListenerProvider;

  public MyPackages_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.mListenerProvider = mListenerProvider;
  }

  /**
   * No caching: every call creates a new MyPackages from freshly fetched Provider values.
   */
  @Override
  public MyPackages get() {
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), mListenerProvider.get());
  }

  public static MyPackages_Factory create(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<APICallback> mListenerProvider) {
    return new MyPackages_Factory(preferenceProvider, mActivityProvider, mListenerProvider);
  }

  /**
   * Lets code outside the graph create MyPackages from values it already holds, using the same
   * argument order as the constructor.
   */
  public static MyPackages newInstance(PreferenceProvider preferenceProvider, Activity mActivity,
      APICallback mListener) {
    return new MyPackages(preferenceProvider, mActivity, mListener);
  }
}
