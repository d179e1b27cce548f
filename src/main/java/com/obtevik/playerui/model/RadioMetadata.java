/*
 * Holds a bucket id and a content type for radio as two unchecked strings; being Serializable, it
 * can be passed whole.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;

public class RadioMetadata implements Serializable {
    private String bucketId;
    private String contentType;

    public String getBucketId() {
        return bucketId;
    }
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getContentType() {
        return contentType;
    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
