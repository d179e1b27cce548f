/*
 * Describes one podcast entry by id, title, image and typeId, all kept as Strings with no
 * conversion.
 */
package com.obtevik.playerui.model.mymusicpodcast;

public class PodcastContent {
    /**
     * contentId is a String here, while Podcast and PodcastTrack keep their contentId as a long.
     */
    private String contentId;
    private String title;
    private String image;
    private String typeId;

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

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
