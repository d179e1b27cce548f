/*
 * Shows a podcast's episodes in SongRowAdapter rows, with the duration as subtitle and the
 * now-playing mark for the episode given at construction. A row tap first tells one listener that
 * playback comes from this list, then sends the position to the item listener. Art and menu taps
 * go to their own listeners. Every position is passed as a decimal string.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.podcast.PodcastTrack;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.List;

/** A podcast's episodes on its details screen. */
public class PodcastListAdapter extends SongRowAdapter<PodcastTrack> {

    private final OnPodcastListItemClickListener onPodcastListItemClickListener;
    private final OnMoreButtonClickListener onMoreButtonClickListener;
    private final OnArtWorkClickListener onArtWorkClickListener;
    private final OnPodcastPlayingFromListListener onPodcastPlayingFromListListener;

    public PodcastListAdapter(List<PodcastTrack> tracks, Context context, long currentPlayingId,
                              OnPodcastListItemClickListener itemListener, OnMoreButtonClickListener moreListener,
                              OnArtWorkClickListener artWorkListener, OnPodcastPlayingFromListListener playingListener,
                              MusicPlayerConstants.CurrentPlayerState state) {
        super(tracks, context);
        onPodcastListItemClickListener = itemListener;
        onMoreButtonClickListener = moreListener;
        onArtWorkClickListener = artWorkListener;
        onPodcastPlayingFromListListener = playingListener;
        setCurrentPlaying(currentPlayingId);
        playerState = state;
    }

    /**
     * The numeric content id is turned into its decimal string so it can equal currentPlayingId,
     * which setCurrentPlaying(long) builds the same way; for example, 314 gives "314" on both
     * sides.
     */
    @Override protected String id(PodcastTrack item) { return String.valueOf(item.getContentId()); }
    @Override protected String title(PodcastTrack item) { return item.getTitle(); }
    @Override protected String subtitle(PodcastTrack item) { return item.getDuration(); }
    @Override protected String image(PodcastTrack item) { return item.getImage(); }

    @Override
    protected void onRow(int position) {
        // Always sends true, and always before the item listener is called.
        onPodcastPlayingFromListListener.onPodcastPlayingFromList(true);
        onPodcastListItemClickListener.onPodcastItemClicked(String.valueOf(position));
    }

    /**
     * The art listener gets only the position, not the track.
     */
    @Override protected void onArt(int position) { onArtWorkClickListener.onArtWorkTapped(String.valueOf(position)); }
    @Override protected void onMore(int position) { onMoreButtonClickListener.onMoreButtonItemClicked(String.valueOf(position)); }

    public interface OnPodcastListItemClickListener {
        void onPodcastItemClicked(String position);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonItemClicked(String position);
    }

    public interface OnArtWorkClickListener {
        void onArtWorkTapped(String position);
    }

    public interface OnPodcastPlayingFromListListener {
        void onPodcastPlayingFromList(Boolean isPlaying);
    }
}
