/*
 * Holds a song's details as plain fields: ids as longs, text and image fields as strings, and the
 * lyrics and video markers. Nothing is computed or checked; each getter returns what its setter
 * stored.
 */
package com.obtevik.playerui.model;

/** A song's details: its album, lyrics, caller-tune code and tagged video. */
public class SongDetail {
    /**
     * contentId and albumId are longs here, while Content and ContentMetadata keep contentId as a
     * String, so moving ids between these classes needs a conversion.
     */
    private long contentId;
    private String title;
    private long albumId;
    private String albumName;
    private String singers;
    private String lang;
    private String duration;
    private String image;
    private String image200;
    private String image500;
    /**
     * hasLyrics and hasVideo are ints, not booleans, and this class does not interpret their
     * values; unset, they read 0.
     */
    private int hasLyrics;
    private int hasVideo;
    /**
     * lyrics and lrc are two separate text fields; neither is built from the other, and either may
     * be null.
     */
    private String lyrics;
    private String lrc;
    /**
     * Stored as given; ContentMetadata has a field of the same name, and neither class copies it
     * from the other.
     */
    private String isrcOriginalCode;
    /**
     * A long, so a song with no tagged video set reads 0 rather than null.
     */
    private long taggedVideoId;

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

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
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

    public int getHasLyrics() {
        return hasLyrics;
    }
    public void setHasLyrics(int hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public int getHasVideo() {
        return hasVideo;
    }
    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getLyrics() {
        return lyrics;
    }
    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getLrc() {
        return lrc;
    }
    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public String getIsrcOriginalCode() {
        return isrcOriginalCode;
    }
    public void setIsrcOriginalCode(String isrcOriginalCode) {
        this.isrcOriginalCode = isrcOriginalCode;
    }

    public long getTaggedVideoId() {
        return taggedVideoId;
    }
    public void setTaggedVideoId(long taggedVideoId) {
        this.taggedVideoId = taggedVideoId;
    }
}
