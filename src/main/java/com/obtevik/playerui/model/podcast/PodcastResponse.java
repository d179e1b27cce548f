/*
 * Joins one Podcast with its PodcastListing of tracks; either may be null independently, since
 * nothing links or checks them.
 */
package com.obtevik.playerui.model.podcast;

public class PodcastResponse {
    private Podcast podcast;
    private PodcastListing podcastlisting;

    public Podcast getPodcast() {
        return podcast;
    }
    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    public PodcastListing getPodcastlisting() {
        return podcastlisting;
    }
    public void setPodcastlisting(PodcastListing podcastlisting) {
        this.podcastlisting = podcastlisting;
    }
}
