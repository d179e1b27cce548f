package com.obtevik.playerui.model;

import java.util.ArrayList;
import java.util.List;

/** A page of contents (favourites, similar songs, followed artists) and the total there is. */
public class SongList {
    private int total;
    private ArrayList<Content> content;

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Content> getContent() {
        return content;
    }
    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }
}
