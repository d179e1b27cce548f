package com.ellavik.myplexmusic.dev.ui.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MusicHomeFragment.class
)
@GeneratedEntryPoint
public interface MusicHomeFragment_GeneratedInjector {
  /**
   * The fragment component implements this method to fill the fragment's injected fields.
   */
  void injectMusicHomeFragment(MusicHomeFragment musicHomeFragment);
}
