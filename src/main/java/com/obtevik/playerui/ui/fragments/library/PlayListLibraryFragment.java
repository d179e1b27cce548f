/*
 * Lists the user's own playlists followed by the playlists they follow, in one grid. refreshList
 * requests the user's playlists and marks each one as a user playlist. Whatever the outcome of
 * that request, it then calls loadFollowed, which appends the followed playlists and calls show to
 * stop the loader, redraw the grid and update the count and empty line. A tap opens a user
 * playlist through launchPersonalPlaylistFragment and any other playlist through launchFragment.
 */
package com.obtevik.playerui.ui.fragments.library;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.PlaylistGridAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.UserPlaylistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My Playlists: the user's own playlists, then the playlists they follow. A playlist of their own
 * opens to edit (or to fill, when empty); another opens its details. "Create playlist" starts a
 * new one.
 */
public class PlayListLibraryFragment extends LibraryBaseFragment implements PlaylistGridAdapter.OnGridItemClickListener, DetailsSource {

    private ApisViewModel apisViewModel;
    /**
     * Captured in onCreateView and checked by refreshList's guard; it stays null until then.
     */
    private Context context;
    private PlaylistGridAdapter adapter;
    /**
     * The one list the adapter was built on: user playlists first, then followed ones, refilled on
     * each refresh.
     */
    private final List<Content> playlists = new ArrayList<>();
    private TextView tvCount;
    private TextView tvEmpty;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_playlist_library_fragment, container, false);
        context = getContext();
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        tvCount = view.findViewById(R.id.playlist_txt);
        tvEmpty = view.findViewById(R.id.tv_empty_string);
        progressBar = view.findViewById(R.id.pb_loader_playlist);
        ((TextView) view.findViewById(R.id.tv_toolbar)).setText(R.string.library_my_playlists);
        view.findViewById(R.id.backparent).setOnClickListener(v -> requireActivity().onBackPressed());
        // Starts playlist creation through UserPlaylistUtils and hands it this screen's progress
        // bar.
        view.findViewById(R.id.rl_create_playlist).setOnClickListener(v ->
                new UserPlaylistUtils(context, getViewLifecycleOwner(), "", progressBar, "playlist", "").initiateAddToUserPlaylist());
        GridView gridView = view.findViewById(R.id.grid_view);
        adapter = new PlaylistGridAdapter(context, playlists, this);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because refreshList returns early without it.
        refreshList();
    }

    /** Loads the user's playlists, then the followed ones. */
    public void refreshList() {
        // Public, so it may be called from outside; before onCreateView or after the view is gone
        // it does nothing.
        if (context == null || getView() == null) return;
        // Offline, a toast shows and the grid keeps what it had.
        if (!MusicPlayerUtility.isOnline(context)) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            return;
        }
        MusicPlayerUtility.toggleLoading(true, progressBar);
        apisViewModel.callUserPlaylists("music").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Cleared only when the first reply arrives, so on a repeat refresh the old
                    // entries stay visible until then.
                    playlists.clear();
                    if (resource.getData() != null) {
                        for (Playlists playlist : resource.getData()) {
                            Content content = MusicPlayerUtility.createContentFromPlaylist(playlist);
                            // This flag is what later sends a tap to the personal-playlist screen.
                            content.setUserPlaylist(true);
                            playlists.add(content);
                        }
                    }
                    loadFollowed();
                    break;
                case ERROR:
                    // A failed first request still goes on to the followed playlists, so the
                    // screen shows those alone rather than nothing.
                    playlists.clear();
                    loadFollowed();
                    break;
                default:
                    break;
            }
        });
    }

    private void loadFollowed() {
        // Appends to the list the first request filled, using the fixed arguments "playlist", 1,
        // 30 and "titleasc".
        apisViewModel.callPlaylistFragmentList("playlist", 1, 30, "titleasc").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    if (resource.getData() != null && resource.getData().getContent() != null) {
                        playlists.addAll(resource.getData().getContent());
                    }
                    show();
                    break;
                case ERROR:
                    // Both outcomes end in show, so the loader stops once this second request
                    // finishes with success or error.
                    show();
                    break;
                default:
                    break;
            }
        });
    }

    private void show() {
        MusicPlayerUtility.toggleLoading(false, progressBar);
        adapter.changeData(playlists);
        adapter.notifyDataSetChanged();
        // The count is passed twice, once to choose the plural form and once as the format
        // argument; in English, 1 picks the singular and 0 or 3 the plural.
        tvCount.setText(getResources().getQuantityString(R.plurals.library_playlist_count, playlists.size(), playlists.size()));
        tvEmpty.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
        if (playlists.isEmpty()) {
            // The empty line is filled in only when it is shown.
            tvEmpty.setText(String.format(getResources().getString(R.string.empty_tab_message), "playlists"));
        }
    }

    @Override
    public void OnGridItemClicked(int position) {
        // Positions past the end of the list do nothing.
        if (position >= playlists.size()) return;
        MusicEventAnalytics.setDetailsSource(this);
        Content playlist = playlists.get(position);
        // A shared static flag, set before either screen launches; this class never resets it.
        MusicPlayerConstants.isMyMusicOpenedMyPlaylist = true;
        if (playlist.isUserPlaylist()) {
            MusicPlayerNavigationManager.launchPersonalPlaylistFragment(getActivity(), MusicPlayerConstants.FRAME_LAYOUT_ID,
                    playlist.getTitle(), playlist.getContentId());
        } else {
            // A followed playlist opens as a copy of its Content typed "playlist", in the shared
            // fragment container.
            MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),
                    MusicPlayerUtility.createContentFromContent(playlist, "playlist"), MusicPlayerConstants.FragmentTypeId.PLAYLIST, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front, not only on first show, so this screen becomes the
        // details source again.
        MusicEventAnalytics.setDetailsSource(this);
    }

    @Override
    public String getSource() {
        return "My Playlists Section";
    }

    @Override
    public String getSourceDetail() {
        return getString(R.string.library_my_playlists);
    }
}
