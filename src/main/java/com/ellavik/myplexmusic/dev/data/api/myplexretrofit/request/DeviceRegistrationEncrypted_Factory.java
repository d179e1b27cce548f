/*
 * Creates DeviceRegistrationEncrypted objects from a PreferenceProvider, an Activity, a
 * DeviceRegistrationEncrypted.Params value and an APICallback. Only Providers are kept in fields,
 * so nothing is resolved until get(). Each get() resolves all four and forwards them to
 * newInstance, where this factory calls the constructor.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DeviceRegistrationEncrypted_Factory implements Factory<DeviceRegistrationEncrypted> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  /**
   * Yields the nested Params type of the class being built, fetched anew on each get() like the
   * other inputs.
   */
  private final Provider<DeviceRegistrationEncrypted.Params> paramsProvider;

  private final Provider<APICallback> mListenerProvider;

  public DeviceRegistrationEncrypted_Factory(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<DeviceRegistrationEncrypted.Params> paramsProvider,
      Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.paramsProvider = paramsProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public DeviceRegistrationEncrypted get() {
    // Every input is fetched per call, so two get() calls may yield objects with different Params
    // or callbacks if the underlying Providers return fresh values.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), paramsProvider.get(), mListenerProvider.get());
  }

  public static DeviceRegistrationEncrypted_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<DeviceRegistrationEncrypted.Params> paramsProvider,
      Provider<APICallback> mListenerProvider) {
    return new DeviceRegistrationEncrypted_Factory(preferenceProvider, mActivityProvider, paramsProvider, mListenerProvider);
  }

  /**
   * Despite its name, the third parameter is a Params value, not a Provider; it reaches the
   * constructor unchanged in the third position.
   */
  public static DeviceRegistrationEncrypted newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, DeviceRegistrationEncrypted.Params paramsProvider,
      APICallback mListener) {
    return new DeviceRegistrationEncrypted(preferenceProvider, mActivity, paramsProvider, mListener);
  }
}
