/*
 * Feeds artists into the shared song row of SongRowAdapter: each row shows the artist's title and
 * art, an empty subtitle and no download state, and the menu does nothing. A tap on the row sends
 * only the position, as a decimal string, to the item listener, while a tap on the art sends the
 * artist's title together with its Content.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.Content;

import java.util.List;

/** The artists the user follows. */
public class ArtistListAdapter extends SongRowAdapter<Content> {

    private final OnArtistListItemClickListener onArtistListItemClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;

    public ArtistListAdapter(List<Content> artists, Context context, OnArtistListItemClickListener listener, OnArtWorkClickListener artWorkListener) {
        super(artists, context);
        onArtistListItemClickListener = listener;
        onArtWorkClickListener = artWorkListener;
    }

    @Override protected String id(Content item) { return item.getContentId(); }
    @Override protected String title(Content item) { return item.getTitle(); }
    @Override protected String subtitle(Content item) { return ""; }
    /**
     * getImage is used only when getImage200 is null; an empty getImage200 is kept and then shows
     * the placeholder.
     */
    @Override protected String image(Content item) { return item.getImage200() != null ? item.getImage200() : item.getImage(); }
    @Override protected boolean showsDownload() { return false; }
    @Override protected void onRow(int position) { onArtistListItemClickListener.onArtistFavouriteItemClicked(String.valueOf(position)); }
    @Override protected void onArt(int position) { onArtWorkClickListener.onArtWorkTapped(items.get(position).getTitle(), items.get(position)); }

    public interface OnArtistListItemClickListener {
        void onArtistFavouriteItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        void onArtWorkTapped(String name, Content content);
    }
}
