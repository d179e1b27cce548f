/*
 * Base application class that sets up the app-wide Hilt singleton component and injects the
 * application into it. The component manager holds a supplier that builds the component with this
 * application as its context module. generatedComponent returns the component that the manager
 * holds. hiltInternalInject casts that component to the injector interface and injects the
 * application. onCreate runs the injection first.
 */
package com.alnoto.selfcare.activity;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MainApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
  /**
   * Set before the injection call, so any later call to hiltInternalInject does nothing and the
   * application is injected at most once.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return DaggerMainApplication_HiltComponents_SingletonC.builder()
            .applicationContextModule(new ApplicationContextModule(Hilt_MainApplication.this))
            .build();
      }
  });

  public Hilt_MainApplication() {
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((MainApplication_GeneratedInjector) generatedComponent()).injectMainApplication(UnsafeCasts.<MainApplication>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super.onCreate first finds
    // its injected fields already set when its own code runs.
    hiltInternalInject();
    super.onCreate();
  }
}
