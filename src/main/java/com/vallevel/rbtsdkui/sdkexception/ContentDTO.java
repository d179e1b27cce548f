package com.vallevel.rbtsdkui.sdkexception;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.Serializable;

/**
 * A tune as the SDK hands it to the host app (and takes it back to open its pre-buy screen): its
 * content id, title, artist, art, preview and sub type.
 */
public class ContentDTO implements Serializable {
    private String contentID;
    private String title;
    private String artist;
    private String imageURL;
    private String previewURL;
    private APIRequestParameters.EModeSubType subType;

    public ContentDTO(String contentID, String title, String artist, String imageURL, String previewURL,
                      APIRequestParameters.EModeSubType subType) {
        this.contentID = contentID;
        this.title = title;
        this.artist = artist;
        this.imageURL = imageURL;
        this.previewURL = previewURL;
        this.subType = subType;
    }

    public String getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public APIRequestParameters.EModeSubType getSubType() {
        return subType;
    }
}
