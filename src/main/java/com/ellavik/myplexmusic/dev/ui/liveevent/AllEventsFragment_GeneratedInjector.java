/*
 * Declares a Hilt entry point in the fragment component whose single method lets that component
 * fill the injected fields of an AllEventsFragment.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AllEventsFragment.class
)
@GeneratedEntryPoint
public interface AllEventsFragment_GeneratedInjector {
  void injectAllEventsFragment(AllEventsFragment allEventsFragment);
}
