/*
 * Shows the user's downloaded playlists in a grid and lets them start a new online playlist. The
 * list is read from the download store through MusicPlayerHelperUtil, ordered by the sort type
 * saved under "MyDownloadPlaylistTab" or by the option picked in the sort bottom sheet. Each load
 * refills playlistPojo, hands it to the adapter and switches between the grid count and the empty
 * message. A grid tap stacks a detail fragment for that playlist, and the new-playlist dialog
 * calls the create-playlist API through ApisViewModel. onCreateView must run first, since every
 * load uses the context, adapter and views it sets.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.android.player.offlinedl.OfflineDLPojo;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.my_downloads.adapter.MyDownloadsGridAdapter;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the sort sheet's callback, the grid adapter's item-click listener and a DetailsSource
 * that reports the constant pair "download" and "playlist".
 */
public class MyDownloadsPlayListTabFragment extends Fragment implements SortBottomSheet.OnBottomSheetItemClickListener, MyDownloadsGridAdapter.OnGridItemClickListener, DetailsSource {

    private TextView playlistText;
    private ImageView ivsort_playlist;
    private GridView gridView;
    public View view;
    private LinearLayout empty_layout, playlist_tab_layout;
    private LinearLayout main_layout;
    private TextView empty_string;
    private MyDownloadsGridAdapter adapter;
    private Context context;
    /**
     * Starts as the list handed to the adapter's constructor; each non-empty load then points it
     * at the freshly fetched list, while the grid itself is fed from playlistPojo.
     */
    private ArrayList<OfflineDLPojo> offlineDlPojo = new ArrayList<>();
    /**
     * Backing list for the grid; OnGridItemClicked indexes into it, so it is cleared and refilled
     * on every load to keep positions in step with the adapter.
     */
    private ArrayList<OfflineDLPojo> playlistPojo = new ArrayList<>();
    private ProgressBar progress_bar, pbLoader;
    private RelativeLayout rlMyMusicNewPlaylist, rl_dl_playlist_tab_progressbar;
    private ImageView ivaddPlaylist;
    private TextView tvNewplaylist;
    private ApisViewModel apisViewModel;
    /**
     * Null whenever no new-playlist dialog is held; dismissNewPlaylistDialog resets it.
     */
    private AlertDialog newPlaylistDialog;
    private Button btnCreateNewPlaylist;
    private EditText etNewPlaylistInputName;
    private ImageView ivNewPlaylistDialogClose;
    private RelativeLayout rlNewPlaylistDialog;
    public SortBottomSheet sortBottomSheet;

