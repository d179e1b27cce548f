/*
 * Dagger members injector that fills BaseFragment's preferenceProvider field. injectMembers reads
 * the provider once per call and passes the value to the static injectPreferenceProvider, which
 * writes the field directly, so that field must stay visible to this package.
 */
package com.ellavik.myplexmusic.dev.ui.base;

import com.obtevik.playerui.preferences.PreferenceProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private Provider<PreferenceProvider> preferenceProvider;

  public BaseFragment_MembersInjector(Provider<PreferenceProvider> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<PreferenceProvider> preferenceProvider) {
    return new BaseFragment_MembersInjector(preferenceProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectPreferenceProvider(instance, preferenceProvider.get());
  }

  @InjectedFieldSignature("com.ellavik.myplexmusic.dev.ui.base.BaseFragment.preferenceProvider")
  public static void injectPreferenceProvider(BaseFragment instance,
      PreferenceProvider preferenceProvider) {
    // Plain assignment, so a second injectMembers call replaces the earlier value.
    instance.preferenceProvider = preferenceProvider;
  }
}
