/*
 * Shows followed podcasts as grid tiles with title and image through GridTileAdapter, and passes a
 * tapped tile's position to the listener as an int.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;

import com.obtevik.playerui.model.mymusicpodcast.PodcastContent;

import java.util.List;

/** The podcasts the user follows. */
public class MyfavPodcastGridAdapter extends GridTileAdapter<PodcastContent> {

    private final OnGridItemClickListener onGridItemClickListener;

    public MyfavPodcastGridAdapter(Context context, List<PodcastContent> podcasts, OnGridItemClickListener listener) {
        super(context, podcasts);
        onGridItemClickListener = listener;
    }

    @Override protected String title(PodcastContent item) { return item.getTitle(); }
    @Override protected String image(PodcastContent item) { return item.getImage(); }
    /**
     * The position is the one bound in getView, not re-read at tap time.
     */
    @Override protected void onTile(int position) { onGridItemClickListener.OnGridItemClicked(position); }

    public interface OnGridItemClickListener {
        void OnGridItemClicked(int position);
    }
}
