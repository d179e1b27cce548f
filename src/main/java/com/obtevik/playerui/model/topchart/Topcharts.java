/*
 * Describes a chart's header: content_id, title, an images string, two size-named image strings
 * and tracks_count. Unlike ChartTrack, it does not implement Serializable.
 */
package com.obtevik.playerui.model.topchart;

public class Topcharts {
    private String content_id;
    private String title;
    private String images;
    private String image200;
    private String image500;
    /**
     * tracks_count is a String, not a number, and is never compared with the size of any track
     * list here; any numeric use needs parsing by the caller.
     */
    private String tracks_count;

    public String getContent_id() {
        return content_id;
    }
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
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

    public String getTracks_count() {
        return tracks_count;
    }
    public void setTracks_count(String tracks_count) {
        this.tracks_count = tracks_count;
    }
}
