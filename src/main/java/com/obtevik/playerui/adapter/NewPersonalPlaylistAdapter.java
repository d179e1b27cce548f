/*
 * Shows songs from the most-played response in SongRowAdapter rows, with the singers as subtitle,
 * and marks those whose id is in the list set by changeContentIds. A row tap goes to
 * onSongItemClicked, and the row's menu icon goes to onAddItemClicked on the same listener, both
 * with the position as a decimal string. The now-playing mark follows the id and player state
 * given at construction.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.userplaylists.MostPlayedSongsResponse;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.ArrayList;
import java.util.List;

/** Songs to fill a new playlist with; those already in it are marked. */
public class NewPersonalPlaylistAdapter extends SongRowAdapter<MostPlayedSongsResponse.Data> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMoreButtonClickListener onMoreButtonClickListener;
    /**
     * Starts empty, so no row is marked until changeContentIds is called.
     */
    private List<String> contentIds = new ArrayList<>();

    public NewPersonalPlaylistAdapter(List<MostPlayedSongsResponse.Data> songs, OnSongListItemClickListener songListener,
                                      OnMoreButtonClickListener moreListener, Context context, String currentPlayingId,
                                      MusicPlayerConstants.CurrentPlayerState state) {
        super(songs, context);
        onSongListItemClickListener = songListener;
        onMoreButtonClickListener = moreListener;
        // A null id becomes the empty string, which matches no row.
        setCurrentPlaying(currentPlayingId);
        playerState = state;
    }

    public void changeContentIds(List<String> ids) {
        // Does not notify; the caller refreshes the list for the new marks to show.
        contentIds = ids == null ? new ArrayList<>() : ids;
    }

    @Override protected String id(MostPlayedSongsResponse.Data item) { return item.getId(); }
    @Override protected String title(MostPlayedSongsResponse.Data item) { return item.getTitle(); }
    @Override protected String subtitle(MostPlayedSongsResponse.Data item) { return item.getSingers(); }
    @Override protected String image(MostPlayedSongsResponse.Data item) { return item.getImage(); }
    @Override protected boolean marked(MostPlayedSongsResponse.Data item) { return contentIds.contains(item.getId()); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongItemClicked(String.valueOf(position)); }
    @Override protected void onMore(int position) { onSongListItemClickListener.onAddItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);

        /** Adds the song to the playlist, or takes it out when it is in. */
        void onAddItemClicked(String position);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String position);
    }
}
