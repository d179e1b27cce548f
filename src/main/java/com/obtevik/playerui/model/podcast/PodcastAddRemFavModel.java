/*
 * Holds a status_code and message pair, the same shape as ArtistFollowUnFollowModel; status_code
 * is 0 and message null until set.
 */
package com.obtevik.playerui.model.podcast;

public class PodcastAddRemFavModel {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
