/*
 * Holds one PodcastResponse, null until setResponse is called.
 */
package com.obtevik.playerui.model.podcast;

public class PodcastRootModel {
    private PodcastResponse response;

    public PodcastResponse getResponse() {
        return response;
    }
    public void setResponse(PodcastResponse response) {
        this.response = response;
    }
}
