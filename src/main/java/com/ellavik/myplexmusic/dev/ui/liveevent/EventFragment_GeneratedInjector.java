/*
 * Hilt entry point in the fragment component; the component implements injectEventFragment to set
 * the injected dependencies on the given EventFragment.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = EventFragment.class
)
@GeneratedEntryPoint
public interface EventFragment_GeneratedInjector {
  void injectEventFragment(EventFragment eventFragment);
}
