/*
 * Shows downloaded containers as GridTileAdapter tiles, each titled and pictured from the item's
 * container name and image; a tap is forwarded to the listener.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.adapter;

import android.content.Context;

import com.android.player.offlinedl.OfflineDLPojo;
import com.obtevik.playerui.adapter.GridTileAdapter;

import java.util.List;

/** Downloaded albums, playlists, charts or podcasts: one tile each. */
public class MyDownloadsGridAdapter extends GridTileAdapter<OfflineDLPojo> {

    private final OnGridItemClickListener onGridItemClickListener;

    public MyDownloadsGridAdapter(Context context, List<OfflineDLPojo> containers, OnGridItemClickListener listener) {
        super(context, containers);
        onGridItemClickListener = listener;
    }

    @Override protected String title(OfflineDLPojo item) { return item.getContainerName(); }
    @Override protected String image(OfflineDLPojo item) { return item.getContainerImg(); }
    /**
     * Passes the raw position, so the listener must index the same list it gave this adapter.
     */
    @Override protected void onTile(int position) { onGridItemClickListener.OnGridItemClicked(position); }

    public interface OnGridItemClickListener {
        void OnGridItemClicked(int position);
    }
}
