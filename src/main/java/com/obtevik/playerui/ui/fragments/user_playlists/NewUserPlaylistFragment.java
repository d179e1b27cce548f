/*
 * Lists the songs of one of the user's playlists and removes a song when its button is pressed.
 * The title and id travel in the fragment arguments, set by the two-argument constructor and read
 * back in onCreate, so they survive recreation. load fetches the tracks into a list shared with
 * the adapter. A successful delete takes that track out of the list locally, with no refetch.
 * refreshData lets other screens reload the list, but only while the view exists.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.PersonalPlaylistAdapter;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

/** Edits one of the user's playlists: its songs, each with a button that takes it out. */
public class NewUserPlaylistFragment extends Fragment implements PersonalPlaylistAdapter.OnSongListItemClickListener,
        PersonalPlaylistAdapter.OnMoreButtonClickListener, PersonalPlaylistAdapter.OnArtWorkClickListener {

    /**
     * Read from the arguments in onCreate, not kept from the constructor.
     */
    private String playlistTitle;
    private String playlistId;
    /**
     * Shared with the adapter: load replaces its contents and a delete removes from it.
     */
    private final ArrayList<UserPlaylistResponse.Tracks> tracks = new ArrayList<>();
    /**
     * Created with the view and used by both load and delete.
     */
    private ApisViewModel apisViewModel;
    private PersonalPlaylistAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Needs arguments set by the caller, because onCreate requires them.
     */
    public NewUserPlaylistFragment() {
        // Used by the fragment manager on restore; onCreate reads the title and id back from the
        // arguments.
    }

    public NewUserPlaylistFragment(String playlistTitle, String playlistId) {
        // Storing the values as arguments lets the fragment manager restore them.
        Bundle arguments = new Bundle();
        arguments.putString("playlist_title", playlistTitle);
        arguments.putString("playlist_id", playlistId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if none were set, so this fragment can't run without them.
        playlistTitle = requireArguments().getString("playlist_title");
        playlistId = requireArguments().getString("playlist_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_edit_playlist_fragment, container, false);
        view.setClickable(true);
        // The view model is scoped to this fragment.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        ((TextView) view.findViewById(R.id.tv_edit_playlist_title)).setText(playlistTitle);
        view.findViewById(R.id.iv_edit_playlist_back).setOnClickListener(v -> requireActivity().onBackPressed());
        progressBar = view.findViewById(R.id.pb_loader_edit_playlist);
        RecyclerView recyclerView = view.findViewById(R.id.rv_edit_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // MUSIC_STOP is passed as the initial player state shown by the rows.
        adapter = new PersonalPlaylistAdapter(tracks, this, this, getContext(), "", this, MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        recyclerView.setAdapter(adapter);
        load();
        return view;
    }

    public void refreshData() {
        // Skipped without a view, because load observes with the view's lifecycle owner, which is
        // only available while a view exists.
        if (getView() != null) load();
    }

    private void load() {
        // The loader is shown for every load, including refreshes.
        MusicPlayerUtility.toggleLoading(true, progressBar);
        // Fetches the "music" tracks of this playlist id.
        apisViewModel.callGetUserPlaylist(playlistId, "music").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    tracks.clear();
                    // A null at any level of the response leaves the list empty.
                    if (resource.getData() != null && resource.getData().getResponse() != null && resource.getData().getResponse().getTracks() != null) {
                        tracks.addAll(resource.getData().getResponse().getTracks());
                    }
                    // The adapter is handed the same list it already holds and then told to
                    // redraw.
                    adapter.changeData(tracks);
                    adapter.notifyDataSetChanged();
                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                    break;
                default:
                    break;
            }
        });
    }

    /** Takes the song out of the playlist. */
    @Override
    public void onMoreButtonItemClicked(String position) {
        // Positions arrive as text from the adapter.
        int index = Integer.parseInt(position);
        // Out-of-range positions are ignored, for example a tap on a row removed a moment earlier.
        if (index < 0 || index >= tracks.size()) return;
        // Captured before the request, so the removal below targets this entry by object and not
        // by an index that may have shifted.
        UserPlaylistResponse.Tracks track = tracks.get(index);
        // Deletes by the track's own id, not by its position.
        apisViewModel.callDeletePlaylistApi(playlistId, "music", track.getId()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Removed locally only on success, so a failed delete leaves the row in place.
                    tracks.remove(track);
                    adapter.notifyDataSetChanged();
                    // The false flag selects the "removed from playlist" form of the message.
                    MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), false, playlistTitle);
                    break;
                case ERROR:
                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Tapping a song does nothing on this screen.
     */
    @Override
    public void onSongItemClicked(String position) {
    }

    /**
     * Downloads are not offered here.
     */
    @Override
    public void onDownloadItemClicked(String position) {
    }

    /**
     * Tapping the artwork does nothing here.
     */
    @Override
    public void onArtWorkClickListener(String position) {
    }
}
