/*
 * Shows search results of mixed types in SongRowAdapter rows without download state. A result
 * counts as a song when its type is null, "song" in any case, or exactly "21". Only songs can be
 * marked, by their content id being in the selected list. A row tap sends songs, and every row of
 * a recent search, to onSongItemClicked, and any other result to onItemClicked with its type.
 * Positions go as decimal strings.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.userplaylists.SearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * What the search to fill a playlist found (or the recent searches). A song adds to the playlist,
 * or leaves it when it is in (marked); an album, artist or playlist opens its songs.
 */
public class SearchListAdapter extends SongRowAdapter<SearchResponse.ItemResponse> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMoreButtonClickListener onMoreButtonClickListener;
    private List<String> contentIds;
    /**
     * Fixed at construction; when true, a row's type no longer changes where its tap goes.
     */
    private final boolean isRecentSearch;

    public SearchListAdapter(List<SearchResponse.ItemResponse> items, OnSongListItemClickListener songListener, Context context,
                             OnMoreButtonClickListener moreListener, List<String> contentIds, boolean isRecentSearch) {
        super(items, context);
        onSongListItemClickListener = songListener;
        onMoreButtonClickListener = moreListener;
        this.contentIds = contentIds == null ? new ArrayList<>() : contentIds;
        this.isRecentSearch = isRecentSearch;
    }

    public void changeSelectedContents(List<String> ids) {
        contentIds = ids == null ? new ArrayList<>() : ids;
    }

    private boolean isSong(SearchResponse.ItemResponse item) {
        // A null type is taken as a song. The "21" match must be exact, unlike the "song" match,
        // which ignores case.
        return item.getType() == null || item.getType().equalsIgnoreCase("song") || item.getType().equals("21");
    }

    @Override protected String id(SearchResponse.ItemResponse item) { return item.getContentId(); }
    @Override protected String title(SearchResponse.ItemResponse item) { return item.getTitle(); }
    @Override protected String subtitle(SearchResponse.ItemResponse item) { return item.getSingers(); }
    @Override protected String image(SearchResponse.ItemResponse item) { return item.getImage(); }
    @Override protected boolean showsDownload() { return false; }
    /**
     * An album whose id is in the list stays unmarked, since only songs are checked.
     */
    @Override protected boolean marked(SearchResponse.ItemResponse item) { return isSong(item) && contentIds.contains(item.getContentId()); }

    @Override
    protected void onRow(int position) {
        SearchResponse.ItemResponse item = items.get(position);
        if (isSong(item) || isRecentSearch) {
            onSongListItemClickListener.onSongItemClicked(String.valueOf(position));
        } else {
            // For example, an item of type "album" at position 3 in a non-recent list gives
            // onItemClicked("3", "album").
            onSongListItemClickListener.onItemClicked(String.valueOf(position), item.getType());
        }
    }

    @Override protected void onMore(int position) { onMoreButtonClickListener.onMoreButtonItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);

        /** An album, artist or playlist was chosen: its songs open. */
        void onItemClicked(String position, String type);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String position);
    }
}
