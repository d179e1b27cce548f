/*
 * Pairs an album's header data with its track listing; both are plain references, null until set,
 * and each getter returns the stored object without copying it.
 */
package com.obtevik.playerui.model;

public class AlbumDetail {
    private MusicAlbum musicalbum;
    private MusicListing musiclisting;

    public MusicAlbum getMusicalbum() {
        return musicalbum;
    }
    public void setMusicalbum(MusicAlbum musicalbum) {
        this.musicalbum = musicalbum;
    }

    public MusicListing getMusiclisting() {
        return musiclisting;
    }
    public void setMusiclisting(MusicListing musiclisting) {
        this.musiclisting = musiclisting;
    }
}
