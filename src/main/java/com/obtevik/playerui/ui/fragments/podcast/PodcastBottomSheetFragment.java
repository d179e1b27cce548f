/*
 * Shows a bottom-sheet menu for one podcast episode, identified by contentId, with actions to
 * share it, add it to the queue, play it next, and download it or remove its download. The host
 * screen passes its context, lifecycle owner, loader view and metadata to the constructor. A
 * download listener and the parent podcast are set later through setters, before the user taps
 * download. onCreateView binds the views and click handlers, and each action calls helper
 * utilities and then closes the sheet. The download row chooses between removal and download from
 * the saved flag and an offline-database lookup, then checks connectivity and the Wi-Fi-only
 * setting before reporting the choice to the listener.
 */
package com.obtevik.playerui.ui.fragments.podcast;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.podcast.Podcast;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

public class PodcastBottomSheetFragment extends BottomSheetDialogFragment {
    private String contentId;

    private SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener downloadSongButtonClickListener;
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    private TextView tvPlayNext, tvAddToPlay, tvShare;
    private TextView tvDownloadEpisode;
    private final Context mainContext;
    private RelativeLayout playNext, addToQueue, sharePodcast;
    private ImageView closeMenu;
    private final ContentMetadata contentMetadata;
    private final LifecycleOwner mainLifeCycleOwner;
    private Context context;
    private final View mainLoader;
    private RelativeLayout rlDownloadSong;
    private ProgressBar pbLoader;
    /**
     * Parent podcast set by setPodcastDetails; while it is null, a download gets only its
     * container type.
     */
    private Podcast podcastDetails = null;
    /**
     * Read once in onCreateView; the click handlers combine it with a fresh offline-database
     * lookup on every click.
     */
    private boolean isSongDownloaded = false;
    /**
     * Network label from the latest download click, either "Wifi" or "Mobile"; it is only used
     * within that click.
     */
    private String connectedThrough = "";

    public PodcastBottomSheetFragment(String contentId, Context mainContext, LifecycleOwner mainLifeCycleOwner, View mainLoader, ContentMetadata contentMetadata, ArrayList<Song> songPlaylist) {
        this.contentId = contentId;
        this.mainContext = mainContext;
        this.mainLifeCycleOwner = mainLifeCycleOwner;
        this.mainLoader = mainLoader;
        this.contentMetadata = contentMetadata;
        this.songPlaylist = songPlaylist;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public PodcastBottomSheetFragment() {
        this(null, null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainContext is null after the framework recreates the sheet through the no-arg
        // constructor. dismissAllowingStateLoss is used because a plain dismiss can throw once the
        // host's state has been saved.
        if (mainContext == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Fills the container fields from podcastDetails and returns the same object it was given. The
     * container type is "podcasts" on both branches, so a download without podcast details is
     * still grouped as a podcast.
     */
    private OfflineDLPojo addContainerDetails(OfflineDLPojo offlineDLPojo) {
        if (podcastDetails != null) {
            offlineDLPojo.setContainerId(String.valueOf(podcastDetails.getContentId()));
            offlineDLPojo.setContainerName(podcastDetails.getTitle());
            String albumDetailImage = "";
            // Swaps the size parameter in the image query, so an image URL ending in "&size=Large"
            // becomes "&size=Small". A string that contains "Large" somewhere else, but not
            // "&size=Large", passes through unchanged.
            if (podcastDetails.getImage().contains("Large")) {
                albumDetailImage = podcastDetails.getImage().replace("&size=" + "Large", "&size=" + "Small");
            } else {
                albumDetailImage = podcastDetails.getImage();
            }
            // An empty image leaves the container image unset instead of storing an empty value.
            if (!TextUtils.isEmpty(albumDetailImage)) {
                offlineDLPojo.setContainerImg(albumDetailImage);
            }
            offlineDLPojo.setContainerType("podcasts");
        } else {
            offlineDLPojo.setContainerType("podcasts");
        }
        return offlineDLPojo;
    }

    /**
     * Binds the menu views; changeFont, configureDownloadIcon and the click wiring in onCreateView
     * read these fields, so this must run first.
     */
    private void initialiseView(View rootView) {
        tvPlayNext = (TextView) rootView.findViewById(R.id.play_next);
        tvAddToPlay = (TextView) rootView.findViewById(R.id.add_to_queue_play);
        tvDownloadEpisode = rootView.findViewById(R.id.download_episode);
        tvShare = rootView.findViewById(R.id.share_podcast);
        addToQueue = rootView.findViewById(R.id.rl_add_to_queue_podcast);
        playNext = rootView.findViewById(R.id.rl_play_next);
        rlDownloadSong = rootView.findViewById(R.id.rl_download_song_layout);
    }

    /**
     * Toggles the download. If the flag or the offline database marks the episode, it is deleted
     * through mainContext and the listener gets false; otherwise the download object is completed
     * and the listener gets true. The sheet closes either way, even when no listener is set.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo) {
        if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            MusicPlayerHelperUtil.deleteSongFromDownload(mainContext,contentId);
            if (downloadSongButtonClickListener != null) {
                downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, false);
            }
        } else {
            // Container fields are filled first, then the track image is reduced to the small size
            // in the same way as the container image.
            OfflineDLPojo mOfflineDlPojo = addContainerDetails(offlineDLPojo);
            mOfflineDlPojo.setTrackImg(contentMetadata.getImage200().contains("Large")
                    ? contentMetadata.getImage200().replace("&size=" + "Large", "&size=" + "Small")
                    : contentMetadata.getImage200());
            if (downloadSongButtonClickListener != null) {
                if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(mOfflineDlPojo, true);
                } else {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(mOfflineDlPojo, false);
                }
            }
        }
        dismiss();
    }

    /**
     * Sets weight 400 on the four labels; it needs context and the views to be set, so it runs
     * after initialiseView.
     */
    public void changeFont() {

        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvPlayNext);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAddToPlay);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownloadEpisode);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvShare);
    }


