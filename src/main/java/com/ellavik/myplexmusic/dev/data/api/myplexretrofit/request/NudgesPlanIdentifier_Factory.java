/*
 * Creates NudgesPlanIdentifier objects for the injection graph from a PreferenceProvider, an
 * Activity, a String plan identifier and an APICallback. Fields hold Providers only. get()
 * resolves each one and hands the values to newInstance, which makes this factory's single
 * constructor call.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.request;

import android.app.Activity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.APICallback;
import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class NudgesPlanIdentifier_Factory implements Factory<NudgesPlanIdentifier> {
  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<Activity> mActivityProvider;

  /**
   * A bare String binding; whatever it returns on each get() is taken as the plan identifier.
   */
  private final Provider<String> planIdentifierProvider;

  private final Provider<APICallback> mListenerProvider;

  public NudgesPlanIdentifier_Factory(Provider<PreferenceProvider> preferenceProvider,
      Provider<Activity> mActivityProvider, Provider<String> planIdentifierProvider,
      Provider<APICallback> mListenerProvider) {
    this.preferenceProvider = preferenceProvider;
    this.mActivityProvider = mActivityProvider;
    this.planIdentifierProvider = planIdentifierProvider;
    this.mListenerProvider = mListenerProvider;
  }

  @Override
  public NudgesPlanIdentifier get() {
    // Providers are invoked left to right; if one throws, the later ones are not called and no
    // object is built.
    return newInstance(preferenceProvider.get(), mActivityProvider.get(), planIdentifierProvider.get(), mListenerProvider.get());
  }

  public static NudgesPlanIdentifier_Factory create(
      Provider<PreferenceProvider> preferenceProvider, Provider<Activity> mActivityProvider,
      Provider<String> planIdentifierProvider, Provider<APICallback> mListenerProvider) {
    return new NudgesPlanIdentifier_Factory(preferenceProvider, mActivityProvider, planIdentifierProvider, mListenerProvider);
  }

  /**
   * Here planIdentifierProvider is a plain String, not a Provider; it goes to the constructor as
   * the third argument.
   */
  public static NudgesPlanIdentifier newInstance(PreferenceProvider preferenceProvider,
      Activity mActivity, String planIdentifierProvider, APICallback mListener) {
    return new NudgesPlanIdentifier(preferenceProvider, mActivity, planIdentifierProvider, mListener);
  }
}
