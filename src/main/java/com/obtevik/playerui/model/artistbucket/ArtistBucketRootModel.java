/*
 * Wraps a single ArtistBucketResponse, which stays null until setResponse is called.
 */
package com.obtevik.playerui.model.artistbucket;

public class ArtistBucketRootModel {
    private ArtistBucketResponse response;

    public ArtistBucketResponse getResponse() {
        return response;
    }
    public void setResponse(ArtistBucketResponse response) {
        this.response = response;
    }
}
