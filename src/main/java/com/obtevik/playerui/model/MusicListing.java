/*
 * Wraps the track list used by both AlbumDetail and PlaylistDetail; getTrack returns the stored
 * list itself.
 */
package com.obtevik.playerui.model;

import java.util.ArrayList;
import java.util.List;

public class MusicListing {
    private ArrayList<Track> track;

    public ArrayList<Track> getTrack() {
        return track;
    }
    public void setTrack(ArrayList<Track> track) {
        this.track = track;
    }
}
