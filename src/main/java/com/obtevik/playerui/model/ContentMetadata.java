/*
 * Carries one playable item and, when known, the container it came from, as plain fields that the
 * player reads back. Names exist in two forms side by side, a string and a list (artistName and
 * artistList, singers and singersList), and nothing here keeps each pair in step. Being
 * Serializable, it can be passed whole; its list fields are ArrayLists of the Serializable Artist
 * and Singer types.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the player shows and plays: one song, podcast episode or radio item, with its container. */
public class ContentMetadata implements Serializable {
    private String contentId;
    private String title;
    /**
     * contentTitle is a separate field from title; neither getter falls back to the other.
     */
    private String contentTitle;
    private String typeid;
    /**
     * An int here, unlike the String ids beside it, so an unset album reads 0.
     */
    private int albumId;
    private String albumName;
    private String artistName;
    /**
     * The setter stores the caller's list itself, not a copy, and the getter returns it, so later
     * changes to that list show through this object.
     */
    private ArrayList<Artist> artistList;
    private String singers;
    /**
     * Shares its list the same way artistList does; singers holds the string form and is not
     * rebuilt from this list.
     */
    private ArrayList<Singer> singersList;
    private String image200;
    private String image500;
    /**
     * image800 sits beside image200 and image500 with no fallback between sizes, so any size that
     * was never set reads null.
     */
    private String image800;
    private String images;
    /**
     * A count kept as a string; nothing here parses it, so callers must handle null or non-numeric
     * text.
     */
    private String tracks_count;
    private String duration;
    private String lang;
    private String isrcOriginalCode;
    /** What the item is played or downloaded from (an album, a playlist ...), when it is known. */
    private String containerType;
    /**
     * containerId, containerName and containerImage are independent of containerType; setting one
     * leaves the others as they were.
     */
    private String containerId;
    private String containerName;
    private String containerImage;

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

    public String getContentTitle() {
        return contentTitle;
    }
    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getTypeid() {
        return typeid;
    }
    /**
     * Second name for getTypeid; both return the same field, so either spelling gives one value.
     */
    public String getTypeId() {
        return typeid;
    }
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public int getAlbumId() {
        return albumId;
    }
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public ArrayList<Artist> getArtistList() {
        return artistList;
    }
    public void setArtistList(ArrayList<Artist> artistList) {
        this.artistList = artistList;
    }

    public String getSingers() {
        return singers;
    }
    public void setSingers(String singers) {
        this.singers = singers;
    }

    public ArrayList<Singer> getSingersList() {
        return singersList;
    }
    public void setSingersList(ArrayList<Singer> singersList) {
        this.singersList = singersList;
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

    public String getImage800() {
        return image800;
    }
    public void setImage800(String image800) {
        this.image800 = image800;
    }

    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
    }

    public String getTracks_count() {
        return tracks_count;
    }
    public void setTracks_count(String tracks_count) {
        this.tracks_count = tracks_count;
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

    public String getIsrcOriginalCode() {
        return isrcOriginalCode;
    }
    public void setIsrcOriginalCode(String isrcOriginalCode) {
        this.isrcOriginalCode = isrcOriginalCode;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerImage() {
        return containerImage;
    }

    public void setContainerImage(String containerImage) {
        this.containerImage = containerImage;
    }
}
