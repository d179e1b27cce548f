/*
 * Wraps a nested Response whose content list holds PodcastTrack items, the same track type that
 * PodcastListing uses.
 */
package com.obtevik.playerui.model.podcast;

import java.util.ArrayList;
import java.util.List;

public class PodcastSimilarEpisodeRootModel {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so it needs no outer instance; content stays null, not empty, until set.
     */
    public static class Response {
        private ArrayList<PodcastTrack> content;

        public ArrayList<PodcastTrack> getContent() {
            return content;
        }
        public void setContent(ArrayList<PodcastTrack> content) {
            this.content = content;
        }
    }
}