    /**
     * The download row is made visible only when downloads are supported; otherwise it keeps the
     * visibility set in the layout.
     */
    public void configureDownloadIcon() {
        new PreferenceProvider(requireContext());
        if (MusicPlayerUtility.isDownloadSupported()) {
            if (rlDownloadSong != null)
                rlDownloadSong.setVisibility(View.VISIBLE);

        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Styles the sheet container through setUpBottomSheet each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_podcast_bottom_sheet, container, false);
        // The fragment's own context is cached for fonts, download state and the SDK call. Shares,
        // queue additions and deletions use mainContext from the host instead.
        context = getContext();
        initialiseView(view);
        changeFont();
        configureDownloadIcon();
        closeMenu = view.findViewById(R.id.close_menu);
        sharePodcast = view.findViewById(R.id.rl_share_song_layout);
        pbLoader = view.findViewById(R.id.pb_loader_music_player);

        // The label offers removal when either the saved flag or the offline database marks the
        // episode, and offers download otherwise.
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            tvDownloadEpisode.setText(getResources().getString(R.string.remove_downloaded_episode));
        } else {
            tvDownloadEpisode.setText(getResources().getString(R.string.download_episode));
        }

        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sharePodcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is shared only when the metadata has a non-empty type id; otherwise an
                // empty title is passed.
                if (contentMetadata != null && !TextUtils.isEmpty(contentMetadata.getTypeid())) {
                    MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, contentId, mainLoader, "podcast", contentMetadata.getTitle());
                } else {
                    MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, contentId, mainLoader, "podcast", "");
                }
                dismiss();
            }
        });

        // Add to queue goes through the helper with the host context and shows a toast. Play next
        // instead hands the song straight to the player SDK's addPodcastToQueue and shows no
        // toast.
        addToQueue.setOnClickListener(v -> {
            Song song = MusicPlayerUtility.createSongFromContentMetadata(contentMetadata);
            MusicPlayerHelperUtil.initiateAddSongToQueue(mainContext, song);
            MusicPlayerUtility.showAddedToQueueToast(mainContext, song);
            dismiss();
        });

        playNext.setOnClickListener(v -> {
            Song selectedFavouriteSong = MusicPlayerUtility.createSongFromContentMetadata(contentMetadata);
            LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().addPodcastToQueue(selectedFavouriteSong);
            dismiss();
        });

        rlDownloadSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
                // Removing a download needs no network.
                if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    onDownloadSongClicked(offlineDLPojo);
                    return;
                }
                // When offline, only a toast is shown and the sheet stays open. When the
                // Wi-Fi-only setting is off, any connection downloads directly.
                if (MusicPlayerUtility.isOnline(context)) {
                    // When downloads are limited to Wi-Fi, a mobile connection only shows the prompt sheet
                    if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                        // The network name is compared ignoring case, so "wifi" or "WiFi" also
                        // count as Wi-Fi; any other value is labelled "Mobile".
                        if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI"))
                            connectedThrough = "Wifi";
                        else connectedThrough = "Mobile";
                        if (connectedThrough.equalsIgnoreCase("Wifi")) {
                            onDownloadSongClicked(offlineDLPojo);
                        } else {
                            // On a mobile connection the mobile-download fragment is constructed
                            // with the activity and this sheet closes without starting a download.
                            new DownloadOverMobileBottomSheetFragment(requireActivity());
                            dismiss();
                        }
                    } else onDownloadSongClicked(offlineDLPojo);
                } else
                    Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
            }
        });
        return view;

    }


    /**
     * Makes the Material sheet container transparent, so the background of the inflated layout is
     * what shows. If the container is not found, nothing changes.
     */
    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Set this before the user taps download. Without a listener, removals still delete the
     * download, but a new download is never reported.
     */
    public void setDownloadSongButtonClickListener(SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener listener) {
        this.downloadSongButtonClickListener = listener;
    }

    /**
     * Supplies the parent podcast that addContainerDetails uses; setting it is optional.
     */
    public void setPodcastDetails(Podcast podcastDetails) {
        this.podcastDetails = podcastDetails;
    }

    /**
     * The listener of the download choice: the song menu's listener, which the field holds.
     */
    public interface DownloadSongButtonClickListener extends SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener {
    }


}
