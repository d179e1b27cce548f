/*
 * Shows similar Content songs in SongRowAdapter rows, with the singers as subtitle, art that
 * prefers getImage200, and the download state. Row, art and menu taps each reach their own
 * listener with the position as a decimal string. The now-playing mark stays off until
 * setCurrentPlaying and setCurrentPlayerState are called, since the constructor sets neither.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.Content;

import java.util.List;

/** The songs like the one playing, under the player. */
public class SimilarSongsListAdapter extends SongRowAdapter<Content> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;

    public SimilarSongsListAdapter(List<Content> contents, OnSongListItemClickListener songListener, Context context,
                                   OnMenuItemClickListener menuListener, OnArtWorkClickListener artWorkListener) {
        super(contents, context);
        onSongListItemClickListener = songListener;
        onMenuItemClickListener = menuListener;
        onArtWorkClickListener = artWorkListener;
    }

    @Override protected String id(Content item) { return item.getContentId(); }
    @Override protected String title(Content item) { return item.getTitle(); }
    @Override protected String subtitle(Content item) { return item.getSingers(); }
    /**
     * Only a null getImage200 falls back to getImage; an empty one leads to the placeholder.
     */
    @Override protected String image(Content item) { return item.getImage200() != null ? item.getImage200() : item.getImage(); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongItemClicked(String.valueOf(position)); }
    /**
     * Overrides SongRowAdapter's default, so an art tap no longer counts as a row tap.
     */
    @Override protected void onArt(int position) { onArtWorkClickListener.onArtWorkTapped(String.valueOf(position)); }
    @Override protected void onMore(int position) { onMenuItemClickListener.onMenuItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        void onArtWorkTapped(String position);
    }
}
