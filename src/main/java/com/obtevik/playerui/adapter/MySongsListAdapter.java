/*
 * Feeds favourite Content songs into SongRowAdapter rows, with the singers as subtitle or, failing
 * them, the album. Row, art and menu taps each go to their own listener with the position as a
 * decimal string, and the art listener also gets the Content itself. The playing song's id and the
 * player state given at construction decide which row shows the now-playing mark.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.List;

/** The user's favourite songs in My Music. */
public class MySongsListAdapter extends SongRowAdapter<Content> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;

    public MySongsListAdapter(List<Content> contents, Context context, OnSongListItemClickListener songListener,
                              OnMenuItemClickListener menuListener, long currentPlayingId, OnArtWorkClickListener artWorkListener,
                              MusicPlayerConstants.CurrentPlayerState state) {
        super(contents, context);
        onSongListItemClickListener = songListener;
        onMenuItemClickListener = menuListener;
        onArtWorkClickListener = artWorkListener;
        // The long id becomes its decimal string and is matched against getContentId; for example,
        // 9051 matches "9051".
        setCurrentPlaying(currentPlayingId);
        // Assigned directly rather than through setCurrentPlayerState, which would also call
        // notifyDataSetChanged.
        playerState = state;
    }

    @Override protected String id(Content item) { return item.getContentId(); }
    @Override protected String title(Content item) { return item.getTitle(); }
    /**
     * Only a null singer value falls back to the album name; an empty one shows as empty.
     */
    @Override protected String subtitle(Content item) { return item.getSingers() != null ? item.getSingers() : item.getAlbumName(); }
    @Override protected String image(Content item) { return item.getImage200() != null ? item.getImage200() : item.getImage(); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongFavouriteItemClicked(String.valueOf(position)); }
    @Override protected void onArt(int position) { onArtWorkClickListener.onArtWorkTapped(String.valueOf(position), items.get(position)); }
    @Override protected void onMore(int position) { onMenuItemClickListener.onMenuItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongFavouriteItemClicked(String position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        void onArtWorkTapped(String position, Content content);
    }
}
