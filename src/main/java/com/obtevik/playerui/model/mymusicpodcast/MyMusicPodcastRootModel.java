/*
 * Holds a single MyMusicPodcastResponse, left null until setResponse supplies one.
 */
package com.obtevik.playerui.model.mymusicpodcast;

public class MyMusicPodcastRootModel {
    private MyMusicPodcastResponse response;

    public MyMusicPodcastResponse getResponse() {
        return response;
    }
    public void setResponse(MyMusicPodcastResponse response) {
        this.response = response;
    }
}
