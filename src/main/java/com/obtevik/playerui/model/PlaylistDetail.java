/*
 * Pairs a playlist's header with its track listing, the same shape that AlbumDetail uses for
 * albums; both references are null until set.
 */
package com.obtevik.playerui.model;

public class PlaylistDetail {
    private Playlist playlist;
    private MusicListing musiclisting;

    public Playlist getPlaylist() {
        return playlist;
    }
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public MusicListing getMusiclisting() {
        return musiclisting;
    }
    public void setMusiclisting(MusicListing musiclisting) {
        this.musiclisting = musiclisting;
    }
}
