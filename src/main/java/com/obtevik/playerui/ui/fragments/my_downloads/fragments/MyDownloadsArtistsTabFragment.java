/*
 * Shows downloaded artists as a grid. refreshData reads the artist containers from the downloads
 * and redraws the grid and the empty line. A tapped tile pushes MyDownloadsArtistListFragment for
 * that artist onto the back stack.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.player.offlinedl.OfflineDLPojo;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ui.fragments.my_downloads.adapter.MyDownloadsGridAdapter;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;

import java.util.ArrayList;

/** The artists of downloaded songs; a tile opens that artist's downloads. */
public class MyDownloadsArtistsTabFragment extends Fragment implements MyDownloadsGridAdapter.OnGridItemClickListener {

    private ArrayList<OfflineDLPojo> artists = new ArrayList<>();
    private MyDownloadsGridAdapter adapter;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_favourite_grid_fragment, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty_string);
        // Built on the field's first, empty list; refreshData then hands the adapter the real list
        // through changeData.
        adapter = new MyDownloadsGridAdapter(getContext(), artists, this);
        ((GridView) view.findViewById(R.id.grid_view)).setAdapter(adapter);
        refreshData();
        return view;
    }

    public void refreshData() {
        // Public; it does nothing without a context or before onCreateView has built the adapter.
        if (getContext() == null || adapter == null) return;
        ArrayList<OfflineDLPojo> found = MusicPlayerHelperUtil.getAllContainersByTypeFromDownload(getContext(), "artist");
        // A null result counts as no downloads, so the empty line shows.
        artists = found == null ? new ArrayList<>() : found;
        adapter.changeData(artists);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(artists.isEmpty() ? View.VISIBLE : View.GONE);
        tvEmpty.setText(String.format(getString(R.string.empty_tab_message), "artists"));
    }

    @Override
    public void OnGridItemClicked(int position) {
        // Checks against the list last given to the adapter, so a stale position is ignored.
        if (position >= artists.size()) return;
        // Adds the artist page over this tab rather than replacing it, and the back-stack entry
        // lets Back remove it again.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(MusicPlayerNavigationManager.getFragmentFrameContainer(), new MyDownloadsArtistListFragment(artists.get(position)), "ARTISTS_TAB_FRAGMENT_TAG")
                .addToBackStack("ARTISTS_TAB_FRAGMENT_TAG")
                .commit();
    }
}
