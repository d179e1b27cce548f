/*
 * Produces MSISDNLoginEncrypted instances. The factory holds four Providers, for the preferences,
 * the Activity, MSISDNLoginEncrypted.Params and the APICallback. It resolves them on each get()
 * and funnels the values through newInstance into the constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MSISDNLoginEncrypted_Factory implements Factory<MSISDNLoginEncrypted> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  /**
   * Typed to the nested MSISDNLoginEncrypted.Params, so the graph must bind that exact type for
   * this factory to be usable.
   */
  private final Provider<MSISDNLoginEncrypted.Params> paramsProvider;

  private final Provider<APICallback> mListenerProvider;

  public MSISDNLoginEncrypted_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider,
      Provider<MSISDNLoginEncrypted.Params> paramsProvider,
      Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.paramsProvider = paramsProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public MSISDNLoginEncrypted get() {
    // Each call builds a separate MSISDNLoginEncrypted and nothing is cached here, so callers that
    // want one shared instance must keep it themselves.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), paramsProvider.get(), mListenerProvider.get());
  }

  public static MSISDNLoginEncrypted_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<MSISDNLoginEncrypted.Params> paramsProvider,
      Provider<APICallback> mListenerProvider) {
    // Equivalent to calling the public constructor; it only wraps that call.
    return new MSISDNLoginEncrypted_Factory(preferenceProvider, mActivityProvider, paramsProvider, mListenerProvider);
  }

  /**
   * The parameter called paramsProvider holds an already resolved Params value, not a Provider.
   */
  public static MSISDNLoginEncrypted newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, MSISDNLoginEncrypted.Params paramsProvider, APICallback mListener) {
    return new MSISDNLoginEncrypted(preferenceProvider, mActivity, paramsProvider, mListener);
  }
}
