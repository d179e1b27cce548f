/*
 * Hilt entry point installed in the fragment component, through which that component injects the
 * dependencies of a ProCenterFragment.
 */
package com.ellavik.myplexmusic.dev.ui.procenter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = ProCenterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProCenterFragment_GeneratedInjector {
  /**
   * The fragment component implements this method to fill the given fragment's injected fields.
   */
  void injectProCenterFragment(ProCenterFragment proCenterFragment);
}
