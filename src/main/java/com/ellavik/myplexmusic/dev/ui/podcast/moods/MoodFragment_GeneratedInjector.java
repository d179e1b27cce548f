/*
 * Hilt entry point in the fragment component; calling injectMoodFragment on it sets the injected
 * dependencies of a MoodFragment.
 */
package com.ellavik.myplexmusic.dev.ui.podcast.moods;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MoodFragment.class
)
@GeneratedEntryPoint
public interface MoodFragment_GeneratedInjector {
  void injectMoodFragment(MoodFragment moodFragment);
}
