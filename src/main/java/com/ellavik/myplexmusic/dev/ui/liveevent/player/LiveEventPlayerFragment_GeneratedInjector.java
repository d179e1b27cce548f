/*
 * Hilt entry point in the fragment component; its injectLiveEventPlayerFragment method lets the
 * component fill the injected fields of a LiveEventPlayerFragment instance.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = LiveEventPlayerFragment.class
)
@GeneratedEntryPoint
public interface LiveEventPlayerFragment_GeneratedInjector {
  void injectLiveEventPlayerFragment(LiveEventPlayerFragment liveEventPlayerFragment);
}
