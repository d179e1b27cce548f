/*
 * Holds one artist's id, name and image string together with a list of ArtistBucketSong entries.
 * The class has only the default constructor, so each field stays null until its setter runs.
 */
package com.obtevik.playerui.model.artistbucket;

import java.util.ArrayList;
import java.util.List;

public class ArtistBucketResponse {
    private String artistId;
    private String artistName;
    private String image;
    private ArrayList<ArtistBucketSong> songs;

    public String getArtistId() {
        return artistId;
    }
    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public ArrayList<ArtistBucketSong> getSongs() {
        return songs;
    }
    public void setSongs(ArrayList<ArtistBucketSong> songs) {
        this.songs = songs;
    }
}
