/*
 * Hilt entry point installed in the activity component, unlike the fragment ones, for injecting a
 * SearchBase.
 */
package com.ellavik.myplexmusic.dev.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = SearchBase.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SearchBase_GeneratedInjector {
  /**
   * The activity component implements this to inject the given instance.
   */
  void injectSearchBase(SearchBase searchBase);
}
