/*
 * A bottom sheet menu for the song now playing, with rows to share, open the queue, open the
 * album, list artists, download or remove the song, and pick audio quality. The constructor keeps
 * the caller's context, lifecycle owner, loader view and metadata; the share, album and download
 * actions use these rather than the sheet's own context. onCreateView copies the artist and singer
 * lists from the metadata, reads the download state, binds and styles the views, then wires each
 * row. Every row dismisses this sheet before opening another screen or sheet, or before handing
 * work to helper utilities or the download listener. The audio-quality row is wired later, only
 * once the dialog is shown.
 */
package com.obtevik.playerui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.obtevik.playerui.model.Artist;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.Singer;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.my_music.ArtistListPlayBackBucketBottomSheet;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.List;

/**
 * Implements the queue screen's back listener so the QueueListFragment it opens can report back
 * presses, which are passed on to the listener given to the constructor.
 */
public class PlayBackMenuBottomSheetFragment extends BottomSheetDialogFragment implements QueueListFragment.OnBackPressedListener {
    /**
     * Set from getContext in onCreateView and used for fonts and download-state lookups, so it is
     * null before the view exists.
     */
    public  Context context;
    private String contentId;
    /**
     * Read once in onCreateView; the download label and the download click both combine it with a
     * fresh offline DB lookup.
     */
    private boolean isSongDownloaded =false;
    /**
     * Set only by the full constructor; onCreate checks it to detect a framework recreation
     * through the no-argument constructor.
     */
    private final Context mainContext;
    private final LifecycleOwner mainLifeCycleOwner;
    private final View mainLoader;
    public ArtistListPlayBackBucketBottomSheet artistListPlayBackBucketBottomSheet;
    /**
     * Left null unless the metadata holds a non-empty artist list; a null or empty list hides the
     * artist row.
     */
    private List<Artist> mArtistList;
    private List<Singer> mSingerList;
    private TextView tvDownloadsong;
    private TextView tvShare;
    private TextView tvAlbum;
    private TextView tvArtist;
    private TextView tvadd_to_que;
    private TextView tvAudio_quality;
    private ImageView closeMenu;
    public AudioQualityMenuBottomSheetFragment audioQualityMenuBottomSheetFragment;
    private RelativeLayout shareSong;
    private RelativeLayout songsQueue;
    private ProgressBar pbLoader;
    private RelativeLayout rlDownloadSong;
    private final ContentMetadata contentMetadata;
    private RelativeLayout album;
    private RelativeLayout rlAudioQuality;
    private RelativeLayout artist;
    /**
     * Optional and set through setDownloadSongButtonClickListener; when null the download row
     * still deletes or prepares the song but notifies nobody.
     */
    private SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener downloadSongButtonClickListener;
    private TextView tvDownloadSongs;

    private OnBackPressedListener onBackPressedListener;


    public interface OnBackPressedListener {
        void onBackPressed();
    }