    /**
     * Matches the saved sort type case-insensitively: "titleasc" sorts by name ascending,
     * "datedesc" sorts by download time newest first, and any other value loads the containers in
     * the store's own order.
     */
    private void createPlayList() {
        String playListOrderType = MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadPlaylistTab");
        if ((playListOrderType).equalsIgnoreCase("titleasc")) {
            createPlayListBySortedTitle(true);
        } else if ((playListOrderType).equalsIgnoreCase("datedesc")) {
            createPlayListBySortedTime(false);
        } else {
            ArrayList<OfflineDLPojo> offlineDlSongs = MusicPlayerHelperUtil.getAllContainersByTypeFromDownload(context, "playlist");
            // A null result is treated like an empty one; both branches hide the loader and
            // rewrite the header, so an empty store reads "0 playlists".
            if (offlineDlSongs != null && offlineDlSongs.size() > 0) {
                MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
                this.offlineDlPojo = offlineDlSongs;
                // Clearing before addAll makes a repeated refresh replace the grid contents
                // instead of appending duplicates.
                playlistPojo.clear();
                empty_layout.setVisibility(View.GONE);
                playlistPojo.addAll(offlineDlSongs);
                playlistText.setText(playlistPojo.size() + " playlists");
                adapter.changeData(playlistPojo);
                adapter.notifyDataSetChanged();
            } else {
                MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
                // Fills the shared empty-tab template with the word "playlists".
                String emptyMessage = String.format(getResources().getString(R.string.empty_tab_message), "playlists");
                empty_string.setText(emptyMessage);
                playlistPojo.clear();
                adapter.changeData(playlistPojo);
                adapter.notifyDataSetChanged();
                playlistText.setText(playlistPojo.size() + " playlists");
                empty_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sorts downloaded playlists on the "track_dl_time" column; the shown callers always pass
     * false, giving newest downloads first. Success and empty handling match createPlayList
     * exactly.
     */
    private void createPlayListBySortedTime(boolean isAscending) {
        ArrayList<OfflineDLPojo> offlineDlSongs = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context, "playlist", "track_dl_time", isAscending);
        if (offlineDlSongs != null && offlineDlSongs.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
            this.offlineDlPojo = offlineDlSongs;
            playlistPojo.clear();
            empty_layout.setVisibility(View.GONE);
            playlistPojo.addAll(offlineDlSongs);
            playlistText.setText(playlistPojo.size() + " playlists");
            adapter.changeData(playlistPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
            String emptyMessage = String.format(getResources().getString(R.string.empty_tab_message), "playlists");
            empty_string.setText(emptyMessage);
            playlistPojo.clear();
            adapter.changeData(playlistPojo);
            adapter.notifyDataSetChanged();
            playlistText.setText(playlistPojo.size() + " playlists");
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same load as createPlayListBySortedTime but ordered on "container_name", so true gives
     * A-to-Z playlist names.
     */
    private void createPlayListBySortedTitle(boolean isAscending) {
        ArrayList<OfflineDLPojo> offlineDlSongs = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context, "playlist", "container_name", isAscending);
        if (offlineDlSongs != null && offlineDlSongs.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
            this.offlineDlPojo = offlineDlSongs;
            playlistPojo.clear();
            empty_layout.setVisibility(View.GONE);
            playlistPojo.addAll(offlineDlSongs);
            playlistText.setText(playlistPojo.size() + " playlists");
            adapter.changeData(playlistPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_playlist_tab_progressbar);
            String emptyMessage = String.format(getResources().getString(R.string.empty_tab_message), "playlists");
            empty_string.setText(emptyMessage);
            playlistPojo.clear();
            adapter.changeData(playlistPojo);
            adapter.notifyDataSetChanged();
            playlistText.setText(playlistPojo.size() + " playlists");
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the tab's views; it must run before any load, because the load methods write to
     * empty_layout, playlistText, empty_string and the progress overlay.
     */
    private void initialiseView(View view) {
        ivaddPlaylist = view.findViewById(R.id.iv_add_to_playlist);
        tvNewplaylist = view.findViewById(R.id.tv_new_playlist);
        pbLoader = view.findViewById(R.id.pb_loader_playlist);
        ivsort_playlist = view.findViewById(R.id.iv_playlist_sort);
        pbLoader = view.findViewById(R.id.pb_loader_playlist);
        playlistText = view.findViewById(R.id.playlist_txt);
        empty_layout = view.findViewById(R.id.playlistemptyyout);
        main_layout = view.findViewById(R.id.playlistmainlayout);
        empty_string = view.findViewById(R.id.tv_empty_string);
        progress_bar = view.findViewById(R.id.pb_loader_songs);
        rl_dl_playlist_tab_progressbar = view.findViewById(R.id.rl_dl_playlist_tab_progressbar);
        // Looked up through the view field rather than the parameter; onCreateView assigns that
        // field to the same inflated layout before calling this.
        playlist_tab_layout = this.view.findViewById(R.id.Playlist_tab_layout);
        playlist_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
    }

    /**
     * Position indexes playlistPojo, which holds exactly what the adapter was last given.
     */
    @Override
    public void OnGridItemClicked(int position) {
        // The tag string is posted on the default EventBus before the new fragment is added.
        EventBus.getDefault().post("PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
        Bundle bundle = new Bundle();
        OfflineDLPojo pojo = playlistPojo.get(position);
        // The playlist travels through the constructor; the bundle set as arguments stays empty.
        Fragment fragment = new MyDownloadsArtistListFragment(pojo);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add() rather than replace() keeps this tab alive underneath, and the back-stack entry
        // lets Back pop the detail screen off again.
        fragmentTransaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), fragment, "ARTISTS_TAB_FRAGMENT_TAG");
        fragmentTransaction.addToBackStack("ARTISTS_TAB_FRAGMENT_TAG");
        fragmentTransaction.commit();
        // Analytics is reported only after the transaction is committed, tagged with the
        // "playlist" content type.
        ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.downloadContentArtworkTapped(pojo, "playlist")));
    }

    /**
     * The null check makes a repeated call do nothing once the field is cleared, including the
     * call from the dialog's own dismiss listener.
     */
    public void dismissNewPlaylistDialog() {
        if (newPlaylistDialog != null) {
            newPlaylistDialog.dismiss();
            newPlaylistDialog = null;
        }
    }

    /**
     * The index from the sort sheet selects the order: 0 means title A-to-Z, 1 means newest
     * download first, and any other value leaves the grid as it is.
     */
    @Override
    public void onBottomSheetItemClicked(int view) {
        if (view == 0) {
            createPlayListBySortedTitle(true);
        } else if (view == 1) {
            createPlayListBySortedTime(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_my_downloads_playlist_tab_fragment, container, false);
        gridView = view.findViewById(R.id.grid_view);
        // The context is captured here, before the adapter and later dialogs use it.
        context = getContext();
        ApiHelper apiHelper = new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface());
        // The view model is scoped to this fragment and built from an ApiHelper around the shared
        // API interface from ApiServicesBuilder.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(apiHelper)).get(ApisViewModel.class);
        adapter = new MyDownloadsGridAdapter(context, offlineDlPojo, this);
        gridView.setAdapter(adapter);
        // This listener does nothing; taps are handled by OnGridItemClicked, which this fragment
        // passes to the adapter as its listener.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        rlMyMusicNewPlaylist = view.findViewById(R.id.playlistnew_layout);
        rlMyMusicNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewPlaylistDialog();
            }
        });
        // initialiseView must precede createPlayList so the load finds its views bound.
        initialiseView(view);
        offlineDlPojo.clear();
        // The first load uses the saved sort preference.
        createPlayList();
        ivsort_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the same preference key that createPlayList reads its saved sort type
                // from.
                bundle.putString("key", "MyDownloadPlaylistTab");
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsPlayListTabFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        return view;
    }

