/*
 * Header data for one playlist: id, title, image fields and track count, all strings that are
 * stored and returned unchanged.
 */
package com.obtevik.playerui.model;

public class Playlist {
    private String contentId;
    private String title;
    private String image200;
    private String image500;
    /**
     * playlistArtwork is a separate image field from image200 and image500; no getter falls back
     * between them, so each reads null unless it was set.
     */
    private String playlistArtwork;
    /**
     * A count kept as text; nothing here parses it or ties it to the size of any track list.
     */
    private String musicTracksCount;

    public String getContentId() {
        return contentId;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage200() {
        return image200;
    }
    public void setImage200(String image200) {
        this.image200 = image200;
    }

    public String getImage500() {
        return image500;
    }
    public void setImage500(String image500) {
        this.image500 = image500;
    }

    public String getPlaylistArtwork() {
        return playlistArtwork;
    }
    public void setPlaylistArtwork(String playlistArtwork) {
        this.playlistArtwork = playlistArtwork;
    }

    public String getMusicTracksCount() {
        return musicTracksCount;
    }
    public void setMusicTracksCount(String musicTracksCount) {
        this.musicTracksCount = musicTracksCount;
    }
}
