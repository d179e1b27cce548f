/*
 * Shows a bottom-sheet menu of actions for one song, identified by contentId: share, open its
 * album, add to a user playlist, add to the playback queue, and download or remove a download. The
 * constructor stores the host's context, lifecycle owner and loader view, and the share and
 * playlist actions pass these to helper calls after the sheet is dismissed. onCreateView inflates
 * the layout, binds views, reads the download state once and wires each row's listener. The
 * download row ends in onDownloadSongClicked, which reports back through a listener the host sets
 * beforehand. The share, album and playlist actions check connectivity first and show an error
 * toast when offline.
 */
package com.obtevik.playerui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.AlbumDetail;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.Playlist;
import com.obtevik.playerui.model.topchart.Topcharts;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

public class SongItemMenuBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Song id used for download-state lookups, sharing, adding to a playlist and deleting a
     * download.
     */
    private String contentId;
    private RelativeLayout showAlbum,
            addToPlaylist,
            addToQueue, shareSong, rlDownloadSong;
    private TextView tvAddToQueue, tvAddToPlay, tvDownloadSongs, tvShowAlbum, tvShare;
    /**
     * Source for the Song and OfflineDLPojo built by the queue and download actions; the album
     * action overwrites its content id.
     */
    private ContentMetadata contentMetadata;
    private ImageView closeMenu;
    private DownloadSongButtonClickListener downloadSongButtonClickListener;
    private AlbumDetail albumDetails = null;
    private Playlist playlist = null;
    private Topcharts topcharts = null;
    private UserPlaylistResponse userPlaylist = null;
    private String playlistID = null;
    private SearchResponse.ItemResponse itemResponse = null;
    /**
     * Snapshot taken once in onCreateView, so later checks also query the offline DB for a fresh
     * answer.
     */
    private boolean isSongDownloaded = false;
    /**
     * Rewritten on each download click to "Wifi" or "Mobile" when the Wi-Fi-only setting is on.
     */
    private String connectedThrough = "";
    public LinearLayout
            layout_2;
    /**
     * Host context from the constructor, used for share, playlist, queue and delete calls; the
     * field context below is this fragment's own getContext() value, set in onCreateView.
     */
    private Context mainContext;
    private LifecycleOwner mainLifeCycleOwner;
    private View mainLoader;
    private Context context;
    private ProgressBar pbLoader;

    public View view;

    public SongItemMenuBottomSheetFragment(String contentId, Context context, LifecycleOwner mainLifeCycleOwner, View mainLoader,
                                           ContentMetadata contentMetadata) {
        this.contentId = contentId;
        this.mainContext = context;
        this.mainLifeCycleOwner = mainLifeCycleOwner;
        this.mainLoader = mainLoader;
        this.contentMetadata = contentMetadata;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public SongItemMenuBottomSheetFragment() {
        this(null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt through the no-argument constructor has no host objects for its actions.
        // The state-loss variant avoids the exception dismiss() throws once state has been saved.
        if (mainContext == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom-sheet container is styled when the dialog is shown, after its content view is
        // in place.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field assignments must come before the listeners below, because they read the bound
        // views and context.
        view = inflater.inflate(R.layout.lg_song_list_item_menu_dialog, container, false);

        context = getContext();
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        initialiseVie(view);
        changeFont();
        configureDownloadIcon();

        // A song counts as downloaded if either the flag or an offline-DB record says so, and then
        // the row offers removal. For example, a queued download with a DB record but a false flag
        // still shows the remove label.
        if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            tvDownloadSongs.setText(getResources().getString(R.string.remove_downloaded_song));
        } else {
            tvDownloadSongs.setText(getResources().getString(R.string.download_song));
        }

        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the action runs; the share helper uses the host's
                // context, owner and loader rather than this fragment's.
                dismiss();
                if (MusicPlayerUtility.isOnline(context)) {
                    if (contentMetadata != null) {
                        MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, contentId, mainLoader, "song", contentMetadata.getTitle());
                    }
                } else {
                    // The context field comes from getContext() and is checked before it is used
                    // for the toast.
                    if (null != context) {
                        MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                    }
                }

            }
        });
        showAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MusicPlayerUtility.isOnline(context)) {
                    // Puts the album id into the content id of the same metadata object the caller
                    // passed in, so the album screen receives it as its content id.
                    contentMetadata.setContentId(contentMetadata.getAlbumId()+"");
                    MusicPlayerNavigationManager.launchFragment(getActivity(),
                            MusicPlayerNavigationManager.getFragmentFrameContainer(),
                            contentMetadata,
                            MusicPlayerConstants.FragmentTypeId.ALBUM, false);
                } else {
                    if (null != context) {
                        MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                    }
                }

            }
        });
        addToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MusicPlayerUtility.isOnline(context)) {
                    MusicPlayerHelperUtil.initiateAddToUserPlaylist(mainContext, mainLifeCycleOwner, contentId, mainLoader, "song", contentMetadata.getTitle());
                } else {
                    if (null != context) {
                        MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                    }
                }

            }
        });

        addToQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the queue is local, so no connectivity check is made; the sheet closes
                // only after the toast is shown.
                Song song = MusicPlayerUtility.createSongFromContentMetadata(contentMetadata);
                MusicPlayerHelperUtil.initiateAddSongToQueue(mainContext, song);
                MusicPlayerUtility.showAddedToQueueToast(mainContext, song);
                dismiss();
            }
        });
        rlDownloadSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);

                // Removing a download skips all network checks and goes straight to the shared
                // handler.
                if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    onDownloadSongClicked(offlineDLPojo);
                    return;
                }

                if (MusicPlayerUtility.isOnline(context)) {
                    // The network type matters only when the Wi-Fi-only setting is on. For
                    // example, with the setting on and a mobile connection, the branch below opens
                    // the mobile-data sheet. With the setting off, the download starts on any
                    // connection.
                    if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                        if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                            connectedThrough = "Wifi";
                        } else {
                            connectedThrough = "Mobile";
                        }
                        if (connectedThrough.equalsIgnoreCase("Wifi")) {
                            onDownloadSongClicked(offlineDLPojo);
                        } else {
                            // No download starts here: a DownloadOverMobileBottomSheetFragment is
                            // constructed with the activity, and this menu closes.
                            new DownloadOverMobileBottomSheetFragment(requireActivity());
                            dismiss();
                        }
                    } else {
                        onDownloadSongClicked(offlineDLPojo);
                    }
                } else {
                    // This offline message applies only to new downloads, since removals returned
                    // earlier.
                    Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The download state is checked again here. A new download gets a freshly built pojo with
     * container type "song" and is reported with true. Otherwise the song is deleted through the
     * host context and reported with false. The delete still runs when no listener is set, and the
     * sheet always closes.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo) {

        if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
            offlineDLPojo.setContainerType("song");
            if (downloadSongButtonClickListener != null) {
                if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, true);
                } else {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, false);
                }
            }
        } else {
            MusicPlayerHelperUtil.deleteSongFromDownload(mainContext, contentId);
            if (downloadSongButtonClickListener != null) {
                downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, false);
            }
        }
        dismiss();

    }

    /**
     * Binds every view field used by changeFont, configureDownloadIcon and the click listeners, so
     * it must run before them.
     */
    private void initialiseVie(View view) {
        tvAddToQueue = view.findViewById(R.id.tv_add_to_que);
        tvAddToPlay = view.findViewById(R.id.tv_add_to_play);
        tvDownloadSongs = view.findViewById(R.id.tv_download_song);
        tvShowAlbum = view.findViewById(R.id.show_album);
        tvShare = view.findViewById(R.id.tv_share_songs_item);
        closeMenu = view.findViewById(R.id.close_menu);
        shareSong = view.findViewById(R.id.rl_share_song_layout);
        pbLoader = view.findViewById(R.id.pb_loader_music_player);
        showAlbum = view.findViewById(R.id.rl_show_album);
        addToPlaylist = view.findViewById(R.id.rl_add_to_playlist);
        layout_2 = view.findViewById(R.id.rl_bottom_sheet);
        addToQueue = view.findViewById(R.id.rl_add_to_queue);
        rlDownloadSong = view.findViewById(R.id.rl_download_song_layout);
    }

    public void changeFont() {
        // Every menu label gets the same weight, 400.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAddToQueue);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAddToPlay);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownloadSongs);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvShare);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvShowAlbum);
    }

    public void configureDownloadIcon() {
        // The download row is only made visible here when downloads are supported; otherwise it
        // keeps the visibility set in the layout.
        new PreferenceProvider(requireContext());
        if (MusicPlayerUtility.isDownloadSupported()) {
            if (rlDownloadSong != null) {
                rlDownloadSong.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUpBottomSheet(DialogInterface dialog) {
        // The cast holds because BottomSheetDialogFragment.onCreateDialog returns a
        // BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // A transparent container lets the inflated layout's own background and shape show
            // through.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setAlbumDetails(AlbumDetail albumDetails) {
        this.albumDetails = albumDetails;
    }

    public void setPlaylistDetails(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setTopChartsDetails(Topcharts topcharts) {
        this.topcharts = topcharts;
    }

    public void setUserPlaylist(UserPlaylistResponse response, String playlistID) {
        this.userPlaylist = response;
        this.playlistID = playlistID;
    }

    public void setItemResponse(SearchResponse.ItemResponse itemResponse) {
        this.itemResponse = itemResponse;
    }

    /**
     * Must be set before the download row is tapped; without it no callback is made, though a
     * delete still happens.
     */
    public void setDownloadSongButtonClickListener(DownloadSongButtonClickListener downloadSongButtonClickListener){
        this.downloadSongButtonClickListener = downloadSongButtonClickListener;
    }

    /**
     * The Boolean is true when a new download was requested and false when a download was removed.
     */
    public interface DownloadSongButtonClickListener{
        void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean isSongDownloaded);
    }
}
