/*
 * Hilt entry point installed in the fragment component, through which that component injects a
 * VideoCollectionFragment.
 */
package com.ellavik.myplexmusic.dev.ui.video;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = VideoCollectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VideoCollectionFragment_GeneratedInjector {
  /**
   * The fragment component implements this to fill the given fragment's injected fields.
   */
  void injectVideoCollectionFragment(VideoCollectionFragment videoCollectionFragment);
}
