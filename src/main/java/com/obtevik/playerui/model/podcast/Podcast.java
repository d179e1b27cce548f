/*
 * Describes one podcast by numeric contentId, title, description, image and artist_name. It
 * implements Serializable, so an instance can be written with Java serialization.
 */
package com.obtevik.playerui.model.podcast;

import java.io.Serializable;

public class Podcast implements Serializable {
    /**
     * contentId is a primitive long, so an unset id reads as 0 rather than null.
     */
    private long contentId;
    private String title;
    private String description;
    private String image;
    /**
     * artist_name keeps its underscore in the accessors getArtist_name and setArtist_name.
     */
    private String artist_name;

    public long getContentId() {
        return contentId;
    }
    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getArtist_name() {
        return artist_name;
    }
    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }
}
