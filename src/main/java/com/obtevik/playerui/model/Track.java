/*
 * Holds a song row of an album or playlist listing, plus the ad state for rows that are ads.
 * Images come as a map from size key to string, which getImage100 reads. The ad object is
 * transient, so Java serialization of a Track drops it.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;
import java.util.Map;
import zaltetra.android.sdk.SDK.ZaltetraAd;

/** One song of an album or playlist, and the ad rows placed between songs. */
public class Track implements Serializable {
    /**
     * Ids are longs, so unset ones read 0.
     */
    private long contentId;
    private long albumId;
    private String albumName;
    private String title;
    private String singers;
    private String lang;
    private String duration;
    private Map<String,String> images;
    private String downloadState;
    /**
     * isAdTrack marks the row as an ad; isAdLoaded separately records whether its ad has loaded,
     * and nothing here ties the two together.
     */
    private boolean isAdTrack;
    private boolean isAdLoaded;
    private int adPostfixIndex;
    /**
     * Because the field is transient, Java serialization skips it, so a Track read back from a
     * stream has null here even if an ad was set before.
     */
    private transient ZaltetraAd zaltetra;

    public long getContentId() {
        return contentId;
    }
    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getAlbumId() {
        return albumId;
    }
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSingers() {
        return singers;
    }
    public void setSingers(String singers) {
        this.singers = singers;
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

    public Map<String,String> getImages() {
        return images;
    }
    public void setImages(Map<String,String> images) {
        this.images = images;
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

    public boolean isAdLoaded() {
        return isAdLoaded;
    }
    public void setAdLoaded(boolean isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public int getAdPostfixIndex() {
        return adPostfixIndex;
    }
    public void setAdPostfixIndex(int adPostfixIndex) {
        this.adPostfixIndex = adPostfixIndex;
    }

    public ZaltetraAd getZaltetra() {
        return zaltetra;
    }
    public void setZaltetra(ZaltetraAd zaltetra) {
        this.zaltetra = zaltetra;
    }

    /**
     * Looks up the key image_100x100 in images. It returns null when the map is null or lacks the
     * key, and otherwise the stored string; a map holding only image_500x500 gives null.
     */
    public String getImage100() { return images == null ? null : images.get("image_100x100"); }

}
