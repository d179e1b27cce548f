/*
 * Entry point installed in the singleton component. Casting that component to this interface lets
 * the application instance receive its member injection.
 */
package com.alnoto.selfcare.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = MainApplication.class
)
@GeneratedEntryPoint
public interface MainApplication_GeneratedInjector {
  /**
   * Called from hiltInternalInject in the application base class, which guards it so it runs at
   * most once.
   */
  void injectMainApplication(MainApplication mainApplication);
}
