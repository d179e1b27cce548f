/*
 * Holds the list of PodcastTrack items; getTracks returns that list itself, so edits made through
 * it change this object.
 */
package com.obtevik.playerui.model.podcast;

import java.util.ArrayList;
import java.util.List;

public class PodcastListing {
    private ArrayList<PodcastTrack> tracks;

    public ArrayList<PodcastTrack> getTracks() {
        return tracks;
    }
    public void setTracks(ArrayList<PodcastTrack> tracks) {
        this.tracks = tracks;
    }
}
