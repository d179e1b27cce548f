package com.evberen.ott.player;

import android.util.Pair;

/** The tag of a video quality row: its (group index, track index) pair and the quality's name. */
public class TrackViewTag {

    private final Pair pair;
    private final String selectedTrackName;

    public TrackViewTag(Pair pair, String selectedTrackName) {
        this.pair = pair;
        this.selectedTrackName = selectedTrackName;
    }

    public Pair getPair() {
        return pair;
    }

    public String getSelectedTrackName() {
        return selectedTrackName;
    }
}
