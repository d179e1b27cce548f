/*
 * Hilt entry point installed in the fragment component, through which that component injects a
 * VideoPlayerFragment.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = VideoPlayerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VideoPlayerFragment_GeneratedInjector {
  /**
   * The fragment component implements this to fill the given fragment's injected fields.
   */
  void injectVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment);
}
