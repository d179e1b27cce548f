/*
 * Specialises the album tab for playlists by supplying the "playlist" type, the "playlists" kind
 * and the PLAYLIST fragment type that opens when an item is tapped.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import com.obtevik.playerui.utils.MusicPlayerConstants;

/** My Music's playlists tab: the playlists the user likes. */
public class PlayListTabFragment extends AlbumTabFragment {

    @Override
    protected String type() {
        return "playlist";
    }

    @Override
    protected String kind() {
        return "playlists";
    }

    @Override
    protected MusicPlayerConstants.FragmentTypeId fragmentType() {
        return MusicPlayerConstants.FragmentTypeId.PLAYLIST;
    }
}
