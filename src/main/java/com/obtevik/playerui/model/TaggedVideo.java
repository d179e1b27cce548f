package com.obtevik.playerui.model;

/** The video tagged to the playing song, posted for the host screen to play. */
public class TaggedVideo {
    private String contentId;

    public String getContentId() {
        return contentId;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public TaggedVideo() { }

    public TaggedVideo(String contentId) { this.contentId = contentId; }

}
