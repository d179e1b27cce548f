/*
 * Hilt entry point in the fragment component that lets that component inject a RadioFragment.
 */
package com.ellavik.myplexmusic.dev.ui.radio;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = RadioFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RadioFragment_GeneratedInjector {
  /**
   * The fragment component implements this to fill the fragment's injected fields.
   */
  void injectRadioFragment(RadioFragment radioFragment);
}
