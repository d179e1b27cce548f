/*
 * Fills SongRowAdapter rows from downloaded tracks. The four accessor overrides give each row its
 * id, title, subtitle and image, and onRow and onMore forward taps to the two listeners as track
 * ids rather than as positions.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.adapter;

import android.content.Context;

import com.android.player.offlinedl.OfflineDLPojo;
import com.obtevik.playerui.adapter.SongRowAdapter;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.List;

/** The downloaded songs of one artist. */
public class MyDownloadsArtistListFragmentAdapter extends SongRowAdapter<OfflineDLPojo> {

    private final OnArtistSongListItemClickListener onArtistSongListItemClickListener;
    private final OnArtistMenuItemClickListener onArtistMenuItemClickListener;

    public MyDownloadsArtistListFragmentAdapter(List<OfflineDLPojo> songs, Context context, OnArtistSongListItemClickListener songListener,
                                                OnArtistMenuItemClickListener menuListener, long currentPlayingId,
                                                MusicPlayerConstants.CurrentPlayerState state) {
        super(songs, context);
        onArtistSongListItemClickListener = songListener;
        onArtistMenuItemClickListener = menuListener;
        // The playing id and playerState belong to SongRowAdapter; they are set here from the
        // constructor's arguments.
        setCurrentPlaying(currentPlayingId);
        playerState = state;
    }

    @Override protected String id(OfflineDLPojo item) { return item.getTrackId(); }
    @Override protected String title(OfflineDLPojo item) { return item.getTrackTitle(); }
    @Override protected String subtitle(OfflineDLPojo item) { return item.getTrackSubTitle(); }
    @Override protected String image(OfflineDLPojo item) { return item.getTrackImg(); }
    /**
     * Looks the item up by position in the base class's items and passes on its track id, so the
     * listener gets an id instead of an index.
     */
    @Override protected void onRow(int position) { onArtistSongListItemClickListener.onArtistSongFavouriteItemClicked(items.get(position).getTrackId()); }
    @Override protected void onMore(int position) { onArtistMenuItemClickListener.onArtistMenuItemClicked(items.get(position).getTrackId()); }

    public interface OnArtistSongListItemClickListener {
        void onArtistSongFavouriteItemClicked(String songId);

        void onSongDeleteItemClicked(String songId);
    }

    public interface OnArtistMenuItemClickListener {
        void onArtistMenuItemClicked(String songId);
    }
}
