/*
 * Describes one chart track or ad slot: numeric content and album ids, title, image, album name,
 * language, a list of ChartSinger, a download state and ad fields. It implements Serializable. The
 * singer list serializes because ChartSinger does, while the ZaltetraAd reference is transient and
 * is left out.
 */
package com.obtevik.playerui.model.topchart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import zaltetra.android.sdk.SDK.ZaltetraAd;

public class ChartTrack implements Serializable {
    private long contentId;
    private String title;
    private String image100;
    /**
     * albumId has a getter but no setter here; read before any value is assigned, it is 0.
     */
    private long albumId;
    private String albumName;
    private String lang;
    private ArrayList<ChartSinger> singersList;
    private String downloadState;
    private boolean isAdTrack;
    /**
     * isAdLoaded is stored apart from isAdTrack and the ad object, and setting one does not change
     * the others.
     */
    private boolean isAdLoaded;
    private int adPostfixIndex;
    /**
     * Java serialization skips this transient field, so a deserialized ChartTrack has zaltetra
     * null. isAdLoaded still keeps whatever value it was written with, even though the ad object
     * is gone.
     */
    private transient ZaltetraAd zaltetra;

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

    public String getImage100() {
        return image100;
    }
    public void setImage100(String image100) {
        this.image100 = image100;
    }

    public long getAlbumId() {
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

    public ArrayList<ChartSinger> getSingersList() {
        return singersList;
    }
    public void setSingersList(ArrayList<ChartSinger> singersList) {
        this.singersList = singersList;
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
}
