/*
 * Describes one podcast episode or an ad slot: id, song id, title, description, image, duration
 * and language strings, a download state, and two ad fields. It implements Serializable, and all
 * its fields are Strings or primitives, so Java serialization writes an instance whole.
 */
package com.obtevik.playerui.model.podcast;

import java.io.Serializable;

public class PodcastTrack implements Serializable {
    private long contentId;
    private String songId;
    private String title;
    private String description;
    private String image;
    /**
     * duration, lang and downloadState are free Strings; this class parses or checks none of them.
     */
    private String duration;
    private String lang;
    private String downloadState;
    /**
     * The field is named isAdTrack, but the accessors are isAdTrack and setAdTrack, so there is no
     * getIsAdTrack.
     */
    private boolean isAdTrack;
    /**
     * adPostfixIndex defaults to 0, and nothing here ties it to isAdTrack.
     */
    private int adPostfixIndex;

    public long getContentId() {
        return contentId;
    }
    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getSongId() {
        return songId;
    }
    public void setSongId(String songId) {
        this.songId = songId;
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

    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLang() {
        return lang;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDownloadState() {
        return downloadState;
    }
    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isAdTrack() {
        return isAdTrack;
    }
    public void setAdTrack(boolean isAdTrack) {
        this.isAdTrack = isAdTrack;
    }

    public int getAdPostfixIndex() {
        return adPostfixIndex;
    }
    public void setAdPostfixIndex(int adPostfixIndex) {
        this.adPostfixIndex = adPostfixIndex;
    }
}
