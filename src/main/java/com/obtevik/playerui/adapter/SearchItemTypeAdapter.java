/*
 * Shows Track songs in SongRowAdapter rows, with the singers or else the album name as subtitle,
 * and marks each track whose id string is in the selected list. Row and menu taps go to their own
 * listeners with the position as a decimal string. An art tap goes to the row listener through
 * SongRowAdapter's default.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.Track;

import java.util.ArrayList;
import java.util.List;

/** The songs of a found album, artist or playlist, to add to a playlist; those in it are marked. */
public class SearchItemTypeAdapter extends SongRowAdapter<Track> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMoreButtonClickListener onMoreButtonClickListener;
    private List<String> contentIds;

    public SearchItemTypeAdapter(List<Track> tracks, OnSongListItemClickListener songListener, Context context,
                                 OnMoreButtonClickListener moreListener, List<String> contentIds) {
        super(tracks, context);
        onSongListItemClickListener = songListener;
        onMoreButtonClickListener = moreListener;
        this.contentIds = contentIds == null ? new ArrayList<>() : contentIds;
    }

    public void changeSelectedContents(List<String> ids) {
        // Null clears the marks; the caller refreshes the list for the change to show.
        contentIds = ids == null ? new ArrayList<>() : ids;
    }

    /**
     * The numeric content id is used as its decimal string for the mark, the now-playing match and
     * the download lookup.
     */
    @Override protected String id(Track item) { return String.valueOf(item.getContentId()); }
    @Override protected String title(Track item) { return item.getTitle(); }
    @Override protected String subtitle(Track item) { return item.getSingers() != null ? item.getSingers() : item.getAlbumName(); }
    @Override protected String image(Track item) { return item.getImage100(); }
    /**
     * Goes through id(item), so a track with content id 123 is marked when the list holds "123".
     */
    @Override protected boolean marked(Track item) { return contentIds.contains(id(item)); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongItemClicked(String.valueOf(position)); }
    @Override protected void onMore(int position) { onMoreButtonClickListener.onMoreButtonItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String position);
    }
}
