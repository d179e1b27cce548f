/*
 * Fills FavouriteGridFragment's grid with content of type(). load requests it through the shared
 * ApisViewModel and calls show, and a tapped tile opens that item's page. type and fragmentType
 * can be overridden, so a subclass can reuse this for another kind.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.widget.BaseAdapter;

import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.adapter.PlaylistGridAdapter;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

/** My Music's albums tab: the albums the user likes. */
public class AlbumTabFragment extends FavouriteGridFragment implements PlaylistGridAdapter.OnGridItemClickListener {

    protected final List<Content> contents = new ArrayList<>();
    private PlaylistGridAdapter adapter;

    protected String type() {
        return "album";
    }

    @Override
    protected String kind() {
        return "albums";
    }

    @Override
    protected BaseAdapter adapter() {
        // Created on first use and then reused, because the base class calls adapter() in
        // onCreateView and again each time it shows data.
        if (adapter == null) adapter = new PlaylistGridAdapter(getContext(), contents, this);
        return adapter;
    }

    @Override
    protected void load() {
        apisViewModel.callSongsFragmentList(type(), 1, 30, "titleasc").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // The contents are replaced only on success; on error show runs with the
                    // previous contents, so a failed refresh keeps the old tiles.
                    contents.clear();
                    if (resource.getData() != null && resource.getData().getContent() != null) {
                        contents.addAll(resource.getData().getContent());
                    }
                    show();
                    break;
                case ERROR:
                    show();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void OnGridItemClicked(int position) {
        if (position >= contents.size()) return;
        // The tapped item is copied as a Content of type() and opened as fragmentType(), which is
        // an album page unless a subclass overrides it.
        MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),
                MusicPlayerUtility.createContentFromContent(contents.get(position), type()), fragmentType(), false);
    }

    protected MusicPlayerConstants.FragmentTypeId fragmentType() {
        return MusicPlayerConstants.FragmentTypeId.ALBUM;
    }
}