    public PlayBackMenuBottomSheetFragment(String contentId, Context context, LifecycleOwner lifecycleOwner, View loader, ContentMetadata contentMetadata,  OnBackPressedListener backPressedListener) {
        this.contentId = contentId;
        this.mainContext = context;
        this.mainLifeCycleOwner = lifecycleOwner;
        this.mainLoader = loader;
        this.contentMetadata = contentMetadata;
        this.onBackPressedListener = backPressedListener;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public PlayBackMenuBottomSheetFragment() {
        this(null, null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissAllowingStateLoss is used because a plain dismiss can throw when the fragment's
        // state has already been saved.
        if (mainContext == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Must run after mArtistList is filled, because the artist row's visibility is decided here
     * from that list. tvDownloadsong and tvDownloadSongs both point to the same view.
     */
    private void initialiseView(View view) {
        tvAlbum = view.findViewById(R.id.album_playback);
        tvArtist = view.findViewById(R.id.artist_playback);
        tvadd_to_que = view.findViewById(R.id.songs_que_playback);
        tvShare = view.findViewById(R.id.share_playback);
        tvDownloadsong = view.findViewById(R.id.downloadsong_playback);
        tvAudio_quality = view.findViewById(R.id.tv_audio_quality_playback);
        closeMenu = view.findViewById(R.id.close_btn);
        shareSong = view.findViewById(R.id.rl_share_song);
        songsQueue = view.findViewById(R.id.songs_queue_layout);
        pbLoader = view.findViewById(R.id.pb_loader_music_player);
        album = view.findViewById(R.id.rl_album_playback);
        artist = view.findViewById(R.id.rl_artist_playback);
        rlDownloadSong = view.findViewById(R.id.rl_download_song);
        tvDownloadSongs = view.findViewById(R.id.downloadsong_playback);
        if (mArtistList != null && mArtistList.size() > 0) {
            artist.setVisibility(View.VISIBLE);
        } else {
            artist.setVisibility(View.GONE);
        }
    }

    /**
     * Applies weight 400 to the six menu labels; it needs both context and the views, so it runs
     * after initialiseView.
     */
    public void changeFont() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAlbum);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvArtist);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvadd_to_que);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownloadsong);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvShare);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAudio_quality);
    }

    /**
     * The download row is only ever made visible here, never hidden, so when downloads are
     * unsupported its visibility is whatever the layout declares.
     */
    public void configureDownloadIcon() {
        new PreferenceProvider(requireContext());
        if (MusicPlayerUtility.isDownloadSupported() && rlDownloadSong != null) {
            rlDownloadSong.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom sheet container can only be looked up once the dialog is shown, so
        // setUpBottomSheet is deferred to the show listener.
        dialog.setOnShowListener(shownDialog -> setUpBottomSheet(shownDialog));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_playback_top_menu_list_dialog, container, false);
        context = getContext();
        // The queue click reads songQueue, currentSong and position from these arguments.
        final Bundle bundle = getArguments();
        if (contentMetadata != null && contentMetadata.getArtistList() != null && contentMetadata.getArtistList().size() > 0) {
            mArtistList = contentMetadata.getArtistList();
        }
        if (contentMetadata != null && contentMetadata.getSingersList() != null && contentMetadata.getSingersList().size() > 0) {
            mSingerList = contentMetadata.getSingersList();
        }
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);

        initialiseView(view);
        changeFont();
        configureDownloadIcon();

        // Shows "download" only when the song is neither marked downloaded nor present in the
        // offline DB; if either check finds it, the row offers removal instead.
        if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
            tvDownloadSongs.setText(getResources().getString(R.string.download_song));
        } else {
            tvDownloadSongs.setText(getResources().getString(R.string.remove_downloaded_song));
        }
        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        shareSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a non-empty type id, the metadata's type and title are shared; otherwise
                // the share falls back to type "song" and an empty title.
                if (contentMetadata != null && !TextUtils.isEmpty(contentMetadata.getTypeid())) {
                    MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, contentId, mainLoader, contentMetadata.getTypeid(), contentMetadata.getTitle());
                } else {
                    MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, contentId, mainLoader, "song", "");
                }
                dismiss();
            }
        });
        songsQueue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                // Passing this sheet as the back listener lets the queue screen's back press reach
                // onBackPressed below.
                Fragment queueFragment = new QueueListFragment(PlayBackMenuBottomSheetFragment.this);
                Bundle args = new Bundle();
                args.putParcelableArrayList("songQueue", bundle.getParcelableArrayList("songQueue"));
                args.putParcelable("currentSong", bundle.getParcelable("currentSong"));
                args.putInt("position", bundle.getInt("position"));
                queueFragment.setArguments(args);
                // The queue is added on top of the current fragment, not swapped in, and put on
                // the back stack so Back returns to the player.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), queueFragment, "QUEUE_FRAGMENT_TAG");
                fragmentTransaction.addToBackStack("QUEUE_FRAGMENT_TAG");
                fragmentTransaction.commit();

            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (contentMetadata != null) {
                    // Overwrites the content id of the caller's metadata object with the album id
                    // turned into a string, so the album screen launched below loads that album.
                    contentMetadata.setContentId(contentMetadata.getAlbumId()+"");
                }
                MusicPlayerNavigationManager.setParent(MusicPlayerFragment.class.getSimpleName());
                MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, MusicPlayerConstants.FragmentTypeId.ALBUM, Boolean.FALSE);
            }
        });
        artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (contentMetadata != null) {
                    // The artist sheet takes both the artist and singer lists and is shown on the
                    // parent manager under this sheet's tag.
                    artistListPlayBackBucketBottomSheet = new ArtistListPlayBackBucketBottomSheet(mArtistList, mSingerList);
                    artistListPlayBackBucketBottomSheet.show(getParentFragmentManager(), getTag());
                }
            }
        });
        rlDownloadSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pojo is built before branching; for a new download it is tagged as a "song"
                // container, while for a downloaded song the files are deleted through the
                // caller's context.
                OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
                if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    if (offlineDLPojo != null) {
                        offlineDLPojo.setContainerType("song");
                    }
                } else {
                    MusicPlayerHelperUtil.deleteSongFromDownload(mainContext, contentId);
                }

                // The listener is told true when the not-downloaded test still holds at this point
                // and false otherwise, and is skipped if the listener or pojo is null.
                if (downloadSongButtonClickListener != null && offlineDLPojo != null) {
                    if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                        downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, true);
                    } else {
                        downloadSongButtonClickListener.onDownloadSongButtonClicked(offlineDLPojo, false);
                    }
                }
                dismiss();
            }
        });

        return view;

    }

    /**
     * Expects the BottomSheetDialog created by the parent class; setting background colour 0 makes
     * the sheet container transparent so the layout's own background shows.
     */
    public void setUpBottomSheet(DialogInterface dialog) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(0);
            // The audio-quality row is found through the sheet container here rather than in
            // initialiseView, so it is only clickable once the dialog has been shown.
            rlAudioQuality = bottomSheetInternal.findViewById(R.id.rl_audio_quality);
            rlAudioQuality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // A new quality sheet is built on each click and shown on the parent manager,
                    // as this one is dismissed.
                    audioQualityMenuBottomSheetFragment = new AudioQualityMenuBottomSheetFragment();
                    audioQualityMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Relays back presses from the queue screen to the listener supplied through the
        // constructor.
        onBackPressedListener.onBackPressed();
    }

    /**
     * Must be set before the download row is clicked for the caller to hear about downloads or
     * removals.
     */
    public void setDownloadSongButtonClickListener(SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener downloadSongButtonClickListener) {
        this.downloadSongButtonClickListener = downloadSongButtonClickListener;
    }

}