    /**
     * Any dialog still showing is dismissed first, so only one new-playlist dialog exists at a
     * time and the field always refers to the latest one.
     */
    public void showNewPlaylistDialog() {
        if (newPlaylistDialog != null && newPlaylistDialog.isShowing()) {
            dismissNewPlaylistDialog();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.add_to_playlist_dialog_style);
        // Assumes the fragment's context is an Activity, which holds while the fragment is
        // attached to its host activity.
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.lg_new_playlist_dialog, null));
        newPlaylistDialog = builder.create();
        newPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside tap does not close the dialog; the close icon or a dismiss (such as Back)
        // does.
        newPlaylistDialog.setCanceledOnTouchOutside(false);
        newPlaylistDialog.show();
        // The dialog's child views are looked up only after show(), because an AlertDialog builds
        // its content view when it is first shown.
        rlNewPlaylistDialog = newPlaylistDialog.findViewById(R.id.rl_new_playlist_dialog);
        btnCreateNewPlaylist = newPlaylistDialog.findViewById(R.id.btn_create_new_playlist);
        etNewPlaylistInputName = newPlaylistDialog.findViewById(R.id.et_new_playlist_input_name);
        ivNewPlaylistDialogClose = newPlaylistDialog.findViewById(R.id.iv_new_playlist_dialog_close);
        btnCreateNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playlistName = etNewPlaylistInputName.getText().toString();
                // An empty name does nothing: no request is sent and no message is shown.
                if (!TextUtils.isEmpty(playlistName)) {
                    // Each tap starts a new request whose result is observed for as long as this
                    // fragment's view lives.
                    apisViewModel.callCreatePlaylistApi(playlistName, "music", "").observe(getViewLifecycleOwner(), resource -> {
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                // When the returned message contains the duplicate-name text, the
                                // server text is shown in a toast and the dialog stays open so the
                                // name can be edited; any other non-null data closes the dialog
                                // and opens the new playlist with the returned id.
                                if (resource.getData() != null && resource.getData().getMessage() != null && resource.getData().getMessage().contains("Playlist name already exit")) {
                                    Toast.makeText(context, resource.getData().getMessage(), Toast.LENGTH_LONG).show();
                                } else if (resource.getData() != null) {
                                    dismissNewPlaylistDialog();
                                    MusicPlayerNavigationManager.launchNewPersonalPlaylistFragment(getActivity(), MusicPlayerConstants.FRAME_LAYOUT_ID, playlistName, resource.getData().getResponse().getPlaylists().getId());
                                }
                                // The loader is hidden after every success, whichever branch ran.
                                MusicPlayerUtility.toggleLoading(false, pbLoader);
                                break;
                            // Only messages containing "timeout" or "HTTP 406" produce a toast;
                            // any other error is silent, and the dialog stays open either way.
                            case ERROR:
                                if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                    Toast.makeText(context, getResources().getString(R.string.err_genric_message), Toast.LENGTH_LONG).show();
                                }
                                if (resource.getMessage() != null && resource.getMessage().contains("HTTP 406")) {
                                    Toast.makeText(context, getResources().getString(R.string.incorrect_playlist_title_message), Toast.LENGTH_LONG).show();
                                }
                                break;

                        }
                    });
                }

            }
        });
        ivNewPlaylistDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissNewPlaylistDialog();
            }
        });
        // Clears the field however the dialog closes, so the next showNewPlaylistDialog starts
        // from a null reference.
        newPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissNewPlaylistDialog();
            }
        });
    }

    @Override
    public String getSource() {
        return "download";
    }

    @Override
    public String getSourceDetail() {
        return "playlist";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads using the saved sort order; it relies on onCreateView having run, since the load
     * touches the adapter and views set there.
     */
    public void refreshData() {
        createPlayList();
    }
}
