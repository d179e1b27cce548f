/*
 * Hilt entry point in the fragment component; the component implements injectPodcastFragment to
 * set the injected dependencies of a PodcastFragment.
 */
package com.ellavik.myplexmusic.dev.ui.podcast;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PodcastFragment.class
)
@GeneratedEntryPoint
public interface PodcastFragment_GeneratedInjector {
  void injectPodcastFragment(PodcastFragment podcastFragment);
}
