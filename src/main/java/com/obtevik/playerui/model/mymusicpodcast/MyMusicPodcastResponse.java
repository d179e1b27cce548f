/*
 * Pairs an integer total with a list of PodcastContent; total is stored separately and never
 * checked against the list's size here.
 */
package com.obtevik.playerui.model.mymusicpodcast;

import java.util.ArrayList;
import java.util.List;

public class MyMusicPodcastResponse {
    private int total;
    private ArrayList<PodcastContent> content;

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<PodcastContent> getContent() {
        return content;
    }
    public void setContent(ArrayList<PodcastContent> content) {
        this.content = content;
    }
}
