/*
 * Shows episodes in SongRowAdapter rows with the duration as subtitle, sending row, art and menu
 * taps to three listeners with the position as a decimal string. The constructor sets neither a
 * playing id nor a player state, so no row shows the now-playing mark until setCurrentPlaying and
 * setCurrentPlayerState are called from outside.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.podcast.PodcastTrack;

import java.util.List;

/** The other episodes, under the podcast player. */
public class SimilarPodcastListAdapter extends SongRowAdapter<PodcastTrack> {

    private final OnSongListItemClickListener onSongListItemClickListener;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;

    public SimilarPodcastListAdapter(List<PodcastTrack> tracks, Context context, OnSongListItemClickListener songListener,
                                     OnMenuItemClickListener menuListener, OnArtWorkClickListener artWorkListener) {
        super(tracks, context);
        onSongListItemClickListener = songListener;
        onMenuItemClickListener = menuListener;
        onArtWorkClickListener = artWorkListener;
    }

    /**
     * The decimal string of the numeric id, the same form setCurrentPlaying(long) produces.
     */
    @Override protected String id(PodcastTrack item) { return String.valueOf(item.getContentId()); }
    @Override protected String title(PodcastTrack item) { return item.getTitle(); }
    /**
     * getDuration is shown as it comes, with no formatting here.
     */
    @Override protected String subtitle(PodcastTrack item) { return item.getDuration(); }
    @Override protected String image(PodcastTrack item) { return item.getImage(); }
    @Override protected void onRow(int position) { onSongListItemClickListener.onSongItemClicked(String.valueOf(position)); }
    /**
     * The art listener's only method is itself named OnArtWorkClickListener.
     */
    @Override protected void onArt(int position) { onArtWorkClickListener.OnArtWorkClickListener(String.valueOf(position)); }
    @Override protected void onMore(int position) { onMenuItemClickListener.onMenuItemClicked(String.valueOf(position)); }

    public interface OnSongListItemClickListener {
        void onSongItemClicked(String position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        void OnArtWorkClickListener(String position);
    }
}
