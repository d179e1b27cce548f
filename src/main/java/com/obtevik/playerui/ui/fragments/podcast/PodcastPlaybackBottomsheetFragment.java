/*
 * Shows the overflow menu opened from podcast playback for the episode with contentId: share, open
 * the queue, open the podcast's album page, and download it or remove its download. The host
 * passes its context, lifecycle owner, loader view, metadata and a back-press listener to the
 * constructor. The queue, current song and position come from the fragment arguments, and the
 * download listener is set through a setter. Each action runs a helper, a navigation call or a
 * fragment transaction and then closes the sheet. When the queue screen is opened, this sheet acts
 * as its back-press listener and forwards the event to the host's listener.
 */
package com.obtevik.playerui.ui.fragments.podcast;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.android.player.offlinedl.OfflineDLPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.ui.fragments.QueueListFragment;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

public class PodcastPlaybackBottomsheetFragment extends BottomSheetDialogFragment implements QueueListFragment.OnBackPressedListener {
    public Context context;
    private RelativeLayout shareSong, songsQueue, podcastAlbumYear;
    private RelativeLayout rlDownloadSong;
    private ImageView closeMenu;
    private TextView tvAlbumYear, tvPodcastQueue, tvDownload, tvShare;
    private final ContentMetadata contentMetadata;
    /**
     * Read once in onCreateView; the download click also re-checks the offline database.
     */
    private boolean isSongDownloaded = false;
    private final Context mainContext;
    private final LifecycleOwner mainLifeCycleOwner;
    private final View mainLoader;
    private String contentId;
    /**
     * Host callback that onBackPressed forwards to.
     */
    private OnBackPressedListener onBackPressedListener;
    private DownloadSongButtonClickListener downloadSongButtonClickListener;


    public PodcastPlaybackBottomsheetFragment(String contentId, Context mainContext, LifecycleOwner mainLifeCycleOwner, View mainLoader,
                                              ContentMetadata contentMetadata, OnBackPressedListener onBackPressedListener) {
        this.contentId = contentId;
        this.mainContext = mainContext;
        this.mainLifeCycleOwner = mainLifeCycleOwner;
        this.mainLoader = mainLoader;
        this.contentMetadata = contentMetadata;
        this.onBackPressedListener = onBackPressedListener;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public PodcastPlaybackBottomsheetFragment() {
        this(null, null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainContext is null after recreation through the no-arg constructor.
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw after the host's
        // state has been saved.
        if (mainContext == null) {
            dismissAllowingStateLoss();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initializeView(View rootView) {
        closeMenu = rootView.findViewById(R.id.podcast_close_btn);
        tvAlbumYear = rootView.findViewById(R.id.podcast_the_album_year);
        tvPodcastQueue = rootView.findViewById(R.id.podcast_queue);
        tvDownload = rootView.findViewById(R.id.download_episode);
        shareSong = rootView.findViewById(R.id.rl_share_podcast);
        tvShare = rootView.findViewById(R.id.share);
        songsQueue = rootView.findViewById(R.id.rl_podcast_queue);
        rlDownloadSong = rootView.findViewById(R.id.rl_download_podcast);
        podcastAlbumYear = rootView.findViewById(R.id.rl_podcast_the_album_year);
        // The label reads "podcast - " followed by the title, for example "podcast - Morning
        // Show"; contentMetadata must be non-null here.
        tvAlbumYear.setText("podcast" + " - " + contentMetadata.getTitle());
    }

    /**
     * Sets weight 400 on the four labels; it runs after initializeView, which sets these views.
     */
    public void changeFont() {

        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAlbumYear);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvPodcastQueue);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownload);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvShare);
    }

    /**
     * The download row is made visible only when downloads are supported; otherwise it keeps the
     * visibility set in the layout.
     */
    public void configureDownloadIcon() {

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
        final View rootView = inflater.inflate(R.layout.fragment_podcast_playback_bottomsheet, container, false);
        context = getContext();
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        // The arguments are captured by the queue click handler, which expects the keys
        // "songQueue", "currentSong" and "position".
        final Bundle bundle = getArguments();
        initializeView(rootView);
        changeFont();
        configureDownloadIcon();
        // The label offers removal when either the saved flag or the offline database marks the
        // episode.
        if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            tvDownload.setText(getResources().getString(R.string.remove_downloaded_episode));
        } else {
            tvDownload.setText(getResources().getString(R.string.download_episode));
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

        songsQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first. The queue fragment is then added over the
                // navigation container and pushed on the back stack under "QUEUE_FRAGMENT_TAG", so
                // back returns to the screen below it.
                dismiss();
                // This sheet is passed to the queue as its back-press listener.
                Fragment nextFragment = new QueueListFragment(PodcastPlaybackBottomsheetFragment.this);
                Bundle databundle = new Bundle();
                databundle.putParcelableArrayList("songQueue", bundle.getParcelableArrayList("songQueue"));
                databundle.putParcelable("currentSong", bundle.getParcelable("currentSong"));
                // A missing "position" key yields 0.
                databundle.putInt("position", bundle.getInt("position"));
                nextFragment.setArguments(databundle);
                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), nextFragment, "QUEUE_FRAGMENT_TAG");
                transaction.addToBackStack("QUEUE_FRAGMENT_TAG");
                transaction.commit();
            }
        });

        rlDownloadSong.setOnClickListener(v -> {
            OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
            // A download is requested only when neither the saved flag nor a fresh
            // offline-database lookup marks the episode. For example, false and false give true;
            // if either one is true the result is false and the delete branch runs.
            boolean isDownloadRequested = !isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId);
            if (isDownloadRequested) {
                if (offlineDLPojo != null) {
                    offlineDLPojo.setContainerType("podcasts");
                    // Marks the download as started from this menu and groups it as a podcast.
                    offlineDLPojo.setDownloadSource("3 dots");
                    offlineDLPojo.setTrackImg(contentMetadata.getImage200().contains("Large")
                            ? contentMetadata.getImage200().replace("&size=" + "Large", "&size=" + "Small")
                            : contentMetadata.getImage200());
                }
            } else {
                // The deletion runs whatever the listener state, so it also happens when no
                // listener is set or the download object is null.
                MusicPlayerHelperUtil.deleteSongFromDownload(mainContext,contentId);
            }
            // The listener is told only when both the listener and the download object exist, with
            // true for a new download and false for a removal.
            if (downloadSongButtonClickListener != null && offlineDLPojo != null) {
                if (isDownloadRequested) {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, true);
                } else {
                    downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, false);
                }
            }
            dismiss();

        });

        podcastAlbumYear.setOnClickListener(v -> {
            // A type id of "110" is rewritten to "podcast_track" on the shared metadata object
            // before the album page is launched, so the change stays on that object.
            if("110".equalsIgnoreCase(contentMetadata.getTypeid())){
                contentMetadata.setTypeid("podcast_track");
            }
            MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM, false);
            dismiss();
        });


        return rootView;
    }

    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Called by the queue screen; it forwards the event to the listener given to the constructor.
     */
    @Override
    public void onBackPressed() {
        onBackPressedListener.onBackPressed();

    }

    public void setDownloadSongButtonClickListener(DownloadSongButtonClickListener listener) {
        this.downloadSongButtonClickListener = listener;
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * A separate type from the song menu's listener; the boxed Boolean is true for a download and
     * false for a removal.
     */
    public interface DownloadSongButtonClickListener {
        public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean isDownloadRequested);
    }
}
