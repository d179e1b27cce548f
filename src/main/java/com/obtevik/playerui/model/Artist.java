/*
 * Holds three strings, each null until its setter runs. Because it is Serializable and has only
 * String fields, it can sit in the artist list of the Serializable ContentMetadata.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;

/** One artist of a song, as the API lists them. */
public class Artist implements Serializable {
    private String id;
    private String artistName;
    private String image;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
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
}
