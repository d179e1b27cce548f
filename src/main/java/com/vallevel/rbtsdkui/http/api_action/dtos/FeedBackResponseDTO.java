/*
 * Holds the status string of a feedback reply; it is null until the setter or deserialization
 * fills it.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The answer to a feedback submission.
 */
public class FeedBackResponseDTO implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
