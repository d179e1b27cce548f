/*
 * Hilt entry point in the fragment component; through injectMainMusicFragment the component sets
 * the injected dependencies of a MainMusicFragment.
 */
package com.ellavik.myplexmusic.dev.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MainMusicFragment.class
)
@GeneratedEntryPoint
public interface MainMusicFragment_GeneratedInjector {
  void injectMainMusicFragment(MainMusicFragment mainMusicFragment);
}
