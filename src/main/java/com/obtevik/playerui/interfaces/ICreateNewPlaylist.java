package com.obtevik.playerui.interfaces;

import com.obtevik.playerui.model.userplaylists.Playlists;

/**
 * The add-to-playlist sheet's answers: make a new playlist, add to a chosen one, or close.
 */
public interface ICreateNewPlaylist {

    void onCreateNewPlaylistButtonClicked();

    void dismissDialog();

    void onAddToPlaylistCalled(Playlists currentPlaylistObj, String contentIds, String clickEvent, String clickedBy);
}
