/*
 * Shows favourite Content songs with their singers and without download state, and marks each song
 * whose content id is in the given id list. Only a row tap is handled here. It and an art tap,
 * which SongRowAdapter sends on to onRow, both pass the position as a decimal string, and the menu
 * does nothing.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.Content;

import java.util.ArrayList;
import java.util.List;

/** The user's favourite songs, to add to a playlist or take out of it; those in it are marked. */
public class MySongsListMyMusicSearchAdapter extends SongRowAdapter<Content> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    /**
     * Never null; matched against getContentId by equals.
     */
    private List<String> contentIds;

    public MySongsListMyMusicSearchAdapter(List<Content> contents, Context context, OnSongListItemClickListener listener, List<String> contentIds) {
        super(contents, context);
        onSongListItemClickListener = listener;
        this.contentIds = contentIds == null ? new ArrayList<>() : contentIds;
    }

    /**
     * Rows show the new marks only after the caller notifies the adapter; null clears every mark.
     */
    public void changeSelectedContents(List<String> ids) {
        contentIds = ids == null ? new ArrayList<>() : ids;
    }

    @Override protected String id(Content item) { return item.getContentId(); }
    @Override protected String title(Content item) { return item.getTitle(); }
    @Override protected String subtitle(Content item) { return item.getSingers(); }
    @Override protected String image(Content item) { return item.getImage200() != null ? item.getImage200() : item.getImage(); }
    @Override protected boolean showsDownload() { return false; }
    @Override protected boolean marked(Content item) { return contentIds.contains(item.getContentId()); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongAddDeleteClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongAddDeleteClicked(String songIndex);
    }
}
