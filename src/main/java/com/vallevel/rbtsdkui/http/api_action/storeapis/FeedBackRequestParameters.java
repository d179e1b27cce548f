/*
 * A mutable feedback body built through the two-argument constructor. The rating is a plain int,
 * so nothing here keeps it between one and five, and a null comment passes through unchanged.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;

/**
 * The user's feedback: a rating out of five and a comment.
 */
public class FeedBackRequestParameters implements Serializable {
    private int rating;
    private String comment;

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public FeedBackRequestParameters(int rating, String comment) {
        this.rating = rating;
        this.comment = comment;
    }
}
