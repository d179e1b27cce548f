/*
 * Describes one playlist by id, title, image and an integer count; it is Serializable, and each
 * field is a String or an int.
 */
package com.obtevik.playerui.model.userplaylists;

import java.io.Serializable;

/** One of the user's own playlists. */
public class Playlists implements Serializable {
    private String id;
    private String title;
    private String image;
    /**
     * count is a primitive int, so an unset count reads as 0.
     */
    private int count;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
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

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
