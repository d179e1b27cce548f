/*
 * Header data for one album: id, title, release year, three image fields, track count and singers,
 * all kept as strings. Each getter returns what its setter stored, or null if it was never set.
 */
package com.obtevik.playerui.model;

public class MusicAlbum {
    private String contentId;
    private String title;
    /**
     * A string, so no year range or format is enforced here.
     */
    private String releaseYear;
    /**
     * images sits beside image200 and image500; none of the three is derived from another.
     */
    private String images;
    private String image200;
    private String image500;
    /**
     * Kept as text; code that needs a number must parse it and handle null.
     */
    private String musicTracksCount;
    private String singers;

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

    public String getReleaseYear() {
        return releaseYear;
    }
    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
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

    public String getMusicTracksCount() {
        return musicTracksCount;
    }
    public void setMusicTracksCount(String musicTracksCount) {
        this.musicTracksCount = musicTracksCount;
    }

    public String getSingers() {
        return singers;
    }
    public void setSingers(String singers) {
        this.singers = singers;
    }
}
