package com.obtevik.playerui.ui.fragments.my_music;

import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.ui.fragments.artistbucket.ArtistBucketDetails;

/** The page of an artist the user follows, opened from My Music's artists tab. */
public class ArtistListFragment extends ArtistBucketDetails {

    private final Content artist;
    private final String id;

    public ArtistListFragment(Content artist, String id) {
        this.artist = artist;
        this.id = id;
    }

    @Override
    protected void readArguments() {
        artistId = id;
        artistName = artist == null ? "" : artist.getTitle();
    }
}
