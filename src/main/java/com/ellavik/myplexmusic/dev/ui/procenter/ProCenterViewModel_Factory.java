/*
 * Builds ProCenterViewModel instances: get asks the stored Provider for the Application on every
 * call and passes it to newInstance, which does nothing but call the constructor.
 */
package com.ellavik.myplexmusic.dev.ui.procenter;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ProCenterViewModel_Factory implements Factory<ProCenterViewModel> {
  private final Provider<Application> appProvider;

  public ProCenterViewModel_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ProCenterViewModel get() {
    return newInstance(appProvider.get());
  }

  public static ProCenterViewModel newInstance(Application app) {
    return new ProCenterViewModel(app);
  }
}
