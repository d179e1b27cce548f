/*
 * Full-screen podcast player screen: it starts or shows an episode from the metadata handed to it,
 * drives the shared player SDK controller from its buttons and seek bar, and lists similar
 * episodes with ad placeholder rows mixed in. Network results arrive as ApisViewModel LiveData
 * observed on the view lifecycle and fill podcastDetails, status, contents and mSongDetail. A
 * local broadcast receiver, registered in onCreateView and removed in onDestroyView, feeds
 * progress, player state, errors, queue changes and download status back into the views. The
 * current item lives in MiniPlayerModel's currentPlayingMetadata, which play, updateViews and the
 * receiver all read and replace. Analytics for start, stop, player actions, downloads and nudges
 * are sent through ObtevikEvent along the way.
 */
package com.obtevik.playerui.ui.fragments.podcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.MusicProgressInfo;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.android.player.util.PlayerMessageType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.logituit.musicplayer.R;
import com.music.analytics.EventPref;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.SimilarPodcastListAdapter;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.StickyBannerEvent;
import com.obtevik.playerui.model.UserNudgesData;
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel;
import com.obtevik.playerui.model.podcast.ContentFavStatus;
import com.obtevik.playerui.model.podcast.Podcast;
import com.obtevik.playerui.model.podcast.PodcastResponse;
import com.obtevik.playerui.model.podcast.PodcastSimilarEpisodeRootModel;
import com.obtevik.playerui.model.podcast.PodcastTrack;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerBase;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.customui.CollapsibleToolbar;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.ExtensionsKt;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.LOGIX_LOG;
import com.obtevik.playerui.utils.LocalisationUtility;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * The fragment is its own click listener and also the callback for the similar-episode adapter
 * (item, menu and artwork taps) and for both bottom sheets (download button and back press). All
 * of these land in methods of this class, so they share its fields directly.
 */
