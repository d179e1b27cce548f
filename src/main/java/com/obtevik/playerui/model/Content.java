/*
 * Flat holder for one list row: ids, title, several image fields, singers, album, language,
 * duration, play count, and ad and download markers. Nothing is derived or checked. Each getter
 * returns what its setter stored; unset strings read null, playcount and adPostfixIndex read 0,
 * and both flags read false.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;

/** One item of a list: a song, album, playlist, artist or podcast. */
public class Content implements Serializable {
    private String contentId;
    private String typeId;
    private String title;
    private String image;
    /**
     * image, image100, image200, image500 and images are stored separately. No getter falls back
     * from one to another, so a size that was never set stays null even when another size is set.
     */
    private String image100;
    private String image200;
    private String image500;
    private String images;
    private String singers;
    private String albumId;
    private String albumName;
    private String lang;
    private String duration;
    /**
     * Held as an int, so an absent value reads 0, not null.
     */
    private int playcount;
    private boolean isUserPlaylist;
    /**
     * Marks a row that is an ad rather than content; adPostfixIndex goes with it and defaults to
     * 0.
     */
    private boolean isAdTrack;
    private int adPostfixIndex;
    private String downloadState;

    public String getContentId() {
        return contentId;
    }
    /**
     * Alias of getContentId: both read the same field, so callers using either name see one value.
     */
    public String getId() {
        return contentId;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getImage100() {
        return image100;
    }
    public void setImage100(String image100) {
        this.image100 = image100;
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

    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
    }

    public String getSingers() {
        return singers;
    }
    public void setSingers(String singers) {
        this.singers = singers;
    }

    /**
     * No method of this class writes albumId, so a Content filled only through its setters returns
     * null here.
     */
    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getLang() {
        return lang;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlaycount() {
        return playcount;
    }
    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public boolean isUserPlaylist() {
        return isUserPlaylist;
    }
    public void setUserPlaylist(boolean isUserPlaylist) {
        this.isUserPlaylist = isUserPlaylist;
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

    public String getDownloadState() {
        return downloadState;
    }
    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }
}
