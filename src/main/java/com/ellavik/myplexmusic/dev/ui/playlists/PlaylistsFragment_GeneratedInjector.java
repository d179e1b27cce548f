/*
 * Hilt entry point in the fragment component; its injectPlaylistsFragment method lets the
 * component fill the injected fields of a PlaylistsFragment.
 */
package com.ellavik.myplexmusic.dev.ui.playlists;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PlaylistsFragment.class
)
@GeneratedEntryPoint
public interface PlaylistsFragment_GeneratedInjector {
  void injectPlaylistsFragment(PlaylistsFragment playlistsFragment);
}