public class PodcastPlayerFragment extends Fragment implements PodcastBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener,
        SimilarPodcastListAdapter.OnSongListItemClickListener, SimilarPodcastListAdapter.OnMenuItemClickListener, PodcastPlaybackBottomsheetFragment.OnBackPressedListener,SimilarPodcastListAdapter.OnArtWorkClickListener {
    private static final String TAG = PodcastPlayerFragment.class.getSimpleName();
    private ImageView ivBackBtn;
    /**
     * Taken from the "type_id" argument and rewritten in onCreateView: "110" becomes
     * "podcast_track" and "109" becomes "podcast_album"; any other value is kept as passed.
     */
    private String typeId;
    /**
     * Id of the item this screen is about. It is changed by both play methods, item taps, details
     * responses and the receiver's queue update, and is the key for the favourite, details,
     * similar-episode and download calls.
     */
    private String contentId;
    private TextView tvSimilarPodcast;
    private ImageView ivPlayNext,ivPlayPrevious, ivPlay, ivForward, ivRewind, ivPoster, ivDownload,
            ivFavourite, dots_menu;
    private AppCompatImageView ivClosePopup, ivPlayerNudge;
    private SeekBar playerProgressSeekbar;
    private TextView tvCurrentPosition, tvTotalDuration, tvSongTitle, tvSongSubTitle;
    /**
     * Similar episodes exactly as the adapter shows them, including the ad placeholder tracks
     * inserted by addAdSpaceInTracks; adapter positions index straight into this list.
     */
    private List<PodcastTrack> contents = new ArrayList<>();
    /**
     * Songs built from contents after the ad placeholders are inserted, so index n here matches
     * index n in contents; play(PodcastTrack, int) hands this whole list and that index to the
     * player.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    private ApisViewModel apisViewModel;
    private RecyclerView similarPodcastRecyclerView;
    private SimilarPodcastListAdapter similarPodcastListAdapter;
    private Context context;
    /**
     * True while the user drags the seek bar. The receiver then skips progress updates, so the
     * thumb is not pulled back and progress keeps the position from before the drag.
     */
    private boolean onScrubStarted = false;
    /**
     * Favourite flag from the server: 0 means not a favourite and any other value is shown as a
     * favourite. The favourite button sends an add request when it is 0 and a remove request
     * otherwise.
     */
    private int status;
    private boolean isTransitionEnd = false;
    /**
     * Start state of the header transition, recorded when it begins and compared with the end
     * state when it completes.
     */
    private int transitionStartId = 0;
    /**
     * When true, the details response rather than onCreateView decides whether to start playback;
     * the next and previous buttons clear it.
     */
    private boolean isFromDeepLink = false;
    private CoordinatorLayout motionLayout;
    private ProgressBar pbLoader;
    private PreferenceProvider preferenceProvider;
    private PodcastBottomSheetFragment podcastBottomSheetFragment;
    private Podcast podcastDetails;
    /**
     * Current song as last reported by the player's queue reply; passed to the three-dot bottom
     * sheet as "currentSong".
     */
    private Song currentPlayingSongDetails;
    private PodcastPlaybackBottomsheetFragment podcastPlaybackBottomsheetFragment;

    private Song mSong;
    /**
     * Song details loaded in triggerEvent. The stopped and failed events are sent only once this
     * is non-null, so nothing is reported for an item whose details never arrived.
     */
    private SongDetail mSongDetail;
    /**
     * Set before the view exists through getInstance or setContentMetaData, and written to the
     * saved state so it survives the screen being made anew.
     */
    private ContentMetadata contentMetadataFromNavigator;
    private LogixMusicPlayerSDKController logixMusicPlayerSDKController;
    /**
     * Queue from the last progress broadcast that carried "SONG_LIST_KEY"; null until such a
     * broadcast arrives, and handed to the three-dot bottom sheet as "songQueue".
     */
    private ArrayList<Song> songArrayList;

    /**
     * Adapter position of the last tapped similar episode; since it counts ad placeholder rows, it
     * is a position in contents, not among real episodes only.
     */
    private int currentPlayingSongPosition = 0;
    /**
     * From the "should_play" argument. For a deep link it is not acted on in onCreateView but
     * waits for the details response.
     */
    private boolean shouldPlay = false;
    private CollapsibleToolbar collapsibleToolbar;
    private LinearLayout backparent;
    private ProgressBar downloadProgress;
    /**
     * Read once in onCreateView for the opening item. It lets next and previous work offline and
     * makes the download button delete instead of download.
     */
    private boolean isSongDownloaded = false;
    /**
     * Set whenever a new item starts; the first STATE_PLAYING broadcast after that sends one
     * started event and clears it again.
     */
    private boolean isFirstPlay = false;
    /**
     * Set when the user changes item; the next STATE_IDLE broadcast or item tap sends a stopped
     * event for the old item and clears it.
     */
    private boolean isSongChanged = false;
    private LinearLayoutCompat llPromotionPopup;
    private final String playerType = "full";
    /**
     * Plan identifier of the nudge image now shown; handed to the analytics helper when the nudge
     * is tapped.
     */
    private String nudgePlanIdentifier = "";
    /**
     * Item whose download icon is on screen; the receiver changes the icon only for broadcasts
     * that carry this id.
     */
    private String currentContentId = "";

    /**
     * Set to "Wifi" or "Mobile" from the network type reported in isDownloadOnlyOnWifi.
     */
    private String connectedThrough = "";
    /**
     * Either "3 dots" or "Download Icon", the same two strings the receiver checks before it
     * reports a completed download.
     */
    private String downloadSource = "";

    /**
     * Parsed from the nudge JSON in preferences each time updatePausePlay decides to fill the
     * popup.
     */
    private UserNudgesData userNudgesData = null;


    /**
     * The metadata is kept in a field rather than in the arguments; onCreateView reads it from
     * there, or from the saved state when the screen is made anew.
     */
    public static PodcastPlayerFragment getInstance(ContentMetadata metadata) {
        PodcastPlayerFragment fragment = new PodcastPlayerFragment();
        fragment.setContentMetaData(metadata);
        return fragment;
    }

    /**
     * Number of real tracks between ad placeholders. It starts at 3, is replaced from the ad
     * config whenever ads are allowed, and keeps its last value if reading the config throws.
     */
    public int intervalAd = 3;

    // Inserts an ad placeholder track after every intervalAd tracks
    private List<PodcastTrack> addAdSpaceInTracks() {
        // With ads off the list is returned untouched, so no placeholders appear and indexes match
        // the server response one to one.
        if (!new PreferenceProvider(requireContext()).canShowAds()) {
            return this.contents;
        }
        try {
            this.intervalAd = ExtensionsKt.toAdInt(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_podcast_detail_320x50_ad1().getLoop_after_n_buckets(), 2/*Default 2*/);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Inserts in place while the size grows, so each step jumps past the slot just filled.
        // With intervalAd 2 and tracks T0..T4: an ad goes in at 2 (size 6), then at 5 (size 7),
        // then i is 8 and the loop stops, giving T0 T1 A1 T2 T3 A2 T4. With four tracks the last
        // group gets no trailing ad. The loop relies on intervalAd being at least 1.
        int i = this.intervalAd;
        // postfixIndex numbers the placeholders 1, 2, 3 in list order and each placeholder keeps
        // its own number.
        for (int postfixIndex = 1; i < this.contents.size(); postfixIndex++) {
            PodcastTrack adsTrack = new PodcastTrack();
            adsTrack.setAdTrack(true);
            adsTrack.setAdPostfixIndex(postfixIndex);
            this.contents.add(i, adsTrack);
            i += this.intervalAd + 1;

        }
        // Returns the very list held in contents, now with the placeholders in it, not a copy.
        return this.contents;
    }

    /**
     * Loads the first page of up to 10 similar episodes for contentId and rebuilds contents,
     * songPlaylist and the adapter from it. With loadFirstQueue true the new songs are also
     * appended to the player's current queue. Offline it only shows the no-internet toast, and an
     * empty response leaves the old list in place.
     */
    private void getSimilarPodcastEpisodes(boolean loadFirstQueue) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                // Observed on the view lifecycle, so a result is delivered only while the view is
                // started and is dropped once the view is gone.
                apisViewModel.getPodcastSimilarEpisodes(contentId, 1, 10).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            PodcastSimilarEpisodeRootModel podcastSimilarEpisodeRootModel = resource.getData();
                            if (podcastSimilarEpisodeRootModel != null && podcastSimilarEpisodeRootModel.getResponse().getContent().size() > 0) {
                                // Cleared before refilling, so a repeated load does not pile new
                                // songs on top of the previous list.
                                songPlaylist.clear();
                                contents = podcastSimilarEpisodeRootModel.getResponse().getContent();
                                // Each track gets its state from the player's download database
                                // before the rows are drawn, so download marks show on first
                                // display.
                                addDownloadFlagsToTracks(contents);
                                similarPodcastRecyclerView.removeAllViews();
                                // addAdSpaceInTracks changes contents itself, so the song loop
                                // below also walks over the placeholder tracks and keeps indexes
                                // aligned.
                                similarPodcastListAdapter.changeData(addAdSpaceInTracks());
                                similarPodcastListAdapter.notifyDataSetChanged();
                                for (int i = 0; i < contents.size(); i++) {
                                    Song song = MusicPlayerUtility.createSongFromPodcastContent(contents.get(i));
                                    songPlaylist.add(song);
                                }
                                if (loadFirstQueue)
                                    logixMusicPlayerSDKController.getMusicPlayerSDK().addQueueToCurrent(songPlaylist);
                            }
                            // The loader is hidden only after a success; error and loading results
                            // leave it as it is.
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            break;
                        case ERROR:
                            break;
                        case LOADING:

                            break;
                    }
                });
            }
        } else {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

        }
    }

    /**
     * The adapter starts with the current contents list, which is empty until the first
     * similar-episode response replaces it through changeData. This fragment is passed as the
     * item, menu and artwork listener.
     */
    private void createRecyclerView() {
        similarPodcastListAdapter = new SimilarPodcastListAdapter(contents, context, this, this,this);
        similarPodcastRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        similarPodcastRecyclerView.setAdapter(similarPodcastListAdapter);
    }

    /**
     * Fetches the user's favourite flag for one item and paints the heart from it. Offline or with
     * a null id no call is made and the heart keeps its old image.
     */
    private void getPodcastFavContentStatus(String contentId, String typeId) {
        if (context != null && MusicPlayerUtility.isOnline(context) && contentId != null) {
            apisViewModel.getPodcastFavItemStatus(contentId, typeId).observe(getViewLifecycleOwner(), resource -> {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        ContentFavStatus contentFavStatus = resource.getData();
                        // Stored in status so the next tap on the favourite button knows whether
                        // to add or remove.
                        status = contentFavStatus.getResponse().getUser_fav_status();
                        if (status == 0)
                            ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                        else
                            ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                        break;
                    case ERROR:
                        break;
                }

            });
        }
    }

    /**
     * Fetches the full podcast record for contentId and stores it in podcastDetails, which gates
     * the action and artwork analytics. Unless a deep link still wants playback started, the
     * record is made the current metadata and the header is redrawn from it.
     */
    private void getPodcastDetails() {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                apisViewModel.callPodcastDetails(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            PodcastResponse podcastResponse = resource.getData();
                            podcastDetails = podcastResponse.getPodcast();
                            // The metadata is built with type "podcast_track" whatever typeId
                            // holds.
                            ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromPodcastDetails(podcastDetails, "podcast_track");
                            if (isFromDeepLink) {
                                if (shouldPlay) {
                                    // play() asks for the details again; cleared so that answer only refreshes.
                                    shouldPlay = false;
                                    play(contentMetadata);
                                } else {
                                    // Both refresh branches do the same work: make the podcast the
                                    // current item, adopt its id and redraw the header.
                                    MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetadata;
                                    contentId = contentMetadata.getContentId();
                                    updateViews(contentMetadata);
                                }
                            } else {
                                MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetadata;
                                contentId = contentMetadata.getContentId();
                                updateViews(contentMetadata);
                            }
                            break;
                        case ERROR:
                        case LOADING:
                            break;
                    }

                });
            }
        }
    }

    /**
     * Binds every view the fragment uses and wires the controls; it has to run before updateViews,
     * createRecyclerView or updatePausePlay touch these fields.
     */
    private void initialiseView(View view) {
        ivBackBtn = view.findViewById(R.id.iv_back_podcast);
        tvSimilarPodcast = view.findViewById(R.id.tv_similar_podcast);
        ivPlay = view.findViewById(R.id.iv_podcast_play);
        ivPlayNext = view.findViewById(R.id.iv_podcast_next);
        ivPlayPrevious = view.findViewById(R.id.iv_podcast_previous);
        ivForward = view.findViewById(R.id.iv_podcast_forward);
        ivRewind = view.findViewById(R.id.iv_podcast_rewind);
        playerProgressSeekbar = view.findViewById(R.id.player_progress_seekbar_podcast);
        tvCurrentPosition = view.findViewById(R.id.tv_podcast_current_duration);
        tvTotalDuration = view.findViewById(R.id.tv_podcast_total_duration_podcast);
        tvSongTitle = view.findViewById(R.id.tv_podcast_toolbar_title);
        tvSongSubTitle = view.findViewById(R.id.tv_podcast_toolbar_subtitle);
        similarPodcastRecyclerView = view.findViewById(R.id.rv_similar_podcast);
        ivPoster = view.findViewById(R.id.iv_poster_image_podcast);
        ivFavourite = view.findViewById(R.id.iv_podcast_fav);
        ivDownload = view.findViewById(R.id.iv_podcast_download);
        downloadProgress = view.findViewById(R.id.song_podcast_download_progress);
        dots_menu = view.findViewById(R.id.iv_podcast_more_vert);
        pbLoader = view.findViewById(R.id.pb_loader_music_player_podcast);
        collapsibleToolbar = view.findViewById(R.id.podcast_header_motion_layout);
        backparent = view.findViewById(R.id.backparent);
        llPromotionPopup = view.findViewById(R.id.promotion_pop_up);
        ivClosePopup = view.findViewById(R.id.iv_close_pop_up);
        ivPlayerNudge = view.findViewById(R.id.iv_player_nudge);
        motionLayout = view.findViewById(R.id.podcast_motionLayout);
        // The empty listener makes the root view clickable, so taps on blank areas are consumed
        // here instead of reaching views behind it.
        motionLayout.setOnClickListener(clickedView -> {

        });

        setClicksForPlayerControls();


        // The bar works in whole seconds: the receiver sets max and progress from milliseconds
        // divided by 1000, and seekTo below multiplies back, so a release at 75 seeks to 75000 ms.
        playerProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (tvCurrentPosition != null && seekBar != null) {
                    // Updates the time label live during a drag, before the player has actually
                    // moved.
                    tvCurrentPosition.setText(LocalisationUtility.getTimeString(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onScrubStarted = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so the next progress broadcast can move the bar again.
                onScrubStarted = false;

                if (logixMusicPlayerSDKController != null && playerProgressSeekbar != null) {
                    logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo(playerProgressSeekbar.getProgress() * 1000);
                }
                // Runs after the seek request and compares the new bar value with progress, which
                // still holds the last broadcast position because updates were skipped during the
                // drag.
                fireSkipPlayerAction();
            }
        });

        collapsibleToolbar.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                transitionStartId = startId;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // True when the header ended in a different state than it started from; the play
                // icon is refreshed after every completed transition.
                isTransitionEnd = transitionStartId != currentId;
                updatePausePlay();
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
    }

    /**
     * Every control here shares the fragment's onClick, which tells them apart by view id.
     */
    private void setClicksForPlayerControls() {

        ivBackBtn.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivPlayPrevious.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivRewind.setOnClickListener(this);
        ivFavourite.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        backparent.setOnClickListener(this);
        ivClosePopup.setOnClickListener(this);
        ivPlayerNudge.setOnClickListener(this);

    }

    /**
     * Weight 700 for the section heading and the title, 400 for the subtitle.
     */
    private void setFontsType() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSimilarPodcast);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvSongSubTitle);
    }

    @Override
    public void OnArtWorkClickListener(String positon) {

        // The position string from the adapter is parsed to index songPlaylist, which lines up
        // with contents including ad rows; the event goes out only once podcastDetails is loaded
        // with a title.
        if (podcastDetails != null &&
                !TextUtils.isEmpty("" + podcastDetails.getContentId()) &&
                !TextUtils.isEmpty(podcastDetails.getTitle())) {
            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                    MusicEventAnalytics.podcastItemsAlbumArtworkTappedEvent(songPlaylist.get(Integer.parseInt(positon)), podcastDetails,"podcast")
            ));
        }
    }

    @Override
    public void onClick(View view) {
        // The checks below are separate ifs, not else-ifs, and dispatch by view id; only next and
        // previous can return early.
        if (view.getId() == R.id.iv_back_podcast || view.getId() == R.id.backparent) {
            // Cleared before leaving, so other screens read the full player as closed.
            MusicPlayerConstants.isMusicFragmentOpen = false;
            requireActivity().onBackPressed();
        }

        if (view.getId() == R.id.iv_podcast_play) {
            if (logixMusicPlayerSDKController != null) {
                // After an automatic start the tap does not toggle: it replays the saved
                // last-played queue from index 0, or a one-song queue built from
                // currentPlayingMetadata when that saved queue is empty.
                if (MiniPlayerBase.isLastPlayedSongStartedAuto) {
                    ArrayList<Song> songQueue = new ArrayList<>();
                    if (MiniPlayerModel.getInstance().getLastPlayedSongQueue().isEmpty()) {
                        Song mSong = MusicPlayerUtility.createSongFromContentMetadata(MiniPlayerModel.getInstance().currentPlayingMetadata);
                        songQueue.add(mSong);
                    } else {
                        songQueue = MiniPlayerModel.getInstance().getLastPlayedSongQueue();
                    }
                    logixMusicPlayerSDKController.getMusicPlayerSDK().play(songQueue, 0);
                } else {
                    logixMusicPlayerSDKController.getMusicPlayerSDK().toggle();
                }
                // updatePausePlay reads the play state 100 ms after this call rather than at once.
                updatePausePlay();
                if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                    if (podcastDetails != null &&
                            !TextUtils.isEmpty(podcastDetails.getTitle()) &&
                            podcastDetails.getContentId() != 0) {
                        // The label is "play" when the SDK reports STATE_PAUSED at this point and
                        // "pause" for any other state.
                        ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(
                                MusicEventAnalytics.setPodcastPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, podcastDetails, logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PAUSED ? "play" : "pause", playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                        ));
                    }
                }
            }


        }
        if (view.getId() == R.id.iv_podcast_next) {
            isFromDeepLink = false;
            // Next and previous need a connection unless the opening item was downloaded;
            // otherwise the no-internet toast is shown.
            if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
                if (logixMusicPlayerSDKController != null) {
                    // A false result stops here with no flags set and no event sent; a null result
                    // is treated like success.
                    Boolean result = logixMusicPlayerSDKController.getMusicPlayerSDK().next();
                    if (result != null && !result) {
                        return;
                    }
                    if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                        if (podcastDetails != null &&
                                !TextUtils.isEmpty(podcastDetails.getTitle()) &&
                                podcastDetails.getContentId() != 0) {
                            // isFirstPlay makes the next STATE_PLAYING broadcast send a started
                            // event and isSongChanged makes the next STATE_IDLE send a stopped
                            // one; both are set only when podcastDetails is loaded.
                            isFirstPlay = true;
                            isSongChanged = true;
                            ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(
                                    MusicEventAnalytics.setPodcastPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, podcastDetails, "next", playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                            ));
                        }
                    }
                }
            } else {
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }


        }

        if (view.getId() == R.id.iv_podcast_previous) {
            isFromDeepLink = false;
            if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
                if (logixMusicPlayerSDKController != null) {
                    Boolean result = logixMusicPlayerSDKController.getMusicPlayerSDK().previous();
                    if (result != null && !result) {
                        return;
                    }
                    if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                        if (podcastDetails != null &&
                                !TextUtils.isEmpty(podcastDetails.getTitle()) &&
                                podcastDetails.getContentId() != 0) {
                            isFirstPlay = true;
                            isSongChanged = true;
                            ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(
                                    MusicEventAnalytics.setPodcastPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, podcastDetails, "previous", playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                            ));
                        }
                    }
                }
            } else {
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }


        }
        if (view.getId() == R.id.iv_podcast_fav) {
            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (contentId != null) {
                    // The heart flips at once, before the server answers. Success stores the new
                    // status; an error puts the previous image back and leaves status unchanged.
                    if (status == 1) {
                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                    } else {
                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                    }
                    if (status == 0) {
                        apisViewModel.callPodcastAddFav(contentId, typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    // status only changes while the fragment still holds a
                                    // context.
                                    if (context != null) {
                                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                        status = 1;
                                    }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite("podcast", MusicPlayerUtility.getEventContentDetails(context, "playlist_name"), "Added"));
                                    break;
                                case ERROR:
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                    break;
                                case LOADING:
                                    break;
                            }
                        });
                    } else {
                        apisViewModel.callPodcastRemFav(contentId, typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                        status = 0;
                                    }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite("podcast", MusicPlayerUtility.getEventContentDetails(context, "playlist_name"), "Removed"));

                                    break;
                                case ERROR:
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                    break;
                                case LOADING:
                                    break;
                            }
                        });
                    }
                }
            } else {
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }


        }

        if (view.getId() == R.id.iv_podcast_download) {
            // The download record is built from the current metadata, while the delete branch
            // works from contentId.
            ContentMetadata mSongPlaying = MiniPlayerModel.getInstance().currentPlayingMetadata;
            OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(mSongPlaying);
            // Either check counts: isSongDownloaded dates from onCreateView, and the offline
            // database check covers items downloaded since then.
            if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                // delete from download
                MusicPlayerHelperUtil.deleteSongFromDownload(requireContext(), contentId);
                // With downloadClicked false the download chain skips adding and only refreshes
                // the list after the delete.
                isDownloadOnlyOnWifi(offlineDLPojo, false, true);
            } else {
                // Marked as a "song" container, which the receiver's completed event later reports
                // as "download song".
                if (offlineDLPojo != null)
                    offlineDLPojo.setContainerType("song");
                // downloadFlag true records the source as "Download Icon".
                isDownloadOnlyOnWifi(offlineDLPojo, true, true);

            }
        }
        if (view.getId() == R.id.iv_podcast_forward) {
            // The jump is 15 seconds, in whole seconds. At 50 s of a 300 s episode, range is 285,
            // so it seeks to 65000 ms; at 290 s it seeks to the end, 300000 ms.
            int currentPosition = (int) logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition() / 1000;
            int totalDuration = (int) logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration() / 1000;
            int seekTime = 15;
            int range = totalDuration - seekTime;
            if (currentPosition > range) {
                currentPosition = totalDuration;
                logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo(currentPosition * 1000);
            }
            if (logixMusicPlayerSDKController != null && currentPosition < range) {
                currentPosition = currentPosition + seekTime;
                logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo(currentPosition * 1000);
            }
            if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                if (podcastDetails != null &&
                        !TextUtils.isEmpty(podcastDetails.getTitle()) &&
                        podcastDetails.getContentId() != 0) {
                    ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(
                            MusicEventAnalytics.setPodcastPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, podcastDetails, "skip forward", playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                    ));
                }
            }
        }

        if (view.getId() == R.id.iv_podcast_rewind) {
            // At 10 s the player goes back to 0; at 40 s it goes to 25 s, that is 25000 ms.
            int currentPosition = (int) logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition() / 1000;
            int seekTime = 15;
            if (currentPosition < seekTime) {
                currentPosition = 0;
                logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo(currentPosition);
            }
            if (logixMusicPlayerSDKController != null && currentPosition >= seekTime) {
                currentPosition = currentPosition - seekTime;
                logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo(currentPosition * 1000);
            }
            if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                if (podcastDetails != null &&
                        !TextUtils.isEmpty(podcastDetails.getTitle()) &&
                        podcastDetails.getContentId() != 0) {
                    ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(
                            MusicEventAnalytics.setPodcastPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, podcastDetails, "skip backward", playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                    ));
                }
            }
        }

        if (view.getId() == R.id.iv_close_pop_up) {
            // The close is remembered: the current soft-nudge track index becomes the closed index
            // and the counter restarts at 0; updatePausePlay reads both to decide when the nudge
            // may come back.
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues("podcast player nudge", "close", MusicPlayerUtility.getFreeUsageQuota()));

            ObtevikEvent.Companion.setClosedIndex(ObtevikEvent.Companion.getSoftNudgeTrackIndex());
            ObtevikEvent.Companion.setSoftNudgeTrackIndex(0);
            llPromotionPopup.setVisibility(View.GONE);
            ObtevikEvent.Companion.setPlayerUnderNudgeClose(true);
        }
        if (view.getId() == R.id.iv_player_nudge) {
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues("podcast player nudge", "clicked", MusicPlayerUtility.getFreeUsageQuota()));

            // Hands the shown plan identifier to the analytics helper and posts the string
            // "nudges_click" on the default EventBus, the same post used after download limit
            // checks below.
            ObtevikEvent.Companion.setNudgesPlanIdentifier(this.nudgePlanIdentifier);
            EventBus.getDefault().post("nudges_click");

        }


    }

    /**
     * Labels the drag by comparing the bar's new value with progress: from 60 s, a release at 90
     * sends "skip forward", and a release at 30 or back at 60 sends "skip backward".
     */
    private void fireSkipPlayerAction() {
        String action;
        if (progress < playerProgressSeekbar.getProgress())
            action = "skip forward";
        else
            action = "skip backward";

        // Uses setMusicPlayerEvents with mSongDetail, unlike the buttons, which use
        // setPodcastPlayerEvents with podcastDetails.
        ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(MusicEventAnalytics.setMusicPlayerEvents(MiniPlayerModel.getInstance().currentPlayingMetadata, mSongDetail, action, playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
        ));

    }

    /**
     * Last playback position in whole seconds from a progress broadcast; left alone while the user
     * drags.
     */
    private int progress = 0;

    /**
     * Handles both registered actions, "PlayerUpdates" and "DOWNLOAD_STATUS_CHANGED". The extras
     * checks below run for any intent, so one broadcast can pass through several branches.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String status = intent.getStringExtra("download_status");
                // Looked up before the branches so the completed event can report title, id,
                // source and container type.
                OfflineDLPojo offlineDLPojo = MusicPlayerHelperUtil.getOfflineDLContentDetails(PodcastPlayerFragment.this.context, contentId);

                // The icon changes only when the broadcast is for currentContentId, the item shown
                // on screen. The similar-episode list is refreshed for any started, completed or
                // failed id.
                if (status.equalsIgnoreCase("COMPLETED") || status.equalsIgnoreCase("STARTED") || status.equalsIgnoreCase("FAILED")) {
                    if (contentId.equals(currentContentId) && status.equalsIgnoreCase("STARTED")) {
                        ivDownload.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                    } else if (contentId.equals(currentContentId) && status.equalsIgnoreCase("COMPLETED")) {
                        ivDownload.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        ivDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_completed));
                    } else if (contentId.equals(currentContentId) && status.equalsIgnoreCase("FAILED")) {
                        ivDownload.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        ivDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_player_download));
                    }
                    // Runs for every started, completed or failed broadcast, whatever its id, so
                    // list rows stay current even for items not on screen.
                    refreshDataWithDownloadStates();

                    // Only downloads started from this screen's two sources are reported; the
                    // label is "download podcast episode" when the container type is "podcasts" or
                    // "110" and "download song" otherwise.
                    if (status.equalsIgnoreCase("COMPLETED") && MiniPlayerModel.getInstance().currentPlayingMetadata != null &&
                            offlineDLPojo != null && !TextUtils.isEmpty(offlineDLPojo.getTrackTitle()) && offlineDLPojo.getTrackId() != null && (Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") || Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon"))) {
                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                                !Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ? "download song" : "download podcast episode",
                                !Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ? "song" : "podcast",
                                offlineDLPojo.getTrackTitle(),
                                offlineDLPojo.getDownloadSource(),
                                "completed",
                                offlineDLPojo.getTrackId()));
                    }
                }
            }


            if (intent.hasExtra("MusicProgressInfo")) {
                Bundle songInfoBundle = intent.getExtras().getBundle("MusicProgressInfo");
                MusicProgressInfo musicProgressInfo = songInfoBundle.getParcelable("MusicProgressInfo");
                if (musicProgressInfo != null && !onScrubStarted) {
                    // Skipped during a drag. A duration of 185999 ms becomes a max of 185, and
                    // both times are shown through getTimeString.
                    int totalDuration = (int) musicProgressInfo.getDuration() / 1000;
                    progress = (int) musicProgressInfo.getCurrentPosition() / 1000;
                    playerProgressSeekbar.setMax(totalDuration);
                    playerProgressSeekbar.setProgress(progress);
                    tvCurrentPosition.setText(LocalisationUtility.getTimeString(progress));
                    tvTotalDuration.setText(LocalisationUtility.getTimeString(totalDuration));
                }
                if (songInfoBundle.containsKey("SONG_LIST_KEY")) {
                    // Kept for the three-dot sheet; a bundle without the key leaves the previous
                    // queue in place.
                    songArrayList = intent.getExtras().getBundle("MusicProgressInfo").getParcelableArrayList("SONG_LIST_KEY");
                }
            }

            if (intent.hasExtra("PlayerMessageType")) {
                if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerError) {
                    Bundle errorInfoBundle = intent.getExtras().getBundle("PlayerError");
                    String errorMsg = errorInfoBundle.getString("logixPlaybackEx");

                    // The failed event needs mSongDetail, so nothing is reported before
                    // triggerEvent has loaded details.
                    if (mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                        ObtevikEvent.Companion.musicFailed(MusicEventAnalytics.getMusicFailedEventValues(
                                MusicEventAnalytics.musicFailedEvent(MiniPlayerModel.getInstance().currentPlayingMetadata, EventPref.INSTANCE.getTab(context), mSongDetail, errorMsg, logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(), logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(), MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context)))
                        );
                    }


                    // A message containing "Unable to connect" gets the no-internet toast; any
                    // other message, empty or missing, gets the generic one.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (errorMsg.contains("Unable to connect")) {
                            if (context != null)
                                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                        } else {
                            if (context != null)
                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                        }
                    } else {
                        if (context != null)
                            MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                    }
                    MusicPlayerConstants.isRecentlyPlayedAdded = false;
                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnCompletion) {
                    // After completion the shared playing flag is cleared and the icon refreshed;
                    // isFirstPlay is set so a later restart sends a new started event.
                    MusicPlayerConstants.isMusicPlaying = false;
                    updatePausePlay();

                    if (mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                        isFirstPlay = true;

                        ObtevikEvent.Companion.musicStopped(MusicEventAnalytics.getMusicStoppedEventValues(
                                MusicEventAnalytics.musicStoppedEvent(
                                        MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                        MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                        MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                        MiniPlayerModel.getInstance().currentPlayingMetadata, mSongDetail,
                                        logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(),
                                        logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(),
                                        MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                        playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                        ));
                    }

                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                    if (intent.hasExtra("PlayerState")) {
                        int playerState = intent.getIntExtra("PlayerState", 0);
                        switch (playerState) {
                            case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                                updatePausePlay();
                                break;
                            case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                                MusicPlayerConstants.isMusicPlaying = true;
                                // A real play state ends the auto-started mode, so the play button
                                // toggles normally again.
                                MiniPlayerBase.isLastPlayedSongStartedAuto = false;
                                updatePausePlay();
                                if (isFirstPlay) {
                                    String eventSource;
                                    // The details source wins only when it is present and
                                    // non-empty and no player-action event is flagged; otherwise
                                    // the saved source is reused. Each choice is written back so
                                    // later stopped events send the same values.
                                    if (MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSource().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger()) {
                                        eventSource = MusicEventAnalytics.getDetailsSource().getSource();
                                    } else {
                                        eventSource = preferenceProvider.getMusicPlayerSource();
                                    }
                                    preferenceProvider.setMusicPlayerSource(eventSource);
                                    String eventSourceDetails;
                                    if (MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSourceDetail().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger()) {
                                        eventSourceDetails = MusicEventAnalytics.getDetailsSource().getSourceDetail();
                                    } else {
                                        eventSourceDetails = preferenceProvider.getMusicPlayerSourceDetails();
                                    }
                                    preferenceProvider.setMusicPlayerSourceDetails(eventSourceDetails);
                                    // Online, or for a downloaded item, the event waits for song
                                    // details through triggerEvent; otherwise it is sent at once
                                    // with whatever mSongDetail already holds.
                                    if (MusicPlayerUtility.isOnline(PodcastPlayerFragment.this.context) || isSongDownloaded) {
                                        triggerEvent(MiniPlayerModel.getInstance().currentPlayingMetadata);
                                    } else {
                                        preferenceProvider.setMusicPlayerSource(eventSource);
                                        preferenceProvider.setMusicPlayerSourceDetails(eventSourceDetails);
                                        ObtevikEvent.Companion.musicStarted(MusicEventAnalytics.getEventMusicStartedValues(
                                                MusicEventAnalytics.musicStartedEvent(
                                                        MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                                        MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                                        MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                                        MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                        mSongDetail,
                                                        MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false,
                                                        MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                                        playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                                        ));
                                    }

                                    // Cleared so one start of an item sends one started event;
                                    // later pause and resume cycles send no more.
                                    isFirstPlay = false;
                                }
                                break;
                            case LogixMusicPlayerSDKImpl.STATE_IDLE:
                                MusicPlayerConstants.isMusicPlaying = false;
                                updatePausePlay();
                                // Sends the stopped event for the old item after a user change,
                                // then clears the current metadata, so later checks that need
                                // currentPlayingMetadata are skipped until something sets it
                                // again.
                                if (isSongChanged && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && ((!TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && (!TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle()))))) {
                                    isSongChanged = false;

                                    ObtevikEvent.Companion.musicStopped(MusicEventAnalytics.getMusicStoppedEventValues(
                                            MusicEventAnalytics.musicStoppedEvent(
                                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                                    MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                                    MiniPlayerModel.getInstance().currentPlayingMetadata, mSongDetail,
                                                    logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(),
                                                    logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(),
                                                    MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                                    playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                                    ));
                                    MiniPlayerModel.getInstance().currentPlayingMetadata = null;

                                }
                                break;

                        }
                    }
                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {

                    if (intent.hasExtra("requestedInfo")) {
                        Bundle songInfo = intent.getExtras().getBundle("requestedInfo");
                        if (songInfo.containsKey("CURRENT_SONG_KEY")) {
                            Song currentPlayingItem = songInfo.getParcelable("CURRENT_SONG_KEY");
                            currentPlayingSongDetails = currentPlayingItem;
                            ContentMetadata currentContentMetaData = MusicPlayerUtility.createContentMetadataFromSong(currentPlayingItem);
                            // When the player reports a current song other than contentId, the
                            // screen follows it: new id, details fetch, current metadata, header
                            // and saved copy. contentId must be non-null here.
                            if (!contentId.equalsIgnoreCase(currentContentMetaData.getContentId())) {
                                contentId = currentContentMetaData.getContentId();
                                getPodcastDetails();
                                MiniPlayerModel.getInstance().currentPlayingMetadata = currentContentMetaData;
                                updateViews(currentContentMetaData);
                                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, currentContentMetaData);
                            }
                        }
                    }

                }
            }


        }
    };


    /**
     * Starts songPlaylist at position, which lines up with contents including ad rows, then makes
     * the tapped track current. contentId is first taken from the track and then from the metadata
     * built from it.
     */
    private void play(PodcastTrack podcastTrack, int position) {
        logixMusicPlayerSDKController.getMusicPlayerSDK().play(songPlaylist, position);
        contentId = String.valueOf(podcastTrack.getContentId());
        ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromPodcastTrack(podcastTrack);
        if (contentMetadata != null) {
            MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetadata);
            MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetadata;
            contentId = contentMetadata.getContentId();
            isFirstPlay = true;
            updateViews(contentMetadata);
            // Reloads similar episodes for the new id without adding them to the queue.
            getSimilarPodcastEpisodes(false);

        }

    }


    @Override
    public void onSongItemClicked(String positon) {
        // isSongChanged is set just before the check, so only the other conditions decide whether
        // the stopped event for the previous item goes out.
        isSongChanged = true;
        if (logixMusicPlayerSDKController != null) {

            if (contents != null && contents.size() > 0) {

                if (isSongChanged && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                    isSongChanged = false;

                    // Saves the previous item's title as playlist name, "0" as playlist id and
                    // "downloads" or "podcast" as type, so the stopped event carries this context.
                    MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle(), "playlist_name");
                    MusicPlayerUtility.saveEventContentDetails(context, "0", "playlist_id");
                    MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : "podcast", "pType");

                    // Sent before play runs, so it still reports the old item's position and
                    // duration.
                    ObtevikEvent.Companion.musicStopped(MusicEventAnalytics.getMusicStoppedEventValues(
                            MusicEventAnalytics.musicStoppedEvent(
                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                    MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                    MiniPlayerModel.getInstance().currentPlayingMetadata,
                                    mSongDetail,
                                    logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(),
                                    logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(),
                                    MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                    playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                    ));

                }

                contentId = String.valueOf(contents.get(Integer.parseInt(positon)).getContentId());
                // The favourite lookup uses the tapped track's id before play changes the current
                // item.
                getPodcastFavContentStatus(contentId, typeId);
                play(contents.get(Integer.parseInt(positon)), Integer.parseInt(positon));
                currentPlayingSongPosition = Integer.parseInt(positon);
                updateViews(MiniPlayerModel.getInstance().currentPlayingMetadata);
            }
        }

    }


    /**
     * Plays one item as a single-song queue and makes it current. The saved playlist context is
     * replaced only when it is empty, "na", a song, radio or this screen's type, so a context
     * saved by another playlist is kept.
     */
    public void play(ContentMetadata contentMetaData) {

        //set Details of Playlist
        if (MusicPlayerUtility.getEventContentDetails(context, "playlist_name").isEmpty()
                || MusicPlayerUtility.getEventContentDetails(context, "playlist_name").equalsIgnoreCase("na")
                || MusicPlayerUtility.getEventContentDetails(context, "pType").equalsIgnoreCase("song")
                || MusicPlayerUtility.getEventContentDetails(context, "pType").equalsIgnoreCase(typeId)
                || MusicPlayerUtility.getEventContentDetails(context, "pType").equalsIgnoreCase("radio")) {
            MusicPlayerUtility.saveEventContentDetails(context, contentMetaData.getTitle(), "playlist_name");
            MusicPlayerUtility.saveEventContentDetails(context, contentMetaData.getContentId(), "playlist_id");
            MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : typeId, "pType");
        }

        mSong = MusicPlayerUtility.createSongFromContentMetadata(contentMetaData);

        ArrayList<Song> temp_list = new ArrayList<>();
        temp_list.add(mSong);
        logixMusicPlayerSDKController.getMusicPlayerSDK().play(temp_list, 0);
        contentId = contentMetaData.getContentId();
        // The details response also redraws the header once it arrives, on top of the redraw
        // below.
        getPodcastDetails();

        //save to shared pref
        MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetaData);

        MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetaData;
        contentId = contentMetaData.getContentId();
        isFirstPlay = true;
        updateViews(contentMetaData);
        // Loads similar episodes for the new id without adding them to the player's queue.
        getSimilarPodcastEpisodes(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Steps run in a fixed order: context and metadata first, then the SDK controller, which
        // initialiseView's listeners and updatePausePlay read, then the views, then playback or a
        // redraw, then the adapter, and only then the network calls and the receiver.
        View view = inflater.inflate(R.layout.fragment_podcast_playback, container, false);
        // Posts StickyBannerEvent(false) on the EventBus as soon as the layout is inflated.
        EventBus.getDefault().post(new StickyBannerEvent(false));
        preferenceProvider = new PreferenceProvider(requireContext());
        context = getContext();
        Bundle args = getArguments();
        // contentMetadataFromNavigator must be set through getInstance or setContentMetaData
        // before the view is created, or come back from the saved state when the screen is made
        // anew. The arguments must hold "type_id", because equalsIgnoreCase is called on it below.
        if (contentMetadataFromNavigator == null && savedInstanceState != null) {
            contentMetadataFromNavigator = (ContentMetadata) savedInstanceState.getSerializable("content_metadata");
        }
        contentId = contentMetadataFromNavigator.getContentId();
        // The metadata becomes the current item before any later step reads
        // currentPlayingMetadata.
        MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetadataFromNavigator;
        typeId = args.getString("type_id");
        shouldPlay = args.getBoolean("should_play");
        try {
            isFromDeepLink = args.getBoolean("from_deep_linking");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked once here; downloads that finish later are caught by the database check in
        // onClick.
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        if (typeId.equalsIgnoreCase("110"))
            typeId = "podcast_track";

        if (typeId.equalsIgnoreCase("109"))
            typeId = "podcast_album";

        apisViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        initializeLogixMusicPlayer();
        initialiseView(view);
        setFontsType();

        // Starts playback directly only when not opened by a deep link; a deep link waits for the
        // details response, which reads shouldPlay.
        if (shouldPlay && !isFromDeepLink) {
            play(MiniPlayerModel.getInstance().currentPlayingMetadata);
        } else
            updateViews(MiniPlayerModel.getInstance().currentPlayingMetadata);

        createRecyclerView();

        // The original "type_id" argument is read again because typeId has already been rewritten;
        // only "110" appends the similar episodes to the current queue.
        if (TextUtils.isEmpty(typeId))
            getSimilarPodcastEpisodes(false);
        else
            getSimilarPodcastEpisodes("110".equalsIgnoreCase(args.getString("type_id")));

        getPodcastFavContentStatus(contentId, typeId);
        getPodcastDetails();

        // Registered here and removed in onDestroyView, so the receiver only runs while the views
        // it updates exist.
        IntentFilter filter = new IntentFilter("PlayerUpdates");
        filter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                mMessageReceiver, filter);

        // The mini controller is hidden while this full player is on screen.
        MiniPlayerModel.getInstance().showPlayerMiniController(false);
        dots_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet gets the queue from the last progress broadcast, the song from the
                // last queue reply and the last tapped position; downloads chosen in it come back
                // through onDownloadSongButtonClicked.
                downloadSource = "3 dots";
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("songQueue", songArrayList);
                bundle.putParcelable("currentSong", currentPlayingSongDetails);
                bundle.putInt("position", currentPlayingSongPosition);
                podcastPlaybackBottomsheetFragment = new PodcastPlaybackBottomsheetFragment(String.valueOf(contentId), getContext(), getViewLifecycleOwner(), pbLoader, MiniPlayerModel.getInstance().currentPlayingMetadata, PodcastPlayerFragment.this);
                podcastPlaybackBottomsheetFragment.setArguments(bundle);
                podcastPlaybackBottomsheetFragment.setDownloadSongButtonClickListener(PodcastPlayerFragment.this::onDownloadSongButtonClicked);
                podcastPlaybackBottomsheetFragment.show(getParentFragmentManager(), getTag());

            }
        });

        updatePausePlay();

        return view;
    }

    @Override
    public void onDestroy() {
        try {
            // Sends a stopped event only when nothing is playing as the fragment is destroyed and
            // song details were loaded; any failure is ignored so super.onDestroy always runs.
            if (!MusicPlayerConstants.isMusicPlaying && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                ObtevikEvent.Companion.musicStopped(MusicEventAnalytics.getMusicStoppedEventValues(
                        MusicEventAnalytics.musicStoppedEvent(
                                MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                MiniPlayerModel.getInstance().currentPlayingMetadata, mSongDetail,
                                logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(),
                                logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(),
                                MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                ));
            }
        } catch (Throwable e) {

        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {

        try {
            List<String> activeF = new ArrayList<>();
            // Posts the class names of the fragments still held by the activity's manager on the
            // EventBus, leaving out Glide's SupportRequestManagerFragment.
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SupportRequestManagerFragment) {
                    continue;
                } else {
                    activeF.add(fragment.getClass().getSimpleName());
                }
            }
            EventBus.getDefault().post(activeF);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Unregistered here to match the registration in onCreateView, before the views it updates
        // go away.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onMenuItemClicked(String position) {
        // Opens the options sheet for the tapped episode with that episode's own metadata and the
        // full songPlaylist; downloads chosen there return through onDownloadSongButtonClicked.
        podcastBottomSheetFragment = new PodcastBottomSheetFragment(contents.get(Integer.parseInt(position)).getContentId() + "", getContext(), getViewLifecycleOwner(), pbLoader, MusicPlayerUtility.createContentFromPodcastTrack(contents.get(Integer.parseInt(position))), songPlaylist);
        podcastBottomSheetFragment.setDownloadSongButtonClickListener(PodcastPlayerFragment.this::onDownloadSongButtonClicked);
        podcastBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    public void updatePausePlay() {
        // Refreshes the icon and under-player nudge 100 ms after the call, on the main thread, and
        // only if the view still exists; states other than playing or paused leave the icon
        // unchanged.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (ivPlay == null || getView() == null) return;
            PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
            if (logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PLAYING) {
                ivPlay.setImageResource(R.drawable.lg_ic_pause);
                // Nudge checks run only while playing; each failed check returns and leaves the
                // popup as it is.
                if (!preferenceProvider.isShowNudges()) return;
                if (!preferenceProvider.isShowUnderPlayerNudges()) return;

                // Skipped when the user closed the nudge at the current soft-nudge track index.
                if (ObtevikEvent.Companion.getClosedIndex() == ObtevikEvent.Companion.getSoftNudgeTrackIndex()) return;
                // The popup is filled only while it is hidden and ads are allowed, so a visible
                // nudge is not reloaded on every state change.
                if (llPromotionPopup.getVisibility() == View.GONE && preferenceProvider.canShowAds()) {
                    userNudgesData = new Gson().fromJson(preferenceProvider.getUserNudgesData(), UserNudgesData.class);
                    if (userNudgesData == null) return;
                    String imageUrl = userNudgesData.getPlayer_screen() != null && userNudgesData.getPlayer_screen()
                            .getImage_url() != null ? userNudgesData.getPlayer_screen().getImage_url() : "";
                    if (imageUrl.isEmpty()) return;
                    Glide.with(requireContext())
                            .load(imageUrl)
                            .into(ivPlayerNudge);
                    nudgePlanIdentifier = userNudgesData.getPlayer_screen().getPlan_identifier() != null ? userNudgesData
                            .getPlayer_screen().getPlan_identifier() : "";

                    // With a setting of 0, or no close yet, the nudge shows. Otherwise it shows
                    // only on a nonzero multiple: with 3 and a closed nudge, index 6 shows while 4
                    // and 0 hide. The first test also keeps the modulo from running with 0.
                    if (AdConfigProvider.INSTANCE.whenToShowSoftNudgeUnderAudioPlayer() == 0 || !ObtevikEvent.Companion.isPlayerUnderNudgeClose()) {
                        ObtevikEvent.Companion.setPlayerUnderNudgeClose(false);
                        llPromotionPopup.setVisibility(View.VISIBLE);
                    } else if (ObtevikEvent.Companion.getSoftNudgeTrackIndex() % AdConfigProvider.INSTANCE.whenToShowSoftNudgeUnderAudioPlayer() == 0 && ObtevikEvent.Companion.getSoftNudgeTrackIndex() != 0) {
                        ObtevikEvent.Companion.setPlayerUnderNudgeClose(false);
                        llPromotionPopup.setVisibility(View.VISIBLE);
                    } else {
                        llPromotionPopup.setVisibility(View.GONE);
                    }

                    if (preferenceProvider.isPlayerNudgeCrossIconVisible())
                        ivClosePopup.setVisibility(View.VISIBLE);
                    else ivClosePopup.setVisibility(View.GONE);

                    // May replace the image and plan identifier with a quota or audio-quality
                    // banner, and sends the viewed event at most once.
                    updateUnderPlayerNudge(userNudgesData);
                }
            } else if (logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PAUSED) {
                ivPlay.setImageResource(R.drawable.lg_ic_play);
            }
        }, 100);
    }

    /**
     * Loads song details for the item and keeps them in mSongDetail for later stopped and failed
     * events, resolves the event source as the receiver does, then sends the started event; an
     * error sends nothing.
     */
    private void triggerEvent(ContentMetadata contentMetadata) {
        if (context != null) {
            String contentId = contentMetadata.getContentId();
            if (contentId != null) {
                apisViewModel.callSongDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            mSongDetail = resource.getData();
                            String eventSource;
                            if (MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSource().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger()) {
                                eventSource = MusicEventAnalytics.getDetailsSource().getSource();
                            } else {
                                eventSource = preferenceProvider.getMusicPlayerSource();
                            }
                            preferenceProvider.setMusicPlayerSource(eventSource);
                            String eventSourceDetails;
                            if (MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSourceDetail().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger()) {
                                eventSourceDetails = MusicEventAnalytics.getDetailsSource().getSourceDetail();
                            } else {
                                eventSourceDetails = preferenceProvider.getMusicPlayerSourceDetails();
                            }
                            preferenceProvider.setMusicPlayerSourceDetails(eventSourceDetails);

                            ObtevikEvent.Companion.musicStarted(MusicEventAnalytics.getEventMusicStartedValues(
                                    MusicEventAnalytics.musicStartedEvent(
                                            MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                            MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                            MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context),
                                            contentMetadata, mSongDetail,
                                            contentMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, contentMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                                            playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())
                            ));
                            break;
                        case ERROR:
                            break;
                    }

                });
            }
        } else if (context != null)
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
    }


    public void initializeLogixMusicPlayer() {
        // Fetches the shared controller instance for this context; every player call in the class
        // goes through it.
        logixMusicPlayerSDKController = LogixMusicPlayerSDKController.Companion.getInstance(context);
    }

    /**
     * Redraws the header, heart, download icon and poster for one item. Any exception, such as
     * from a null image URL, is logged and the rest of the redraw is skipped.
     */
    private void updateViews(ContentMetadata contentMetaData) {
        try {
            // Paints the heart from the previous status first; the lookup started next repaints it
            // for this item.
            if (status == 0)
                ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
            else
                ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            getPodcastFavContentStatus(contentMetaData.getContentId(), contentMetaData.getTypeid());
            // Set here so the receiver can match later download broadcasts to the item on screen.
            currentContentId = contentMetaData.getContentId();

            updateDownloadIcon(contentMetaData.getContentId());

            if (TextUtils.isEmpty(contentMetaData.getTitle())) {
                tvSongTitle.setText(contentMetaData.getTitle());
            } else {
                tvSongTitle.setText(contentMetaData.getTitle());
            }
            // The subtitle shows the album name, falling back to the artist name when it is empty.
            if (TextUtils.isEmpty(contentMetaData.getAlbumName())) {
                tvSongSubTitle.setText(contentMetaData.getArtistName());
            } else {
                tvSongSubTitle.setText(contentMetaData.getAlbumName());
            }

            MultiTransformation transformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
            RequestOptions options = new RequestOptions();
            options.transform(transformation);
            // A URL ending in "&size=Large" is loaded as "&size=Small"; URLs without "Large" are
            // used as they are.
            String strImageUrl = contentMetaData.getImage200().contains("Large") ? contentMetaData.getImage200().replace("&size=Large", "&size=Small") : contentMetaData.getImage200();
            GlideApp.instance(context).load(strImageUrl).placeholder(R.drawable.lg_ic_default_placeholder_poster).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).into(ivPoster);

            // The shown title and the current item's id become the saved playlist name and id read
            // by later events.
            MusicPlayerUtility.saveEventContentDetails(context, tvSongTitle.getText().toString(), "playlist_name");
            MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId(), "playlist_id");

        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViews " + e.getCause() + " , " + e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Re-reads the favourite flag when the playback sheet reports a back press, so the heart
        // matches the server.
        getPodcastFavContentStatus(contentId, typeId);
    }

    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean downloadClicked) {
        // Downloads requested from either bottom sheet take the same path as the icon, with
        // downloadFlag false so the source is recorded as "3 dots".
        isDownloadOnlyOnWifi(offlineDLPojo, downloadClicked, false);

    }

    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean downloadClicked, Boolean downloadFlag) {
        // Gates a download on connectivity and the wifi-only setting; offline it shows a toast and
        // nothing else happens. With the setting on, onDownloadSongClicked runs only when the
        // network is reported as "WIFI".
        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI"))
                    connectedThrough = "Wifi";
                else
                    connectedThrough = "Mobile";

                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, downloadClicked, downloadFlag);
                } else {
                    DownloadOverMobileBottomSheetFragment downloadOverMobileBottomSheetFragment = new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                onDownloadSongClicked(offlineDLPojo, downloadClicked, downloadFlag);
            }
        } else {
            Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean downloadClicked, Boolean byPassFlag) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());

        // Records the source, sends a "clicked" event, then either adds the download for users
        // allowed to download, posts "FREE_USER_CLICK_DOWNLOAD" when the audio quality is not
        // supported, or goes through the threshold API.
        downloadSource = byPassFlag ? "Download Icon" : "3 dots";

        // A null record skips the event and the source but is still passed on.
        if (offlineDLPojo != null) {
            offlineDLPojo.setDownloadSource(downloadSource);
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                    "download podcast episode", "podcast", offlineDLPojo.getTrackTitle(),
                    downloadSource, "clicked", offlineDLPojo.getTrackId()));
        }
        if (downloadClicked) {
            if (preferenceProvider.canUserDownload()) {
                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            } else if (preferenceProvider.isAudioQualityNotSupported()) {
                EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
                return;
            } else {
                nonUserDownloadClick(offlineDLPojo);
                return;
            }
        }
        // Reached after a direct add or a delete; the two early returns skip it, and
        // nonUserDownloadClick refreshes on its own.
        refreshDataWithDownloadStates();
    }

    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        // Sends the saved download count, "0" when none is saved, and stores the free limit from
        // the reply.
        String count = preferenceProvider.getDownloadThresholdCount() == null ? "0" : preferenceProvider.getDownloadThresholdCount();
        apisViewModel.callUpdateDownloadThresholdCount(count)
                .observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            GetDownloadThresholdModel getDownloadThresholdModel = resource.getData();
                            String message = getDownloadThresholdModel.getResponse().getMessage();
                            preferenceProvider.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));
                            // The exact message "Download limit already reached." only posts the
                            // nudge; any other reply saves the new count, adds the download and
                            // also posts the nudge with the DOWNLOAD plan.
                            if (message.equals("Download limit already reached.")) {
                                ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                                EventBus.getDefault().post("nudges_click");
                            } else {
                                preferenceProvider.setDownloadThresholdCount(String.valueOf(resource.getData().getResponse().getCount()));
                                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                                ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                                EventBus.getDefault().post("nudges_click");
                            }
                            refreshDataWithDownloadStates();
                            break;
                        case ERROR:
                            break;
                        case LOADING:

                            break;
                    }
                });
    }

    private void updateDownloadIcon(String contentId) {
        try {
            // Resets the icon to the plain download image, then applies the stored state:
            // COMPLETED and IN_QUEUE swap the image, STARTED shows the spinner instead. An empty
            // id leaves the views untouched, and exceptions are ignored.
            if (!contentId.isEmpty()) {
                ivDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_player_download));
                ivDownload.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.GONE);

                OfflineDLPojo track = LogixMusicPlayerSDKController.Companion.getInstance(requireContext()).getMusicPlayerSDK().getSong(contentId);

                if (track != null) {
                    if (track.getDlState().equalsIgnoreCase("COMPLETED")) {
                        ivDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_completed));
                        ivDownload.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                    } else if (track.getDlState().equalsIgnoreCase("IN_QUEUE")) {
                        ivDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_in_queue));
                        ivDownload.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                    } else if (track.getDlState().equalsIgnoreCase("STARTED")) {
                        ivDownload.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    private void refreshDataWithDownloadStates() {
        // Restamps each row's state from the download database before the adapter redraws.
        addDownloadFlagsToTracks(contents);
        // contents already holds its ad placeholders.
        similarPodcastListAdapter.changeData(contents);
        similarPodcastListAdapter.notifyDataSetChanged();
    }

    private void addDownloadFlagsToTracks(List<PodcastTrack> contents) {
        for (int i = 0; i < contents.size(); i++) {
            // Looked up by content id; when there is no record the state is set to null, so a
            // deleted download loses its old mark.
            OfflineDLPojo dbTrack = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(contents.get(i).getContentId()));
            if (dbTrack != null) {
                contents.get(i).setDownloadState(dbTrack.getDlState());
            } else {
                contents.get(i).setDownloadState(null);
            }
        }
    }

    public void setContentMetaData(ContentMetadata contentMetaData) {
        // Has to be called before the view is created, as getInstance does.
        this.contentMetadataFromNavigator = contentMetaData;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "content_metadata" key that onCreateView reads back.
        outState.putSerializable("content_metadata", contentMetadataFromNavigator);
    }

    private void updateUnderPlayerNudge(UserNudgesData userNudgesData) {
        // When isUserEnable3030 is on, swaps in the quota-expired banner if the saved minutes left
        // equal "0", otherwise the audio-quality banner; a missing part gives an empty URL and
        // plan identifier.
        if (MiniPlayerModel.getInstance().isUserEnable3030()) {
            boolean isQuotaExpired = preferenceProvider.getMusicStreamedMinutesLeft().equalsIgnoreCase("0");
            String imageUrl;
            if (isQuotaExpired) {
                imageUrl = userNudgesData.getPodcast_player_quota_expired() == null || userNudgesData.getPodcast_player_quota_expired().getImage_url() == null ? "" : userNudgesData.getPodcast_player_quota_expired().getImage_url();
                nudgePlanIdentifier = userNudgesData.getPodcast_player_quota_expired() != null && userNudgesData.getPodcast_player_quota_expired().getPlan_identifier() != null ? userNudgesData.getPodcast_player_quota_expired().getPlan_identifier() : "";
            } else {
                imageUrl = userNudgesData.getAudio_quality_banner() == null || userNudgesData.getAudio_quality_banner().getImage_url() == null ? "" : userNudgesData.getAudio_quality_banner().getImage_url();
                nudgePlanIdentifier = userNudgesData.getAudio_quality_banner() != null && userNudgesData.getAudio_quality_banner().getPlan_identifier() != null ? userNudgesData.getAudio_quality_banner().getPlan_identifier() : "";
            }
            Glide.with(requireContext())
                    .load(imageUrl)
                    .into(ivPlayerNudge);
        }
        // The viewed event goes out only while the isPodcastPlayerDisplayed flag is unset, and
        // setting it stops repeats.
        if (!ObtevikEvent.Companion.isPodcastPlayerDisplayed()) {
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues("podcast player nudge", "viewed", MusicPlayerUtility.getFreeUsageQuota()));
            ObtevikEvent.Companion.setPodcastPlayerDisplayed(true);
        }
    }
}
