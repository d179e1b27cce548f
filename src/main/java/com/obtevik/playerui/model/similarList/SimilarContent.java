/*
 * Describes one similar item by contentId, title, typeId and image, all Strings. It implements
 * Serializable, and because every field is a String, Java serialization writes it whole.
 */
package com.obtevik.playerui.model.similarList;

import java.io.Serializable;

public class SimilarContent implements Serializable {
    private String contentId;
    private String title;
    /**
     * typeId is kept as text; nothing here maps it to a kind of content.
     */
    private String typeId;
    private String image;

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

    public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
}
