/*
 * Drives the full-screen music player: it shows the current track's artwork, title, artists,
 * progress, lyrics, favourite and download state, and passes play, pause, seek, next, previous,
 * shuffle and repeat actions to the player SDK controller. Player progress, state changes, errors,
 * queue replies and download status arrive through one local broadcast receiver, registered in
 * onCreateView and unregistered in onDestroyView. Song details, favourites, similar songs and
 * download quotas come from ApisViewModel calls observed on the view lifecycle. The
 * MiniPlayerModel singleton and the static MusicPlayerConstants flags hold the playing metadata
 * and the play, shuffle and repeat state that other screens share. Audio ads, image overlay ads
 * and upsell nudges are woven into playback, and analytics events fire at play, stop, skip and
 * interaction points.
 */
package com.obtevik.playerui.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieDrawable;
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
import com.obtevik.playerui.adapter.SimilarSongsListAdapter;
import com.obtevik.playerui.interfaces.CallertuneListener;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.SongList;
import com.obtevik.playerui.model.StickyBannerEvent;
import com.obtevik.playerui.model.TaggedVideo;
import com.obtevik.playerui.model.UserNudgesData;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerBase;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.customui.CollapsibleToolbar;
import com.obtevik.playerui.ui.customui.ScrollView;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.CommonUtils;
import com.obtevik.playerui.utils.ExtensionsKt;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.LOGIX_LOG;
import com.obtevik.playerui.utils.LRClyricParser;
import com.obtevik.playerui.utils.LocalisationUtility;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.ZaltetraCommonUtils;
import com.obtevik.playerui.utils.UserPlaylistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener;
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener;
import zaltetra.android.sdk.SDK.ZaltetraAd;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * The fragment implements the adapter, bottom-sheet and DetailsSource callbacks itself, so list
 * taps, row menu taps, sheet back presses and download requests all come back here. Through
 * DetailsSource it reports where playback was started from. getSource and getSourceDetail return
 * "na" until a similar song is tapped; after that they return "similar songs" and the title that
 * was playing before the tap.
 */
@SuppressWarnings("ALL")
public class MusicPlayerFragment extends CallerTuneBaseFragment
        implements SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener,
        View.OnClickListener, SimilarSongsListAdapter.OnSongListItemClickListener
        , SimilarSongsListAdapter.OnMenuItemClickListener, PlayBackMenuBottomSheetFragment.OnBackPressedListener, SimilarSongsListAdapter.OnArtWorkClickListener, DetailsSource {

    private static final String TAG = MusicPlayerFragment.class.getSimpleName();
    /**
     * These public static flags outlive any one instance. Other screens set them before this
     * screen opens, and they are cleared when consumed. The mini-player flag is reset in
     * onDestroy, the external-play flag in onCreateView, and the external-next flag once the
     * similar list has loaded.
     */
    public static boolean isMusicPlayerOpendFromMiniPlayer = false;
    public static boolean isMusicPlayerPlayFromExternalMiniPlayer = false;
    public static boolean isMusicPlayerNextFromExternalMiniPlayer = false;
    /**
     * Set as a pair when the under-player nudge is tapped. While set, onCreateView and the
     * deep-link path start no audio ad and do not replay the song. The next updateViews call shows
     * the stored metadata in place of the one passed in, then clears both. onDestroy also clears
     * them.
     */
    public static boolean isMusicUnderPlayerNudgeClicked = false;
    public static ContentMetadata contentMetaDataOnNudgeClicked = null;
    /**
     * Override sizes Glide uses in updateViews when only the 500 or 200 artwork is present; the
     * 800 image is loaded at a fixed 800 x 800.
     */
    public int posterWidth = 500;
    public int posterHeight = 500;
    /**
     * Override size used by updateViewsFromNav when only the 200 image is present.
     */
    public int listIconWidth = 200;
    public int listIconHeight = 200;
    /**
     * Kept so the sheet stays reachable after dots_menu creates it; it receives this fragment as
     * its back-press listener.
     */
    public PlayBackMenuBottomSheetFragment playbackMenuBottomSheetFragment;
    /**
     * The queue the player reports in an OnRequestedCurrentQueue reply; dots_menu passes it to the
     * playback menu as "songQueue". Stays null until such a reply arrives or
     * playFromLastPlayedSong creates an empty list.
     */
    public ArrayList<Song> songArrayList;
    public LinearLayout viewLyrics;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;
    /**
     * Created in createRecyclerView over the same list object as contents. Later calls swap data
     * through changeData and notifyDataSetChanged.
     */
    public SimilarSongsListAdapter songAdapter;
    public AppCompatImageView ivTimer;
    /**
     * Written by getInstance and read once in onCreateView to seed contentId and the shared
     * current metadata. A later getInstance call overwrites it for the next instance.
     */
    private static ContentMetadata contentMetadataFromNavigator;
    private ImageView ivBackBtn, ivPlay, ivPlayNext, ivPlayPrevious, ivShuffle, ivRepeat, ivFavourite;
    private SeekBar playerProgressSeekbar;
    private TextView tvCurrentPosition, tvTotalDuration, tvSongTitle, tvSongSubTitle;
    private RecyclerView similarSongsRecyclerView;
    private ImageView ivCallerTune, ivPlayMusicVideo, ivAddToPlaylist, ivSongDownload, ivPoster;
    private TextView tvCallerTune, tvPlayMusicVideo, tvAddToPlaylist, tvSimilarSong, tvViewLyrics, tvWatchVideo;
    private ImageView lyricsBg;
    private View lyricsVideoGap;
    private CollapsibleToolbar collapsibleToolbar;
    private Context context;
    private LinearLayout llPlayMusicVideo, setAsCallerTune, llAddToPlaylist;
    /**
     * Becomes true when a collapse transition ends in a state other than the one it started from,
     * and false when it returns to its start state.
     */
    private boolean isTransitionEnd = false;
    /**
     * Set by fireSkipPlayerAction after the user drops the seek thumb. The next progress broadcast
     * reads it to start the image-ad timer, then clears it, so one drag starts the timer at most
     * once.
     */
    private boolean isSeekbarDrag = false;
    private int transitionStartId = 0;

    /**
     * True only when onCreateView asked for an audio ad at startup. playSongAfterAudioAds reads it
     * to choose between resuming the opened song and the last-played queue, then clears it.
     */
    private boolean isAdStartup;
    private ProgressBar pbLoader, songDownloadProgress;
    private SongDetail mSongDetail;
    private ImageView dots_menu;
    private ApisViewModel apisViewModel;
    /**
     * True while the user drags the seekbar. Progress broadcasts then leave the seekbar and time
     * labels alone, so the thumb is not pulled back under the finger.
     */
    private boolean onScrubStarted = false;
    /**
     * Id of the song this screen is showing. play, getSongDetail, the queue reply and list taps
     * update it, and the favourite, download and similar-songs calls are keyed on it. It starts as
     * "" when no navigator metadata was given.
     */
    private String contentId = "";
    /**
     * Index in songPlaylist, with ads excluded, of the last tapped similar song; handed to the
     * playback menu as "position".
     */
    private int currentPlayingSongPosition = 0;
    /**
     * The similar-song list exactly as the adapter shows it. When ads are allowed it includes
     * placeholder Content entries flagged isAdTrack, so any index coming from the adapter must be
     * mapped through getSongActualPosition before it indexes songPlaylist.
     */
    private List<Content> contents = new ArrayList<>();
    /**
     * Read from the "should_play" argument; decides whether the opened song starts on its own or
     * is only displayed.
     */
    private boolean shouldPlay = false;
    private TextView tvNoDataAvailable;
    private Song currentPlayingSongDetails;
    private ConstraintLayout constraintPoster;
    /**
     * Song queue built from the non-ad entries of contents, in the same order. This is what the
     * SDK receives, so its indices skip ad rows.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    private String typeId;
    private LinearLayout backparent;
    /**
     * Map from whole-second strings to lyric lines, as returned by the LRC worker. The receiver
     * looks up the current second in it.
     */
    private Map<String, Object> lrcKeymap = new LinkedHashMap<>();
    /**
     * Buffer for plain-text lyrics. clearCurrentLyricsData and updateViews empty it, and
     * showLyrics(String) shows it only when it is not empty.
     */
    private StringBuilder lyrics_str_bld = new StringBuilder();
    private ScrollView lyrics_scrollvw;
    private TextView lyrics_view;
    private ImageView down_arrow;
    private ImageView keyboard_arrow_up_icon;
    private CardView lyrics_cardview_bg;
    /**
     * True once a timed LRC file has been requested for the current song. showLyrics(String) then
     * follows lrcKeymap by second instead of showing plain text.
     */
    private boolean isLrcFileToDl = false;
    private RelativeLayout controls;
    private TextView tvTimeLeft;
    private boolean isSongDownloaded = false;
    private boolean isFromDeepLink = false;
    /**
     * Whole seconds from the last progress broadcast. fireSkipPlayerAction compares progress with
     * the dropped seekbar value to label the skip, and fireSetCallertune sends both values.
     */
    private int duration = 0, progress = 0;
    private String playlistId;
    private RelativeLayout rlFullPLayerTimer;
    private LinearLayoutCompat llPromotionPopup;
    private AppCompatImageView ivClosePopup;
    private AppCompatImageView ivPlayerNudge;
    private CoordinatorLayout motionLayout;
    /**
     * Set in onImageAdHide and cleared on a track's first play. While true, a freshly loaded
     * overlay ad is not placed over the poster.
     */
    private boolean isShowPlayerAd = false;
    /**
     * Set when the tagged music video is opened. The next updateViews call clears it and replays
     * the song stored in shared preferences.
     */
    private boolean isPlayMusicVideoClicked = false;
    /**
     * With audio autoplay off, the first tap on play restarts the last-played queue. That tap sets
     * this flag, and later taps only toggle play and pause. Opening from the mini player, or an
     * external play or next request, sets it up front.
     */
    private boolean isPlayClickedWhenAutoAudioOff = false;

    /**
     * Player-type tag sent with every analytics event from this screen.
     */
    private final String playerType = "full";
    /**
     * Set by next, previous and similar-song taps. The receiver's idle case then fires one
     * music-stopped event for the old track and clears its details.
     */
    private boolean isSongChanged = false;
    /**
     * 0 means the current song is not a favourite and any other value means it is. This matches
     * the icon mapping in getFavContentStatus and updateViews, and onClick chooses add or remove
     * from it.
     */
    private int favouriteStatus;
    private LogixMusicPlayerSDKController logixMusicPlayerSDKController;
    /**
     * These two flags are the desired visibility of the "view lyrics" and "watch video" buttons.
     * updateLyricsAndVideoUi turns them into visibility and widths, and the overlay-ad handlers
     * hide and restore the row around them.
     */
    private boolean isShowLyicsAfterImageAd = false;
    private boolean isShowWatchVideoAfterImageAd = false;

    /**
     * Remembers that lyrics were open when an overlay ad covered the poster, so onImageAdHide can
     * reopen them.
     */
    private boolean isLyricsShowBeforeAdDisplay = false;
    /**
     * Plan identifier of the nudge image on screen. Tapping the nudge passes it on, with "pro"
     * mapped to the audio-quality variant.
     */
    private String nudgePlanIdentifier = "";
    /**
     * currentContentId is the id last given to updateViews or updateViewsFromNav; download
     * broadcasts compare against it to decide whether the big download icon changes.
     * connectedThrough holds "Wifi" or "Mobile" from the last Wi-Fi-only check.
     */
    private String currentContentId = "", connectedThrough = "";
    private UserNudgesData userNudgesData = null;
    /**
     * "Download Icon" or "3 dots", set by onDownloadSongClicked and stored on the offline row. The
     * completion analytics in the receiver match on it.
     */
    private String downloadSource = "";
    /**
     * Receives every "PlayerUpdates" and "DOWNLOAD_STATUS_CHANGED" local broadcast. One intent can
     * carry progress, a message type or a download status, so the blocks below are separate ifs
     * and each one runs when its extra is present.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {

            // Only STARTED, COMPLETED and FAILED have any effect here. The big download icon
            // changes only when the broadcast is for the song on screen, and the similar list is
            // refreshed for all three because the affected song may be one of its rows.
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String downloadstatus = intent.getStringExtra("download_status");

                // Looked up before the status check, but used only for the completion analytics
                // below, where it supplies the title, track id, container type and download
                // source.
                OfflineDLPojo offlineDLPojo = MusicPlayerHelperUtil.getOfflineDLContentDetails(context, contentId);

                if (downloadstatus.equalsIgnoreCase("COMPLETED") || downloadstatus.equalsIgnoreCase("STARTED") || downloadstatus.equalsIgnoreCase("FAILED")) {


                    if (contentId.equals(currentContentId) && downloadstatus.equalsIgnoreCase("STARTED")) {
                        ivSongDownload.setVisibility(View.GONE);
                        songDownloadProgress.setVisibility(View.VISIBLE);
                    } else if (contentId.equals(currentContentId) && downloadstatus.equalsIgnoreCase("COMPLETED")) {
                        ivSongDownload.setVisibility(View.VISIBLE);
                        songDownloadProgress.setVisibility(View.GONE);
                        ivSongDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_completed));
                    } else if (contentId.equals(currentContentId) && downloadstatus.equalsIgnoreCase("FAILED")) {
                        ivSongDownload.setVisibility(View.VISIBLE);
                        songDownloadProgress.setVisibility(View.GONE);
                        ivSongDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_player_download));
                    }
                    // Re-reads the SDK's offline rows for every list entry, so the row icons
                    // follow the new state even when the broadcast is about a song other than the
                    // one playing.
                    refreshDataWithDownloadStates();
                    // Completion analytics fire only for downloads started from this screen,
                    // marked "3 dots" or "Download Icon". Container types "podcasts" and "110" are
                    // labelled as podcast episodes and everything else as songs.
                    if (downloadstatus.equalsIgnoreCase("COMPLETED") && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && offlineDLPojo != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId() + "") && !TextUtils.isEmpty(mSongDetail.getTitle()) && (Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") || Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon"))) {
                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(!Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ? "download song" : "download podcast episode", !Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ? "song" : "podcast", offlineDLPojo.getTrackTitle(), offlineDLPojo.getDownloadSource(), "completed", offlineDLPojo.getTrackId()));
                    }
                }
            }
            // Progress ticks carry a nested bundle that holds a MusicProgressInfo parcelable.
            if (intent.hasExtra("MusicProgressInfo")) {

                Bundle progressBundle = intent.getExtras().getBundle("MusicProgressInfo");
                MusicProgressInfo progressInfo = progressBundle.getParcelable("MusicProgressInfo");
                // Skipped while the user scrubs, so the dragged position is not overwritten until
                // onStopTrackingTouch seeks.
                if (progressInfo != null && !onScrubStarted) {
                    // The int cast applies before the division, so a duration of 215400 becomes
                    // 215. The seekbar works in whole seconds, and onStopTrackingTouch multiplies
                    // by 1000 again for seekTo.
                    duration = (int) progressInfo.getDuration() / 1000;
                    progress = (int) progressInfo.getCurrentPosition() / 1000;
                    playerProgressSeekbar.setMax(duration);
                    playerProgressSeekbar.setProgress(progress);
                    tvCurrentPosition.setText(LocalisationUtility.getTimeString(progress));
                    tvTotalDuration.setText(LocalisationUtility.getTimeString(duration));
                    // The image-ad timer starts only when ads are allowed and it is not already
                    // running. It starts either at second 1 of a track or on the first tick after
                    // a seek drag.
                    if (preferenceProvider.canShowAds() && !isImageAdTimerStarted) {
                        if (progress == 1 || isSeekbarDrag) {
                            try {
                                startTimerImageAd();
                            } catch (Throwable ignored) {

                            }
                            isSeekbarDrag = false;
                        }
                    }
                }

                // Lyric lookups use the same whole-second string as lrcKeymap's keys, and only
                // while the SDK reports STATE_PLAYING.
                String currentPosition = String.valueOf((int) progressInfo.getCurrentPosition() / 1000);
                if (logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PLAYING) {
                    showLyrics(currentPosition);
                }

            }

            if (intent.hasExtra("PlayerMessageType")) {
                // Error path: when the track and its details are known, a music-failed event
                // records the exception text, position, duration, download state and audio
                // quality. A toast follows in every case; text containing "Unable to connect"
                // gives the no-internet message, and any other text, or none, gives the generic
                // one.
                if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerError) {

                    Bundle playerErrorBundle = intent.getExtras().getBundle("PlayerError");
                    String logixPlaybackEx = playerErrorBundle.getString("logixPlaybackEx");

                    if (mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                        ObtevikEvent.Companion.musicFailed(MusicEventAnalytics.getMusicFailedEventValues(MusicEventAnalytics.musicFailedEvent(
                                MiniPlayerModel.getInstance().currentPlayingMetadata, EventPref.INSTANCE.getTab(context), mSongDetail, logixPlaybackEx,
                                logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(), logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(),
                                MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context))));
                    }
                    if (!TextUtils.isEmpty(logixPlaybackEx)) {
                        if (logixPlaybackEx.contains("Unable to connect")) {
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
                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnCompletion) {

                    // On completion the track counts as stopped. Lyrics are cleared and hidden,
                    // and isFirstPlay is set so the next STATE_PLAYING is treated as a fresh start
                    // for analytics and ads.
                    MusicPlayerConstants.isMusicPlaying = false;
                    updatePausePlay();
                    clearCurrentLyricsData();
                    hideLyrics();

                    if (mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                        MiniPlayerModel.getInstance().isFirstPlay = true;
                        fireMusicStopped();
                    }
                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                    if (intent.hasExtra("PlayerState")) {
                        int playerState = intent.getIntExtra("PlayerState", 0);

                        // State codes come from LogixMusicPlayerSDKImpl. States other than idle,
                        // paused and playing are ignored here.
                        switch (playerState) {

                            case LogixMusicPlayerSDKImpl.STATE_IDLE: // idle

                                updatePausePlay();
                                MusicPlayerConstants.isMusicPlaying = false;
                                MusicPlayerConstants.isMusicPaused = false;
                                // Idle after a user-driven track change: fire one stopped event
                                // for the old track, then drop its details and the shared metadata
                                // so later events cannot reuse them. isSongChanged is cleared
                                // first so this runs once per change.
                                if (isSongChanged && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                                    isSongChanged = false;
                                    fireMusicStopped();


                                    mSongDetail = null;
                                    MiniPlayerModel.getInstance().currentPlayingMetadata = null;
                                }
                                break;
                            case LogixMusicPlayerSDKImpl.STATE_PAUSED: // paused

                                updatePausePlay();
                                MusicPlayerConstants.isMusicPaused = true;
                                break;

                            // Playing: set the shared flags, clear the auto-start marker and
                            // refresh the play icon and nudges. The first-play block below then
                            // runs once per track start.
                            case LogixMusicPlayerSDKImpl.STATE_PLAYING: // playing

                                MusicPlayerConstants.isMusicPlaying = true;
                                MusicPlayerConstants.isMusicPaused = false;
                                MiniPlayerBase.isLastPlayedSongStartedAuto = false;
                                updatePausePlay();
                                // Event context (name, id, pType) is overwritten with this song
                                // unless a playlist started playback. pType is "downloads" while
                                // the downloads screen is open.
                                if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && !MusicPlayerUtility.getEventContentDetails(context, "pType").equals("playlist")) {
                                    MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle(), "playlist_name");
                                    MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId(), "playlist_id");
                                    MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : "song", "pType");
                                }

                                // isFirstPlay is set by play(), next, previous, completion and
                                // playFromLastPlayedSong, and cleared at the end of this block, so
                                // started events and audio-ad checks happen once per track start.
                                if (MiniPlayerModel.getInstance().isFirstPlay) {
                                    // The player source is taken from the registered DetailsSource
                                    // when it has a non-empty value and no player-action event is
                                    // pending. Otherwise the stored source is kept. The same rule
                                    // applies to the source detail on the next line.
                                    preferenceProvider.setMusicPlayerSource(MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSource().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger() ? MusicEventAnalytics.getDetailsSource().getSource() : preferenceProvider.getMusicPlayerSource());
                                    preferenceProvider.setMusicPlayerSourceDetails(MusicEventAnalytics.getDetailsSource() != null && !MusicEventAnalytics.getDetailsSource().getSourceDetail().isEmpty() && !ObtevikEvent.Companion.isMusicPlayerActionsEventTrigger() ? MusicEventAnalytics.getDetailsSource().getSourceDetail() : preferenceProvider.getMusicPlayerSourceDetails());

                                    // Offline and not marked downloaded: only the started event
                                    // fires. Online, with current metadata, an audio ad may start,
                                    // the song details are refreshed through triggerEvent, and
                                    // then the started event fires.
                                    if (!MusicPlayerUtility.isOnline(context) && !isSongDownloaded) {
                                        ObtevikEvent.Companion.musicStarted(MusicEventAnalytics.getEventMusicStartedValues(MusicEventAnalytics.musicStartedEvent(MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                                MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context), MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                mSongDetail, MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false,
                                                MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context), playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())));
                                    } else if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                                        // returningFromAudioAd is set by playFromLastPlayedSong,
                                        // so the track that resumes after an ad does not ask for
                                        // another ad. It is cleared right after the check.
                                        if (MusicPlayerUtility.isOnline(requireContext()) && !returningFromAudioAd) {
                                            checkAndPlayAudioAd();
                                        }
                                        returningFromAudioAd = false;
                                        triggerEvent(MiniPlayerModel.getInstance().currentPlayingMetadata);
                                        isShowPlayerAd = false;
                                        ObtevikEvent.Companion.musicStarted(MusicEventAnalytics.getEventMusicStartedValues(MusicEventAnalytics.musicStartedEvent(MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                                MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context), MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                mSongDetail, MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false,
                                                MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context), playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())));
                                    }
                                    MiniPlayerModel.getInstance().isFirstPlay = false;
                                }
                                break;
                        }
                    }
                } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {

                    if (intent.hasExtra("requestedInfo")) {
                        Bundle requestedBundle = intent.getExtras().getBundle("requestedInfo");
                        if (requestedBundle.containsKey("CURRENT_SONG_KEY")) {

                            Song song = intent.getExtras().getBundle("requestedInfo").getParcelable("CURRENT_SONG_KEY");
                            currentPlayingSongDetails = song;
                            // The song id becomes a string and is compared without regard to case
                            // against contentId.
                            if (!String.valueOf(song.getSongId()).equalsIgnoreCase(contentId)) {
                                ContentMetadata metadata = MusicPlayerUtility.createContentMetadataFromSong(song);
                                contentId = metadata.getContentId();
                                getSongDetail();
                                MiniPlayerModel.getInstance().currentPlayingMetadata = metadata;
                                updateViews(metadata);
                                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, MiniPlayerModel.getInstance().currentPlayingMetadata);
                            }
                        }
                        // The full queue, when present, replaces songArrayList for the playback
                        // menu.
                        if (requestedBundle.containsKey("SONG_LIST_KEY")) {
                            songArrayList = intent.getExtras().getBundle("requestedInfo").getParcelableArrayList("SONG_LIST_KEY");
                        }
                    }
                }
            }

        }

    };
    /**
     * The Song last built by play(ContentMetadata). onArtWorkTapped reports artwork taps only when
     * it has a title and a non-zero id.
     */
    private Song mSong;
    /**
     * Handed to checkValidIsrcCode. During a callertune preview the song is paused, and when the
     * preview pauses the song resumes. Each callback taps ivPlay only when the song is in the
     * opposite state, so a tap never undoes the state it was meant to reach.
     */
    private final CallertuneListener callertuneListener = new CallertuneListener() {
        @Override
        public void onPreviewPause() {
            if (!isIsMusicPlayerActive) {
                ivPlay.performClick();
            }
        }

        @Override
        public void onPreviewPlay() {
            if (isIsMusicPlayerActive) {
                ivPlay.performClick();
            }
        }

        // Availability of a callertune for the current ISRC shows or hides the "set as caller
        // tune" row.
        @Override
        public void onCallertuneAvailable() {
            setAsCallerTune.setVisibility(View.VISIBLE);

        }

        @Override
        public void onCallertuneUnAvailable() {
            setAsCallerTune.setVisibility(View.GONE);

        }

        @Override
        public void onExit() {

        }
    };
    /**
     * Mirrors the last play state seen by updatePausePlay: true on STATE_PLAYING, false on
     * STATE_PAUSED.
     */
    private boolean isIsMusicPlayerActive = false;
    /**
     * lyrics_pos is the index into keys of the line being sung. keys holds lrcKeymap's seconds in
     * numeric order, and stays null until the first LRC result arrives.
     */
    private int lyrics_pos = 0;
    private List<String> keys = null;
    private Paint mPaint = new Paint();
    /**
     * Default source pair reported through DetailsSource until a similar song is tapped.
     */
    private String currentSource = "na";
    private String currentSourceDetails = "na";
    /**
     * Number of tracks between ad rows in the similar list. It starts at 3 and each call to
     * addAdSpaceInTracks reloads it from the ad config.
     */
    public int intervalAd = 3;

    /**
     * Inserts ad rows into contents in place and returns that same list, which the adapter then
     * shows. Without ad permission the list is returned untouched.
     */
    private List<Content> addAdSpaceInTracks() {

        if (!preferenceProvider.canShowAds()) {
            return contents;
        }

        try {
            // toAdInt receives 2 as its second argument. If the config lookup throws, intervalAd
            // keeps its previous value.
            intervalAd = ExtensionsKt.toAdInt(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_audio_player_320x50_ad1().getLoop_after_n_buckets(), 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        int adFrequency = intervalAd;
        int adPostFixIndex = 1;
        // The bound uses the growing size and the step is interval + 1, so each gap keeps the full
        // number of songs. With 10 songs and interval 3, ads land at indices 3, 7 and 11 with
        // postfixes 1, 2 and 3, giving 13 rows in which every fourth row is an ad.
        for (int i = adFrequency; i < contents.size(); i += adFrequency + 1, adPostFixIndex++) {
            Content contentTrack = new Content();
            contentTrack.setAdTrack(true);
            contentTrack.setAdPostfixIndex(adPostFixIndex);
            contents.add(i, contentTrack);
        }
        return contents;
    }

    /**
     * Copies each song row's offline state from the SDK, or null when the song has no offline row,
     * so the adapter can draw its download icon. Ad rows are skipped.
     */
    private void addDownloadFlagsToTracks(List<Content> contents) {
        for (int position = 0; position < contents.size(); position++) {
            if (!(contents.get(position).isAdTrack())) {
                OfflineDLPojo offlineDLPojo = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(contents.get(position).getContentId()));
                if (offlineDLPojo != null) {
                    contents.get(position).setDownloadState(offlineDLPojo.getDlState());
                } else {
                    contents.get(position).setDownloadState(null);
                }
            }
        }
    }

    /**
     * An audio ad starts only when ads are allowed, the ad config permits audio ads given the
     * stop-audio-ad preference, and no nudge tap is pending.
     */
    private void checkAndPlayAudioAd() {
        if (preferenceProvider.canShowAds() && AdConfigProvider.INSTANCE.canPlayAudioAd(preferenceProvider.getStopAudioAd())) {
            if (!isMusicUnderPlayerNudgeClicked && contentMetaDataOnNudgeClicked == null) {
                MiniPlayerModel.getInstance().startAudioAd(preferenceProvider.getAudioVastTag());
            }
        }
    }

    /**
     * Empties the plain-text buffer and puts the "no lyrics" text back in the hidden text view.
     * lrcKeymap and keys are left as they are.
     */
    private void clearCurrentLyricsData() {
        if (lyrics_str_bld != null) {
            lyrics_str_bld.setLength(0);
            lyrics_view.setText(context.getResources().getString(R.string.no_lyrics));
            lyrics_view.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment is passed as the item, menu and artwork listener. The adapter gets the contents
     * list itself, so in-place ad insertion is seen through changeData.
     */
    private void createRecyclerView() {
        songAdapter = new SimilarSongsListAdapter(contents, this, context, this, this);
        similarSongsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        similarSongsRecyclerView.setAdapter(songAdapter);

    }

    /**
     * Offline with this song downloaded: show the empty-list message. Online: fetch page 1 of up
     * to 10 similar songs. Offline without a download: a no-internet toast. When
     * shouldPlaySongsList is true, the loaded songs are added to the current player queue.
     */
    private void createSongsList(boolean shouldPlaySongsList) {
        if (context != null && !MusicPlayerUtility.isOnline(context) && isSongDownloaded) {
            tvNoDataAvailable.setVisibility(View.VISIBLE);
            MusicPlayerUtility.toggleLoading(false, pbLoader);
        } else if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                apisViewModel.callSimilarSong(contentId, 1, 10).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            SongList songList = resource.getData();
                            // An empty or null result leaves the old list and queue. On success,
                            // contents is replaced, download flags are set, ad rows are inserted,
                            // and songPlaylist is rebuilt from the non-ad rows only.
                            if (songList != null && songList.getContent().size() > 0) {
                                songPlaylist.clear();
                                contents = songList.getContent();
                                addDownloadFlagsToTracks(contents);
                                similarSongsRecyclerView.removeAllViews();
                                songAdapter.changeData(addAdSpaceInTracks());
                                songAdapter.notifyDataSetChanged();
                                Song song;
                                for (int i = 0; i < contents.size(); i++) {

                                    if (!contents.get(i).isAdTrack()) {
                                        song = MusicPlayerUtility.createSongFromContent(contents.get(i));
                                        songPlaylist.add(song);
                                    }
                                }
                                if (shouldPlaySongsList) {
                                    logixMusicPlayerSDKController.getMusicPlayerSDK().addQueueToCurrent(songPlaylist);
                                }
                                // A pending "next" request from an external mini player is handled
                                // here, after the queue has been extended, so next() has a
                                // following song to move to.
                                if (isMusicPlayerNextFromExternalMiniPlayer) {
                                    isMusicPlayerNextFromExternalMiniPlayer = false;
                                    if (!preferenceProvider.isAudioAutoPlay()) {
                                        isPlayClickedWhenAutoAudioOff = true;
                                    }
                                    ivPlayNext.performClick();
                                }
                            }

                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // On failure the loader is hidden, but a toast appears only for
                            // messages containing "timeout".
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout") && context != null)
                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Runs LRClyricParser in WorkManager with the lyric url and the islrc flag. The result is
     * observed with the fragment's view as lifecycle owner. For LRC, the worker output is a map from
     * second to line; otherwise the text comes under "STR_BLD".
     */
    private void downloadLyrics(String lyrics, boolean islrc) {

        // The worker input carries the lyrics URL under "url" and the LRC flag under "islrc".
        Data.Builder builder = new Data.Builder();
        builder.putString("url", lyrics);
        builder.putBoolean("islrc", islrc);
        Data input = builder.build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(LRClyricParser.class)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .addTag("LRC_WORKER")
                .setInputData(input)
                .build();

        WorkManager.getInstance(getContext()).enqueue(oneTimeWorkRequest);

        // Observed with the view's lifecycle, so results that arrive after the view is destroyed
        // are not delivered. Only a finished state is acted on, and output data is read for every
        // finished state.
        WorkManager.getInstance(getContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId())
                .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(@Nullable WorkInfo workInfo) {
                        if (workInfo != null && workInfo.getState().isFinished()) {

                            if (islrc) {
                                lrcKeymap = workInfo.getOutputData().getKeyValueMap();
                                keys = new ArrayList<>(lrcKeymap.keySet());
                                // Keys are compared as integers, so "9" sorts before "10". A plain
                                // string sort would put "10" first and the lines would scroll out
                                // of order.
                                Collections.sort(keys, new Comparator<String>() {
                                    @Override
                                    public int compare(String o1, String o2) {
                                        return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
                                    }
                                });
                                lyrics_scrollvw.setData(keys);
                                lyrics_scrollvw.setLyricData(lrcKeymap);
                                // Line -1 leaves no line highlighted until the first timed key is
                                // reached during playback.
                                lyrics_scrollvw.scrollToLine(-1);
                                lyrics_view.setVisibility(View.GONE);
                                // LRC shows the lyrics button and keeps the text view hidden.
                                // Plain text is shown at once in the text view and the button is
                                // hidden.
                                isShowLyicsAfterImageAd = true;
                                updateLyricsAndVideoUi();


                            } else {
                                String STR_BLD_lyrics = workInfo.getOutputData().getString("STR_BLD");
                                lyrics_view.setText(STR_BLD_lyrics);
                                lyrics_view.setVisibility(View.VISIBLE);
                                isShowLyicsAfterImageAd = false;
                                updateLyricsAndVideoUi();
                            }
                        }

                    }
                });
    }

    /**
     * The event uses the context saved under "playlist_id", "playlist_name" and "pType", the SDK's
     * live position and duration, the download state and the audio quality. It must run while
     * mSongDetail and the shared metadata still describe the track that stopped.
     */
    private void fireMusicStopped() {
        ObtevikEvent.Companion.musicStopped(MusicEventAnalytics.getMusicStoppedEventValues(MusicEventAnalytics.musicStoppedEvent(MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                MusicPlayerUtility.getEventContentDetails(context, "pType"), EventPref.INSTANCE.getTab(context), MiniPlayerModel.getInstance().currentPlayingMetadata,
                mSongDetail, logixMusicPlayerSDKController.getMusicPlayerSDK().getCurrentPosition(), logixMusicPlayerSDKController.getMusicPlayerSDK().getDuration(), MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false,
                MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context), playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())));
    }

    /**
     * The stopped-event builder is reused to post a callertune-clicked event. The time values come
     * from the cached whole-second duration and progress instead of the SDK.
     */
    private void fireSetCallertune() {
        ObtevikEvent.Companion.setCallertunesClicked(MusicEventAnalytics.getMusicStoppedEventValues(MusicEventAnalytics.musicStoppedEvent(MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                MusicPlayerUtility.getEventContentDetails(context, "pType"),
                EventPref.INSTANCE.getTab(context),
                MiniPlayerModel.getInstance().currentPlayingMetadata,
                mSongDetail, (long) duration,
                (long) progress,
                MiniPlayerModel.getInstance().currentPlayingMetadata != null ? MusicPlayerHelperUtil.isSongDownloaded(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) : false,
                MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context),
                playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())));
    }

    /**
     * progress is the last broadcast position and the seekbar holds the drop point. For example,
     * 40 then a drop at 90 gives "skip forward", and a drop at 90 or below gives "skip backward".
     */
    private void fireSkipPlayerAction() {
        String skipAction;

        if (progress < playerProgressSeekbar.getProgress()) {
            skipAction = "skip forward";
        } else {
            skipAction = "skip backward";
        }
        isSeekbarDrag = true;
        ObtevikEvent.Companion.musicPlayerActions(MusicEventAnalytics.getMusicPlayerActionEvent(MusicEventAnalytics.setMusicPlayerEvents(
                MiniPlayerModel.getInstance().currentPlayingMetadata, mSongDetail, skipAction, playerType, preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())));
    }

    /**
     * Online only: the server's fav status sets favouriteStatus and the icon. Only SUCCESS is
     * handled, so a failed lookup leaves both as they were.
     */
    private void getFavContentStatus(String id, String type) {
        try {

            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (id != null) {
                    apisViewModel.getContentFavStatus(id, type).observe(getViewLifecycleOwner(), resource -> {
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                favouriteStatus = resource.getData().getResponse().getUser_fav_status();
                                if (favouriteStatus == 0) {
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                } else {
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                }
                                break;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the metadata in the static field and returns a new fragment. The caller must then
     * supply arguments, because onCreateView reads them without a null check.
     */
    public static MusicPlayerFragment getInstance(ContentMetadata metadata) {
        contentMetadataFromNavigator = metadata;
        return new MusicPlayerFragment();
    }

    private String getLyrics() {

        StringBuilder lyrics = new StringBuilder();
        String lyric = "";
        for (int i = lyrics_pos - 3, j = 0; j <= 7; i += 1, j += 1) {

            if (i < 0 || i >= keys.size()) {
                lyrics.append("<br>");

                continue;
            }
            lyric = (String) lrcKeymap.get(keys.get(i));

            if (i == lyrics_pos) {

                lyrics.append("<font color=\"white\">");
            } else {
                lyrics.append("<font color=\"gray\">");
            }
            lyrics.append(lyric);
            lyrics.append("</font>");
            lyrics.append("<br>");


        }
        return lyrics.toString();
    }

    /**
     * Turns an adapter row into a songPlaylist index by subtracting the ad rows before it. With
     * ads at 3 and 7, row 8 becomes 6. Without ad permission the row is returned unchanged.
     */
    private int getSongActualPosition(int clickPos) {
        int adsCount = 0;

        if (preferenceProvider.canShowAds()) {
            for (int i = 0; i < clickPos; i++) {
                if (contents.get(i).isAdTrack()) {
                    adsCount++;
                }
            }
            clickPos = clickPos - adsCount;
        }
        return clickPos;
    }

    /**
     * Runs when online, or offline with the song downloaded. On success the details and freshly
     * built metadata are stored in MiniPlayerModel. The normal path sets contentId and refreshes
     * the views; the deep-link path may start an ad or play first.
     */
    private void getSongDetail() {

        if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
            if (contentId != null) {
                apisViewModel.callSongDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            mSongDetail = resource.getData();

                            MiniPlayerModel.getInstance().setSongDetail(mSongDetail);
                            ContentMetadata metadata = MusicPlayerUtility.createContentFromSongDetails(mSongDetail, "song");
                            MiniPlayerModel.getInstance().currentPlayingMetadata = metadata;

                            // Deep link: if online and ads are allowed, an audio ad goes first,
                            // unless a nudge tap is pending. Otherwise the song plays when
                            // shouldPlay is set, or else it is only displayed.
                            if (isFromDeepLink) {
                                if (MusicPlayerUtility.isOnline(requireContext()) && preferenceProvider.canShowAds() && AdConfigProvider.INSTANCE.canPlayAudioAd(preferenceProvider.getStopAudioAd())) {
                                    if (!isMusicUnderPlayerNudgeClicked && contentMetaDataOnNudgeClicked == null)
                                        MiniPlayerModel.getInstance().startAudioAd(preferenceProvider.getAudioVastTag());
                                } else if (shouldPlay) {
                                    play(MiniPlayerModel.getInstance().currentPlayingMetadata);
                                } else {
                                    contentId = metadata.getContentId();
                                    updateViews(metadata);
                                }
                            } else {
                                contentId = metadata.getContentId();
                                updateViews(metadata);
                            }
                            break;
                        // On failure the screen is drawn from the metadata already stored, so
                        // title and artwork still appear without details.
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            updateViews(MiniPlayerModel.getInstance().currentPlayingMetadata);
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout") && context != null)
                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Restores the poster and the "view lyrics" label and hides the lyric panel. Callers use it on
     * track changes and when the overlay ad appears.
     */
    private void hideLyrics() {

        ivPoster.setVisibility(View.VISIBLE);
        lyrics_scrollvw.setVisibility(View.GONE);
        tvViewLyrics.setText(context.getResources().getString(R.string.view_lyrics));
        down_arrow.setVisibility(View.GONE);
        keyboard_arrow_up_icon.setVisibility(View.VISIBLE);
        lyrics_cardview_bg.setVisibility(View.GONE);
    }


    /**
     * Binds every view, applies the quota timer, the lottie icon, the texts, the layout and the
     * click listeners. collapsibleToolbar must be found before this call, because its transition
     * listener is attached here.
     */
    private void initialiseView(View view) {
        ivBackBtn = view.findViewById(R.id.iv_back);
        llPlayMusicVideo = view.findViewById(R.id.ll_play_music_video);
        setAsCallerTune = view.findViewById(R.id.set_as_caller_tune);
        View loadingView = view.findViewById(R.id.obtevikLayoutLoading);
        // The loading overlay consumes every touch, so controls underneath cannot be pressed while
        // it shows.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        setLoadingLayout(loadingView);
        tvCallerTune = view.findViewById(R.id.tv_caller_tune);
        ivPlayMusicVideo = view.findViewById(R.id.iv_play_music_vid);
        tvPlayMusicVideo = view.findViewById(R.id.tv_music_video);
        tvAddToPlaylist = view.findViewById(R.id.tv_add_playlist);
        ivCallerTune = view.findViewById(R.id.iv_callertune);
        ivAddToPlaylist = view.findViewById(R.id.iv_add_to_playlist);
        llAddToPlaylist = view.findViewById(R.id.ll_add_to_playlist);
        ivSongDownload = view.findViewById(R.id.iv_download);
        songDownloadProgress = view.findViewById(R.id.song_download_progress);
        tvViewLyrics = view.findViewById(R.id.tv_view_lyrics);
        tvWatchVideo = view.findViewById(R.id.tv_watch_video);
        lyricsVideoGap = view.findViewById(R.id.lyrics_video_gap);
        lyricsBg = view.findViewById(R.id.lyrics_bg);
        tvSimilarSong = view.findViewById(R.id.tv_similar_song);
        ivPlay = view.findViewById(R.id.iv_play);
        ivPlayNext = view.findViewById(R.id.iv_next);
        ivPlayPrevious = view.findViewById(R.id.iv_previous);
        ivShuffle = view.findViewById(R.id.iv_shuffle);
        ivRepeat = view.findViewById(R.id.iv_repeat);
        playerProgressSeekbar = view.findViewById(R.id.player_progress_seekbar);
        tvCurrentPosition = view.findViewById(R.id.tv_current_duration);
        tvTotalDuration = view.findViewById(R.id.tv_total_duration);
        tvSongTitle = view.findViewById(R.id.tv_song_title);
        tvSongSubTitle = view.findViewById(R.id.tv_similar_song_desc);
        similarSongsRecyclerView = view.findViewById(R.id.rv_similar_songs);
        ivPoster = view.findViewById(R.id.iv_poster_image);
        constraintPoster = view.findViewById(R.id.constraint_poster_image);
        zalteTraImageAdPoster = view.findViewById(R.id.zalteTraImageAdPoster);
        ivFavourite = view.findViewById(R.id.iv_favourite);
        dots_menu = view.findViewById(R.id.iv_more_vert);
        viewLyrics = view.findViewById(R.id.view_lyrics_ui_ll);
        viewLyrics.setVisibility(View.GONE);
        isShowLyicsAfterImageAd = false;
        controls = view.findViewById(R.id.rl_controls);
        lyrics_view = view.findViewById(R.id.lyrics_text);
        lyrics_view.setVisibility(View.GONE);

        lyrics_scrollvw = view.findViewById(R.id.lyricsscrollview);

        keyboard_arrow_up_icon = view.findViewById(R.id.keyboard_arrow_up_icon);
        down_arrow = view.findViewById(R.id.down_arrow);
        lyrics_cardview_bg = view.findViewById(R.id.lyrics_cardview_bg);
        tvNoDataAvailable = view.findViewById(R.id.tv_empty_string);
        backparent = view.findViewById(R.id.backparent);
        llPromotionPopup = view.findViewById(R.id.promotion_pop_up);
        ivClosePopup = view.findViewById(R.id.iv_close_pop_up);
        ivPlayerNudge = view.findViewById(R.id.iv_player_nudge);
        motionLayout = view.findViewById(R.id.motionLayout);
        // An empty listener makes the layout clickable, so taps on its blank areas are consumed
        // there.
        motionLayout.setOnClickListener(v -> {
        });
        pbLoader = view.findViewById(R.id.pb_loader_music_player);
        tvTimeLeft = view.findViewById(R.id.tv_time_left);
        ivTimer = view.findViewById(R.id.iv_timer);
        rlFullPLayerTimer = view.findViewById(R.id.rl_full_player);
        // Timer or minutes left for quota users
        if (MiniPlayerModel.getInstance().isUserEnable3030()) {
            //Show timer
            String timeLeft = preferenceProvider.getMusicStreamedMinutesLeft();
            // Minutes left equal to the full quota shows the timer icon. Any other value shows "N
            // min left", and a value of 0 or less marks streaming time as expired.
            if (timeLeft.equals(String.valueOf(AdConfigProvider.INSTANCE.getIxtaniaStreamMinutesQuota()))) {
                ivTimer.setVisibility(View.VISIBLE);
                tvTimeLeft.setVisibility(View.GONE);
            } else {
                ivTimer.setVisibility(View.GONE);
                tvTimeLeft.setVisibility(View.VISIBLE);
                tvTimeLeft.setText(String.format("%s min left", preferenceProvider.getMusicStreamedMinutesLeft()));
                if (Integer.parseInt(preferenceProvider.getMusicStreamedMinutesLeft()) <= 0) {
                    MusicPlayerConstants.isStreamMinutesExpired = true;
                }
            }
        }


        // Only a URL containing ".json" is loaded as a lottie animation. If loading fails, the
        // static callertune icon stays.
        String lottieUrl = preferenceProvider.getCallerTuneLottie();
        if (lottieUrl != null && !lottieUrl.isEmpty() && lottieUrl.contains(".json")) {

            try {
                LottieDrawable lottieDrawable = CommonUtils.getLottieDrawable(lottieUrl, requireContext());
                ivCallerTune.setImageDrawable(lottieDrawable);
                lottieDrawable.start();
            } catch (Exception e) {
            }
        }

        setDynamicTexts();
        setDynamicUi();
        setClicksForPlayerControls();

        ivPlayMusicVideo.setOnClickListener(this);
        ivAddToPlaylist.setOnClickListener(this);
        ivSongDownload.setOnClickListener(this);
        tvAddToPlaylist.setOnClickListener(this);
        tvPlayMusicVideo.setOnClickListener(this);
        backparent.setOnClickListener(this);
        ivClosePopup.setOnClickListener(this);
        ivPlayerNudge.setOnClickListener(this);
        tvWatchVideo.setOnClickListener(this);
        if (rlFullPLayerTimer != null)
            rlFullPLayerTimer.setOnClickListener(this);
        // The seekbar is in seconds. The label follows the thumb, and the seek and the skip event
        // happen only on release.
        playerProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tvCurrentPosition != null) {
                    if (seekBar != null) {
                        tvCurrentPosition.setText(LocalisationUtility.getTimeString(seekBar.getProgress()));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Scrubbing pauses progress updates and clears the plain lyrics, because the lyric
                // position is about to jump.
                onScrubStarted = true;
                clearCurrentLyricsData();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onScrubStarted = false;
                clearCurrentLyricsData();
                if (logixMusicPlayerSDKController != null && playerProgressSeekbar != null) {
                    // Seconds back to the milliseconds passed to seekTo; a drop at 90 seeks to
                    // 90000.
                    logixMusicPlayerSDKController.getMusicPlayerSDK().seekTo((long) (playerProgressSeekbar.getProgress() * 1000));

                }
                try {
                    fireSkipPlayerAction();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });

        // Each completed transition re-runs updatePausePlay, so the icon and nudge are checked
        // again after the toolbar collapses or expands.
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
                isTransitionEnd = transitionStartId != currentId;
                updatePausePlay();
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
        down_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLyrics();
            }


        });
        // Marks a callertune click, shows loading, logs it, and starts the purchase flow with the
        // title on screen.
        setAsCallerTune.setOnClickListener(v -> {
            setCallertuneClicked(true);
            showLoading(true);
            fireSetCallertune();
            startPurchaseFlow(tvSongTitle.getText().toString());
        });
    }

    /**
     * Online with the Wi-Fi-only setting: downloads go ahead on Wi-Fi, and on mobile data a
     * DownloadOverMobileBottomSheetFragment is built instead. Without the setting the download
     * goes ahead. Offline, a toast is shown.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean isDownloading, Boolean ivDownloadClicked) {
        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                //check for internet type
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }
                if (connectedThrough.equalsIgnoreCase("Wifi"))
                    onDownloadSongClicked(offlineDLPojo, isDownloading, ivDownloadClicked);
                else {
                    new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                onDownloadSongClicked(offlineDLPojo, isDownloading, ivDownloadClicked);
            }
        } else {
            Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for users who can neither download freely nor hit the audio-quality block. The stored
     * threshold count, or "0" when none is stored, is sent to the server. The returned free limit
     * is saved; below the limit the new count is saved and the song is queued. Both outcomes post
     * "nudges_click" with the download plan variant.
     */
    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String count;
        if (preferenceProvider.getDownloadThresholdCount() == null) {
            count = "0";
        } else {
            count = preferenceProvider.getDownloadThresholdCount();
        }
        apisViewModel.callUpdateDownloadThresholdCount(count).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    String message = resource.getData().getResponse().getMessage();
                    preferenceProvider.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));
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
            }
        });

    }

    /**
     * The source tag is stored on the offline row and sent in a "clicked" event. isDownloadAllowed
     * false only refreshes the list, which is the path after a delete. Otherwise a
     * download-capable user queues the song at once, an audio-quality-blocked user triggers
     * "FREE_USER_CLICK_DOWNLOAD", and anyone else goes through the threshold check.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean isDownloadAllowed, Boolean ivDownloadClicked) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        downloadSource = ivDownloadClicked ? "Download Icon" : "3 dots";
        if (offlineDLPojo != null) {
            offlineDLPojo.setDownloadSource(downloadSource);
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song", "song", offlineDLPojo.getTrackTitle(), ivDownloadClicked ? "Download Icon" : "3 dots ", "clicked", offlineDLPojo.getTrackId()));
        }
        if (!isDownloadAllowed) {
            refreshDataWithDownloadStates();
        } else {
            if (preferenceProvider.canUserDownload()) {
                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                refreshDataWithDownloadStates();

            } else if (preferenceProvider.isAudioQualityNotSupported()) {
                EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
            } else {
                nonUserDownloadClick(offlineDLPojo);
            }

        }

    }

    /**
     * Restarts from the stored last-played queue at the given index, where 0 is play and 1 is
     * next. If that queue is empty, the current song is put at the front of songPlaylist.
     * isFirstPlay is set so started events fire, and returningFromAudioAd is set so no new audio
     * ad starts.
     */
    private void playFromLastPlayedSong(int playWithNextIndex) {

        if (songArrayList == null) {
            songArrayList = new ArrayList<>();
        }
        MiniPlayerModel.getInstance().isFirstPlay = true;
        returningFromAudioAd = true;
        if (MiniPlayerModel.getInstance().getLastPlayedSongQueue().isEmpty()) {
            songPlaylist.add(0, MusicPlayerUtility.createSongFromContentMetadata(MiniPlayerModel.getInstance().currentPlayingMetadata));
        } else {
            songPlaylist = MiniPlayerModel.getInstance().getLastPlayedSongQueue();
        }
        // An index beyond the queue, such as 1 on a one-song queue, plays nothing.
        if (playWithNextIndex < songPlaylist.size() && logixMusicPlayerSDKController.getMusicPlayerSDK() != null) {
            logixMusicPlayerSDKController.getMusicPlayerSDK().play(songPlaylist, playWithNextIndex);

        }
    }

    /**
     * Called when an audio ad completes or fails. If the startup ad came from a normal open, the
     * opened song plays when shouldPlay is set or is only displayed otherwise. If it came from a
     * deep link, the last-played queue resumes or the song is displayed. When no startup ad was
     * involved, the last-played queue resumes. The ad layout is hidden at the end.
     */
    private void playSongAfterAudioAds() {
        isAudioAdActive = false;
        isAudioAdLoaded = false;
        if (isAdStartup && !isFromDeepLink) {
            if (shouldPlay && !isFromDeepLink) {
                play(MiniPlayerModel.getInstance().currentPlayingMetadata);
            } else {
                updateViewsFromNav(MiniPlayerModel.getInstance().currentPlayingMetadata);
            }
        } else if (isAdStartup) {
            if (shouldPlay) {


                playFromLastPlayedSong(0);
            } else {
                contentId = MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId();
                updateViews(MiniPlayerModel.getInstance().currentPlayingMetadata);
            }
        } else {
            playFromLastPlayedSong(0);
        }
        audioAdStarted = false;
        isAdStartup = false;
        layoutAudioAd.setVisibility(View.GONE);
        companionView.setVisibility(View.GONE);

    }

    /**
     * Passes contents, ad rows included, back to the adapter after refreshing the download flags.
     */
    private void refreshDataWithDownloadStates() {
        addDownloadFlagsToTracks(contents);
        songAdapter.changeData(contents);
        songAdapter.notifyDataSetChanged();
    }

    private void setClicksForPlayerControls() {
        ivBackBtn.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivPlayPrevious.setOnClickListener(this);
        ivShuffle.setOnClickListener(this);
        ivRepeat.setOnClickListener(this);
        ivFavourite.setOnClickListener(this);
    }

    private void setDynamicTexts() {
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvCallerTune, MessageConstants.SET_CALLER_TUNE_TITLE);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvPlayMusicVideo, MessageConstants.PLAY_MUSIC_VIDEO_TITLE);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvAddToPlaylist, MessageConstants.ADD_TO_PLAYLIST_TITLE);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvSimilarSong, MessageConstants.SIMILAR_SONGS_TITLE);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvViewLyrics, MessageConstants.VIEW_LYRICS_TITLE);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvCurrentPosition, MessageConstants.CURRENT_DURATION);
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvTotalDuration, MessageConstants.TOTAL_DURATION);
    }

    /**
     * Sizes are design values scaled by the screen factors. For example, a width factor of 1.5
     * turns the 24 end margin into 36. The height factor is multiplied into an int field without a
     * cast, so it is an integral value.
     */
    private void setDynamicUi() {

        //Dynamic Offers and Timer UI handling
        if (MiniPlayerModel.getInstance().isUserEnable3030()) {
            String timeLeft = preferenceProvider.getMusicStreamedMinutesLeft();
            if (timeLeft.equals(String.valueOf(AdConfigProvider.INSTANCE.getIxtaniaStreamMinutesQuota()))) {
                ivTimer.setVisibility(View.VISIBLE);
                tvTimeLeft.setVisibility(View.GONE);
            } else {
                ivTimer.setVisibility(View.GONE);
                tvTimeLeft.setVisibility(View.VISIBLE);
            }
        } else {
            // For users without the quota timer, streaming counts as expired exactly when only
            // previews are allowed.
            MusicPlayerConstants.isStreamMinutesExpired = MiniPlayerModel.getInstance().isUserEnableOnlyPreview();
            ivTimer.setVisibility(View.GONE);
            tvTimeLeft.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams paramsMoview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsMoview.setMarginEnd(((int) (24 * MusicPlayerUtility.getWidthFactor())));
        paramsMoview.addRule(RelativeLayout.ALIGN_PARENT_END);
        dots_menu.setLayoutParams(paramsMoview);
        dots_menu.getLayoutParams().height = 20 * MusicPlayerUtility.getHeightFactor();
        dots_menu.getLayoutParams().width = ((int) (20 * MusicPlayerUtility.getWidthFactor()));

        RelativeLayout.LayoutParams paramsPoster = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsPoster.setMargins(0, ((int) (16 * MusicPlayerUtility.getWidthFactor())), 0, 0);
        paramsPoster.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsPoster.addRule(RelativeLayout.BELOW, R.id.titlebar);
        constraintPoster.setLayoutParams(paramsPoster);
        constraintPoster.getLayoutParams().height = 250 * MusicPlayerUtility.getHeightFactor();
        constraintPoster.getLayoutParams().width = ((int) (250 * MusicPlayerUtility.getWidthFactor()));

        ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder poster shows until updateViews or updateViewsFromNav loads real artwork.
        GlideApp.instance(context).
                load(R.drawable.lg_ic_default_placeholder_poster).into(ivPoster);
        RelativeLayout.LayoutParams paramsZalteTraPoster = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsZalteTraPoster.setMargins(0, ((int) (16 * MusicPlayerUtility.getWidthFactor())), 0, 0);
        paramsZalteTraPoster.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsZalteTraPoster.addRule(RelativeLayout.BELOW, R.id.titlebar);
        // The overlay-ad container sits where the poster is, but is 300 wide against the poster's
        // 250.
        zalteTraImageAdPoster.setLayoutParams(paramsZalteTraPoster);
        zalteTraImageAdPoster.getLayoutParams().height = 250 * MusicPlayerUtility.getHeightFactor();
        zalteTraImageAdPoster.getLayoutParams().width = ((int) (300 * MusicPlayerUtility.getWidthFactor()));


        RelativeLayout.LayoutParams paramsCurrentDuration = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsCurrentDuration.setMarginStart(((int) (31 * MusicPlayerUtility.getWidthFactor())));
        paramsCurrentDuration.setMargins(0, (int) (4 * MusicPlayerUtility.getWidthFactor()), 0, 0);
        paramsCurrentDuration.addRule(RelativeLayout.ALIGN_PARENT_START);
        paramsCurrentDuration.addRule(RelativeLayout.BELOW, R.id.player_progress_seekbar);
        tvCurrentPosition.setLayoutParams(paramsCurrentDuration);
        RelativeLayout.LayoutParams paramsTotalDuration = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsTotalDuration.setMarginEnd(((int) (32 * MusicPlayerUtility.getWidthFactor())));
        paramsTotalDuration.setMargins(0, (int) (4 * MusicPlayerUtility.getWidthFactor()), 0, 0);
        paramsTotalDuration.addRule(RelativeLayout.ALIGN_PARENT_END);
        paramsTotalDuration.addRule(RelativeLayout.BELOW, R.id.player_progress_seekbar);
        tvTotalDuration.setLayoutParams(paramsTotalDuration);

    }


    /**
     * Weights are font weights: 700 for headings, 500 for action labels and 400 for secondary
     * text.
     */
    private void setFontsType() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvSongSubTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSimilarSong);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvViewLyrics);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvCallerTune);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvPlayMusicVideo);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvAddToPlaylist);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvCurrentPosition);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvCallerTune);
    }

    /**
     * Swaps the poster for the lyric panel and switches the label to "hide lyrics".
     * onZaltetraAdLoaded reads that label to know whether lyrics were open.
     */
    private void showLyrics() {
        ivPoster.setVisibility(View.GONE);
        lyrics_scrollvw.setVisibility(View.VISIBLE);
        tvViewLyrics.setText(context.getResources().getString(R.string.hide_lyrics));
        down_arrow.setVisibility(View.VISIBLE);
        keyboard_arrow_up_icon.setVisibility(View.INVISIBLE);
        lyrics_cardview_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches details for the given metadata and redraws with it on success. The playing path uses
     * it so a track started by the SDK gets fresh details.
     */
    private void triggerEvent(ContentMetadata meta) {
        if (context != null) {
            String contentId = meta.getContentId();
            if (contentId != null) {
                apisViewModel.callSongDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            mSongDetail = resource.getData();
                            updateViews(meta);
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Resets the icon to "not downloaded", then overrides it from the SDK's offline row:
     * completed, queued, or a progress spinner while started. An empty id, or any exception,
     * leaves the reset icon.
     */
    private void updateDownloadIcon(String contentId) {
        try {
            if (!contentId.isEmpty()) {
                ivSongDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_player_download));
                ivSongDownload.setVisibility(View.VISIBLE);
                songDownloadProgress.setVisibility(View.GONE);
                OfflineDLPojo offlineDLPojo = LogixMusicPlayerSDKController.Companion.getInstance(requireContext()).getMusicPlayerSDK().getSong(contentId);

                if (offlineDLPojo != null) {
                    if (offlineDLPojo.getDlState().equalsIgnoreCase("COMPLETED")) {
                        ivSongDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_completed));
                        ivSongDownload.setVisibility(View.VISIBLE);
                        songDownloadProgress.setVisibility(View.GONE);

                    } else if (offlineDLPojo.getDlState().equalsIgnoreCase("IN_QUEUE")) {
                        ivSongDownload.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_download_in_queue));
                        ivSongDownload.setVisibility(View.VISIBLE);
                        songDownloadProgress.setVisibility(View.GONE);

                    } else if (offlineDLPojo.getDlState().equalsIgnoreCase("STARTED")) {
                        ivSongDownload.setVisibility(View.GONE);
                        songDownloadProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Both buttons shown: the row is 160 wide, the background 155, and the gap view is visible.
     * One or none: 110 and 105 with no gap. Each value is scaled by the width factor.
     */
    private void updateLyricsAndVideoUi() {
        try {
            viewLyrics.setVisibility(View.GONE);
            if (isShowWatchVideoAfterImageAd) {
                viewLyrics.setVisibility(View.VISIBLE);
                tvWatchVideo.setVisibility(View.VISIBLE);
            } else {
                tvWatchVideo.setVisibility(View.GONE);
            }

            if (isShowLyicsAfterImageAd) {
                viewLyrics.setVisibility(View.VISIBLE);
                tvViewLyrics.setVisibility(View.VISIBLE);
            } else {
                tvViewLyrics.setVisibility(View.GONE);
            }
            if (isShowWatchVideoAfterImageAd && isShowLyicsAfterImageAd) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                viewLyrics.setLayoutParams(params);
                viewLyrics.getLayoutParams().width = (int) (160 * MusicPlayerUtility.getWidthFactor());

                lyricsBg.getLayoutParams().width = (int) (155 * MusicPlayerUtility.getWidthFactor());
                lyricsVideoGap.setVisibility(View.VISIBLE);
            } else {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                viewLyrics.setLayoutParams(params);
                viewLyrics.getLayoutParams().width = (int) (110 * MusicPlayerUtility.getWidthFactor());

                lyricsBg.getLayoutParams().width = (int) (105 * MusicPlayerUtility.getWidthFactor());
                lyricsVideoGap.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * For quota users, a stored "0" minutes left shows the quota-expired banner; anything else
     * shows the audio-quality banner, each with its plan identifier. The "viewed" nudge event
     * fires only while the full-player-displayed flag is unset, and setting that flag stops it
     * from repeating.
     */
    private void updateUnderPlayerNudge(UserNudgesData userNudgesData) {

        if (MiniPlayerModel.getInstance().isUserEnable3030()) {
            String nudgeUrl = "";
            if ((preferenceProvider.getMusicStreamedMinutesLeft()).equalsIgnoreCase("0")) {
                // streaming quota used up
                if (userNudgesData.getSong_player_quota_expired() != null && userNudgesData.getSong_player_quota_expired().getImage_url() != null) {
                    nudgeUrl = userNudgesData.getSong_player_quota_expired().getImage_url();
                }
                nudgePlanIdentifier = userNudgesData != null && userNudgesData.getSong_player_quota_expired() != null && userNudgesData.getSong_player_quota_expired().getPlan_identifier() != null ? userNudgesData.getSong_player_quota_expired().getPlan_identifier() : "";
            } else {
                // streaming quota left
                if (userNudgesData.getAudio_quality_banner() != null && userNudgesData.getAudio_quality_banner().getImage_url() != null) {
                    nudgeUrl = userNudgesData.getAudio_quality_banner().getImage_url();
                }
                nudgePlanIdentifier = userNudgesData != null && userNudgesData.getAudio_quality_banner() != null && userNudgesData.getAudio_quality_banner().getPlan_identifier() != null ? userNudgesData.getAudio_quality_banner().getPlan_identifier() : "";
            }
            Glide.with(requireContext()).load(nudgeUrl).into(ivPlayerNudge);
        }
        if (!ObtevikEvent.Companion.isFullPlayerDisplayed()) {
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues(
                    "audio player nudge",
                    "viewed",
                    MusicPlayerUtility.getFreeUsageQuota()));
            ObtevikEvent.Companion.setFullPlayerDisplayed(true);
        }

    }

    /**
     * Redraws the screen for one song: favourite icon, seek lock, download icon, fav lookup, video
     * and callertune rows, lyrics, title, artists and artwork. The video, ISRC and lyric data are
     * used only when mSongDetail belongs to the same content id, so stale details from the last
     * track are not shown.
     */
    private void updateViews(ContentMetadata meta) {
        try {
            if (isMusicUnderPlayerNudgeClicked && contentMetaDataOnNudgeClicked != null) {
                meta = contentMetaDataOnNudgeClicked;
                contentMetaDataOnNudgeClicked = null;
                isMusicUnderPlayerNudgeClicked = false;
            }

            if (favouriteStatus == 0) {
                ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
            } else {
                ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            }


            // While an ad is due after the preview, the seekbar consumes all touches, so the user
            // cannot seek.
            if (MiniPlayerModel.getInstance().isShowAdAfterPreview()) {
                playerProgressSeekbar.setOnTouchListener((new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                }));
            } else {
                playerProgressSeekbar.setOnTouchListener((new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                }));
            }

            currentContentId = meta.getContentId();
            updateDownloadIcon(meta.getContentId());
            getFavContentStatus(meta.getContentId(), "song");


            // The watch-video button needs details with hasVideo 1 and a non-zero tagged video id
            // for this same song.
            if (mSongDetail != null && mSongDetail.getHasVideo() == 1 && mSongDetail.getTaggedVideoId() != 0 && meta.getContentId() != null && meta.getContentId().equalsIgnoreCase(Long.toString(mSongDetail.getContentId()))) {
                isShowWatchVideoAfterImageAd = true;
                updateLyricsAndVideoUi();
                // tagged video available
            } else {
                isShowWatchVideoAfterImageAd = false;
                updateLyricsAndVideoUi();
                // no video
            }
            // The ISRC code is checked for a callertune only when the preferences allow
            // callertunes; the listener then shows or hides the row.
            if (mSongDetail != null && mSongDetail.getIsrcOriginalCode() != null && !TextUtils.isEmpty(mSongDetail.getIsrcOriginalCode()) && meta.getContentId() != null && meta.getContentId().equalsIgnoreCase(Long.toString(mSongDetail.getContentId()))) {
                String isrcCode = formatISRC(mSongDetail.getIsrcOriginalCode());
                if (preferenceProvider.isShowCallertune()) {
                    checkValidIsrcCode(isrcCode, callertuneListener);
                } else {
                    setAsCallerTune.setVisibility(View.GONE);
                }
            } else {
                //no isrc code
                setAsCallerTune.setVisibility(View.GONE);
            }

            // Offline, the lyrics button is hidden. Online, it is hidden only when details report
            // hasLyrics 0, so missing details leave it visible here until the lyric source check
            // below.
            if (MusicPlayerUtility.isOnline(getContext())) {
                if (mSongDetail != null && mSongDetail.getHasLyrics() == 0) {
                    //no lyrics
                    isShowLyicsAfterImageAd = false;
                    updateLyricsAndVideoUi();
                } else {
                    //show lyrics
                    tvViewLyrics.setText(context.getResources().getString(R.string.view_lyrics));
                    isShowLyicsAfterImageAd = true;
                    updateLyricsAndVideoUi();
                }
            } else {
                // offline: no lyrics
                isShowLyicsAfterImageAd = false;
                updateLyricsAndVideoUi();
            }

            lyrics_str_bld.setLength(0);

            // Lyric source order: an LRC URL starts the worker, plain lyrics alone hide the
            // button, and neither leaves the "no lyrics" placeholder hidden.
            if (mSongDetail == null) {
                isLrcFileToDl = false;
                lyrics_view.setText(context.getResources().getString(R.string.no_lyrics));
                lyrics_view.setVisibility(View.GONE);
                viewLyrics.setVisibility(View.GONE);
                isShowLyicsAfterImageAd = false;
            } else {
                if (!TextUtils.isEmpty(mSongDetail.getLrc())) {
                    isLrcFileToDl = true;
                    downloadLyrics(mSongDetail.getLrc(), true);
                } else if (!TextUtils.isEmpty(mSongDetail.getLyrics())) {
                    viewLyrics.setVisibility(View.GONE);
                    isShowLyicsAfterImageAd = false;
                } else {
                    isLrcFileToDl = false;
                    lyrics_view.setText(context.getResources().getString(R.string.no_lyrics));
                    lyrics_view.setVisibility(View.GONE);
                }
            }

            // The poster's visibility decides whether a tap opens or closes the lyric panel.
            tvViewLyrics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ivPoster.getVisibility() == View.VISIBLE) {
                        showLyrics();
                    } else {
                        hideLyrics();
                    }

                }


            });
            tvSongTitle.setText(meta.getTitle());
            if (meta.getArtistList() != null && meta.getArtistList().size() > 0) {
                // List toString gives "[A, B]". Removing the brackets shows "A, B". Singers are
                // tried next, then the singer string, then the artist name, and then an empty
                // subtitle.
                String artistsList = meta.getArtistList().toString();
                if (artistsList.contains("[")) {
                    artistsList = artistsList.replace("[", "");
                }
                if (artistsList.contains("]")) {
                    artistsList = artistsList.replace("]", "");
                }
                tvSongSubTitle.setText(artistsList);
            } else {
                if (meta.getSingersList() != null && meta.getSingersList().size() > 0) {
                    String singerList = meta.getSingersList().toString();
                    if (singerList.contains("[")) {
                        singerList = singerList.replace("[", "");
                    }
                    if (singerList.contains("]")) {
                        singerList = singerList.replace("]", "");
                    }
                    tvSongSubTitle.setText(singerList);
                } else {
                    if (!TextUtils.isEmpty(meta.getSingers())) {
                        tvSongSubTitle.setText(meta.getSingers());
                    } else if (!TextUtils.isEmpty(meta.getArtistName())) {
                        tvSongSubTitle.setText(meta.getArtistName());
                    } else {
                        tvSongSubTitle.setText("");
                    }
                }
            }
            MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.transform(multiTransformation);

            // A downloaded song opened offline uses image200 as base64 bitmap data. Nothing is
            // loaded if decoding yields null.
            if (MusicPlayerHelperUtil.isSongDownloaded(context, meta.getContentId()) && !MusicPlayerUtility.isOnline(context)) {
                Bitmap bitmap = MusicPlayerHelperUtil.convertBase64ToBitmap(meta.getImage200());
                if (bitmap != null) {
                    GlideApp.instance(context).load(bitmap).placeholder(R.drawable.lg_ic_default_placeholder_poster).into(ivPoster);
                }
            } else {
                // The largest artwork present is used: 800, then 500, then 200. Each is
                // center-cropped with 10-pixel corners and falls back to the placeholder on error.
                if (!TextUtils.isEmpty(meta.getImage800()))
                    GlideApp.instance(context).load(meta.getImage800())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(800, 800)
                            .apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPoster);
                else if (!TextUtils.isEmpty(meta.getImage500()))
                    GlideApp.instance(context).load(meta.getImage500())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(posterWidth, posterHeight)
                            .apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPoster);
                else if (!TextUtils.isEmpty(meta.getImage200()))
                    GlideApp.instance(context).load(meta.getImage200())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .override(posterWidth, posterHeight)
                            .apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPoster);
            }

            // After the tagged video was opened, the song saved in shared preferences is played
            // again.
            if (isPlayMusicVideoClicked) {
                isPlayMusicVideoClicked = false;
                ContentMetadata storedContent = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
                play(storedContent);
            }
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViews " + e.getCause() + " , " + e.getMessage());
        }
    }

    /**
     * A lighter redraw used before details exist: title, artists, seek lock and artwork only. The
     * smaller images use fixed 500 and list-icon sizes, and the placeholder shows while loading.
     */
    private void updateViewsFromNav(ContentMetadata meta) {
        try {
            currentContentId = meta.getContentId();
            tvSongTitle.setText(meta.getTitle());
            if (meta.getArtistList() != null && meta.getArtistList().size() > 0) {
                String artistsList = meta.getArtistList().toString();
                if (artistsList.contains("[")) {
                    artistsList = artistsList.replace("[", "");
                }
                if (artistsList.contains("]")) {
                    artistsList = artistsList.replace("]", "");
                }
                tvSongSubTitle.setText(artistsList);
            } else {
                if (meta.getSingersList() != null && meta.getSingersList().size() > 0) {
                    String singerList = meta.getSingersList().toString();
                    if (singerList.contains("[")) {
                        singerList = singerList.replace("[", "");
                    }
                    if (singerList.contains("]")) {
                        singerList = singerList.replace("]", "");
                    }
                    tvSongSubTitle.setText(singerList);
                } else {
                    if (!TextUtils.isEmpty(meta.getSingers())) {
                        tvSongSubTitle.setText(meta.getSingers());
                    } else if (!TextUtils.isEmpty(meta.getArtistName())) {
                        tvSongSubTitle.setText(meta.getArtistName());
                    } else {
                        tvSongSubTitle.setText("");
                    }
                }
            }
            if (MiniPlayerModel.getInstance().isShowAdAfterPreview()) {
                playerProgressSeekbar.setOnTouchListener((new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                }));
            } else {
                playerProgressSeekbar.setOnTouchListener((new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                }));
            }
            MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.transform(multiTransformation);
            if (MusicPlayerHelperUtil.isSongDownloaded(context, meta.getContentId()) && !MusicPlayerUtility.isOnline(context)) {
                Bitmap bitmap = MusicPlayerHelperUtil.convertBase64ToBitmap(meta.getImage200());
                if (bitmap != null) {
                    GlideApp.instance(context).load(bitmap).placeholder(R.drawable.lg_ic_default_placeholder_poster).into(ivPoster);
                }
            } else {
                if (!TextUtils.isEmpty(meta.getImage800()))
                    GlideApp.instance(context).load(meta.getImage800())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(requestOptions)
                            .override(800, 800)
                            .into(ivPoster);
                else if (!TextUtils.isEmpty(meta.getImage500()))
                    GlideApp.instance(context).load(meta.getImage500())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(requestOptions)
                            .override(500, 500)
                            .into(ivPoster);
                else if (!TextUtils.isEmpty(meta.getImage200()))
                    GlideApp.instance(context).load(meta.getImage200())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(requestOptions)
                            .override(listIconWidth, listIconHeight)
                            .into(ivPoster);
            }
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViews " + e.getCause() + " , " + e.getMessage());
        }
    }


    /**
     * Gets the shared controller for this context and adds songPlaylist to the current queue. Most
     * controls and the receiver call into this controller.
     */
    public void initializeLogixMusicPlayer() {
        LOGIX_LOG.info(TAG, "Init initializeLogixMusicPlayer");
        logixMusicPlayerSDKController = LogixMusicPlayerSDKController.Companion.getInstance(context);
        logixMusicPlayerSDKController.getMusicPlayerSDK().addQueueToCurrent(songPlaylist);
    }

    /**
     * A failed audio ad still lets the song go on. An interstitial is shown first unless the
     * preference stops interstitials in audio.
     */
    @Override
    public void onAdFailed() {
        showLoading(false);
        if (!preferenceProvider.getStopInterstitialInAudio()) {
            showInterstitialAd();
        }
        playSongAfterAudioAds();
    }

    @Override
    public void onAdLoaded() {
        showLoading(false);
        layoutAudioAd.setVisibility(View.VISIBLE);
        companionView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when artwork is tapped in the similar list. The event uses the Song from the last
     * play(ContentMetadata).
     */
    @Override
    public void onArtWorkTapped(String clickedArtWorkFrom) {
        if (mSong != null && !TextUtils.isEmpty(mSong.getTitle()) && mSong.getSongId() != 0) {
            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.musicArtworkTappedEvent(mSong, "Song")));
        }
    }

    /**
     * Dispatches on the view id with separate ifs, and several ids map to the same action. Only
     * next and previous return early.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.backparent) {
            MusicPlayerConstants.isMusicFragmentOpen = false;
            requireActivity().onBackPressed();
        }
        // With the last-played song auto-started, play resumes that queue. With autoplay off, the
        // first tap resumes it and later taps toggle. Otherwise it toggles.
        if (v.getId() == R.id.iv_play) {
            if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
                if (logixMusicPlayerSDKController != null) {
                    if (MiniPlayerBase.isLastPlayedSongStartedAuto) {
                        playFromLastPlayedSong(0);

                    } else if (!preferenceProvider.isAudioAutoPlay()) {
                        if (isPlayClickedWhenAutoAudioOff) {
                            logixMusicPlayerSDKController.getMusicPlayerSDK().toggle();
                        } else {
                            isPlayClickedWhenAutoAudioOff = true;
                            playFromLastPlayedSong(0);
                        }
                    } else {
                        logixMusicPlayerSDKController.getMusicPlayerSDK().toggle();
                    }
                    updatePausePlay();
                    if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {

                        // The label comes from the state read right after the toggle: STATE_PAUSED
                        // gives "play", any other state gives "pause".
                        ObtevikEvent.Companion.musicPlayerActions(
                                MusicEventAnalytics.getMusicPlayerActionEvent(
                                        MusicEventAnalytics.setMusicPlayerEvents(
                                                MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                mSongDetail,
                                                logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PAUSED ? "play" : "pause",
                                                playerType,
                                                preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                        ))
                        );
                    }
                }
            } else if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

            }
        }

        // Next: cancel the image ad, mark a fresh start and a changed song, and reset lyrics
        // before moving. With an auto-started last queue, it moves to index 1 of that queue
        // instead.
        if (v.getId() == R.id.iv_next) {

            //clicked next
            cancelImageAd();
            MiniPlayerModel.getInstance().isFirstPlay = true;
            isFromDeepLink = false;
            isSongChanged = true;
            clearCurrentLyricsData();
            hideLyrics();
            if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
                if (logixMusicPlayerSDKController != null) {
                    if (MiniPlayerBase.isLastPlayedSongStartedAuto) {
                        playFromLastPlayedSong(1);
                        return;
                    }

                    // next() returns a Boolean. False means there is no valid next song, so
                    // nothing is logged; null is treated like success.
                    Boolean isValidSong = logixMusicPlayerSDKController.getMusicPlayerSDK().next();
                    if (isValidSong != null) {
                        if (!isValidSong) {
                            return;
                        }
                    }
                    if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {

                        ObtevikEvent.Companion.musicPlayerActions(
                                MusicEventAnalytics.getMusicPlayerActionEvent(
                                        MusicEventAnalytics.setMusicPlayerEvents(
                                                MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                mSongDetail,
                                                "next",
                                                playerType,
                                                preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                        ))
                        );
                    }
                }
            } else if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

            }
        }

        if (v.getId() == R.id.iv_previous) {
            //Clicked Previous
            cancelImageAd();
            clearCurrentLyricsData();
            hideLyrics();
            MiniPlayerModel.getInstance().isFirstPlay = true;
            isFromDeepLink = false;
            isSongChanged = true;
            if (context != null && (MusicPlayerUtility.isOnline(context) || isSongDownloaded)) {
                if (logixMusicPlayerSDKController != null) {
                    Boolean isValidSong = logixMusicPlayerSDKController.getMusicPlayerSDK().previous();
                    if (isValidSong != null) {
                        if (!isValidSong) {
                            return;
                        }
                    }

                    if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {

                        ObtevikEvent.Companion.musicPlayerActions(
                                MusicEventAnalytics.getMusicPlayerActionEvent(
                                        MusicEventAnalytics.setMusicPlayerEvents(
                                                MiniPlayerModel.getInstance().currentPlayingMetadata,
                                                mSongDetail,
                                                "previous",
                                                playerType,
                                                preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                        ))
                        );
                    }
                }
            } else if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

            }
        }

        // Shuffle is a global flag shared with other screens. The icon, the flag and the SDK are
        // switched together, and then the new state is logged.
        if (v.getId() == R.id.iv_shuffle) {
            if (!MusicPlayerConstants.isShuffleEnable) { // clicked to enable shuffle
                MusicPlayerConstants.isShuffleEnable = true;
                ivShuffle.setImageResource(R.drawable.lg_ic_shuffle_enabled);
                logixMusicPlayerSDKController.getMusicPlayerSDK().shuffle(true);

            } else { // clicked to disable shuffle
                MusicPlayerConstants.isShuffleEnable = false;
                ivShuffle.setImageResource(R.drawable.lg_ic_shuffle_disabled);
                logixMusicPlayerSDKController.getMusicPlayerSDK().shuffle(false);
            }

            if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {
                ObtevikEvent.Companion.musicPlayerActions(
                        MusicEventAnalytics.getMusicPlayerActionEvent(
                                MusicEventAnalytics.setMusicPlayerEvents(
                                        MiniPlayerModel.getInstance().currentPlayingMetadata,
                                        mSongDetail,
                                        MusicPlayerConstants.isShuffleEnable ? "shuffle on" : "shuffle off",
                                        playerType,
                                        preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                ))
                );
            }

        }

        // Repeat cycles off, then repeat all, then repeat one, then off, using the two global
        // flags. Repeat one is repeatAll(false) plus repeat(true), and off is repeat(false).
        if (v.getId() == R.id.iv_repeat) {

            if (!MusicPlayerConstants.isRepeatEnabled) {  //  disabled then enable repeat all
                MusicPlayerConstants.isRepeatEnabled = true;
                MusicPlayerConstants.isRepeatAllEnabled = true;
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_enabled);
                logixMusicPlayerSDKController.getMusicPlayerSDK().repeatAll(true);

                if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {
                    ObtevikEvent.Companion.musicPlayerActions(
                            MusicEventAnalytics.getMusicPlayerActionEvent(
                                    MusicEventAnalytics.setMusicPlayerEvents(
                                            MiniPlayerModel.getInstance().currentPlayingMetadata,
                                            mSongDetail,
                                            "repeat all",
                                            playerType,
                                            preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                    ))
                    );
                }
            } else if (MusicPlayerConstants.isRepeatAllEnabled) { // repeat all then repeat one
                MusicPlayerConstants.isRepeatAllEnabled = false;
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_current_song);
                logixMusicPlayerSDKController.getMusicPlayerSDK().repeatAll(false);
                logixMusicPlayerSDKController.getMusicPlayerSDK().repeat(true);

                if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {
                    ObtevikEvent.Companion.musicPlayerActions(
                            MusicEventAnalytics.getMusicPlayerActionEvent(
                                    MusicEventAnalytics.setMusicPlayerEvents(
                                            MiniPlayerModel.getInstance().currentPlayingMetadata,
                                            mSongDetail,
                                            "repeat one",
                                            playerType,
                                            preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                    ))
                    );


                }
            } else {                                                  //repeat one  then disable repeat
                MusicPlayerConstants.isRepeatEnabled = false;
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_disabled);
                logixMusicPlayerSDKController.getMusicPlayerSDK().repeat(false);

                if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0) {
                    ObtevikEvent.Companion.musicPlayerActions(
                            MusicEventAnalytics.getMusicPlayerActionEvent(
                                    MusicEventAnalytics.setMusicPlayerEvents(
                                            MiniPlayerModel.getInstance().currentPlayingMetadata,
                                            mSongDetail,
                                            "repeat off",
                                            playerType,
                                            preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails()
                                    ))
                    );
                }
            }
        }
        // Online only. The icon flips at once to the expected result, then the server reply sets
        // the final icon and favouriteStatus. For example, status 0 shows "added", calls add, and
        // stays added only if the server returns true; an error restores the previous icon.
        if (v.getId() == R.id.iv_favourite) {
            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (contentId != null) {
                    if (favouriteStatus == 1) {
                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                    } else {
                        ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                    }
                    if (favouriteStatus == 0) {
                        if (contentId == null) return;
                        apisViewModel.callAddToFav(contentId, "song").observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        boolean isItemAddedToFavourite = resource.getData();
                                        if (isItemAddedToFavourite) {
                                            MusicPlayerUtility.showAddedToFavoriteToast(context, mSongDetail.getTitle());
                                            ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(MiniPlayerModel.getInstance().currentPlayingMetadata.getTypeid(), MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle(), "Added"));
                                        } else {
                                            ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                        }
                                        // favouriteStatus follows whether the server reports the
                                        // item as added.
                                        favouriteStatus = isItemAddedToFavourite ? 1 : 0;

                                    }
                                    break;
                                case ERROR:
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                    break;
                            }
                        });

                    } else {

                        apisViewModel.callRemoveFav(contentId, "song").observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        boolean isItemRemovedFromFavourite = resource.getData();
                                        if (isItemRemovedFromFavourite) {
                                            MusicPlayerUtility.showRemovedFromFavoriteToast(context, mSongDetail.getTitle());
                                            ivFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(MiniPlayerModel.getInstance().currentPlayingMetadata.getTypeid(), MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle(), "Removed"));
                                        }
                                        favouriteStatus = 0;

                                    }
                                    break;
                                case ERROR:
                                    ivFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                    break;
                            }
                        });

                    }
                }
            } else if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

            }
        }
        // The current details go to UserPlaylistUtils before the shared add-to-playlist flow
        // starts for contentId.
        if (v.getId() == R.id.iv_add_to_playlist || v.getId() == R.id.tv_add_playlist) {
            UserPlaylistUtils.mSongDetail = mSongDetail;
            MusicPlayerHelperUtil.initiateAddToUserPlaylist(getContext(), getViewLifecycleOwner(), contentId, pbLoader, "song", tvSongTitle.getText().toString());
        }
        // If the song is downloaded or in the offline DB, it is deleted. The follow-up call then
        // passes isDownloadAllowed false, which only refreshes the list. Otherwise the row is
        // typed "song" and a download is requested.
        if (v.getId() == R.id.iv_download) {
            OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(MiniPlayerModel.getInstance().currentPlayingMetadata);
            if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                MusicPlayerHelperUtil.deleteSongFromDownload(requireContext(), contentId);
                isDownloadOnlyOnWifi(offlineDLPojo, false, true);
            } else {
                if (offlineDLPojo != null)
                    offlineDLPojo.setContainerType("song");
                isDownloadOnlyOnWifi(offlineDLPojo, true, true);
            }

        }
        // Only a positive tagged video id opens the video through EventBus.
        // isPlayMusicVideoClicked makes the next updateViews replay the song.
        if (v.getId() == R.id.iv_play_music_vid || v.getId() == R.id.tv_music_video || v.getId() == R.id.tv_watch_video) {
            if (context != null && mSongDetail != null && mSongDetail.getTaggedVideoId() > 0) {
                isPlayMusicVideoClicked = true;
                EventBus.getDefault().post(new TaggedVideo(String.valueOf(mSongDetail.getTaggedVideoId())));
                updatePausePlay();
            }
        }
        // Closing the nudge records the track index where it was closed and resets the soft-nudge
        // index to 0. updatePausePlay compares those two values to keep the nudge hidden.
        if (v.getId() == R.id.iv_close_pop_up) {
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues(
                    "audio player nudge",
                    "close",
                    MusicPlayerUtility.getFreeUsageQuota()));

            ObtevikEvent.Companion.setClosedIndex(ObtevikEvent.Companion.getSoftNudgeTrackIndex());
            ObtevikEvent.Companion.setSoftNudgeTrackIndex(0);
            llPromotionPopup.setVisibility(View.GONE);
            ObtevikEvent.Companion.setPlayerUnderNudgeClose(true);
        }

        // The current metadata is stored so updateViews can restore it after the upsell screen
        // opened by "nudges_click". Plan "pro" is sent as the audio-quality variant.
        if (v.getId() == R.id.iv_player_nudge) {
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues(
                    "audio player nudge",
                    "clicked",
                    MusicPlayerUtility.getFreeUsageQuota()));
            isMusicUnderPlayerNudgeClicked = true;
            contentMetaDataOnNudgeClicked = MiniPlayerModel.getInstance().currentPlayingMetadata;

            ObtevikEvent.Companion.setNudgesPlanIdentifier(nudgePlanIdentifier.equals("pro") ? PlayerResourceUtil.PRO_CENTER_VARIANT.AUDIO_QUALITY.toString() : nudgePlanIdentifier);
            EventBus.getDefault().post("nudges_click");
        }

        if (v.getId() == R.id.rl_full_player) {
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.TIMER.toString());
            EventBus.getDefault().post("nudges_click");
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues(
                    "quota player nudge",
                    "clicked",
                    MusicPlayerUtility.getFreeUsageQuota()));
        }
    }

    /**
     * Order matters. The static navigator metadata and the arguments are read first, the
     * controller is obtained before any play call, and collapsibleToolbar is found before
     * initialiseView attaches to it. After that, one of three start paths runs: a startup audio
     * ad, direct play, or display plus similar songs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_music_player_fragment, container, false);
        EventBus.getDefault().post(new StickyBannerEvent(false));


        initAdView(view);
        context = getContext();
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        Bundle arguments = getArguments();

        // A missing navigator metadata or id leaves contentId as "", and the shared current
        // metadata is still replaced with the navigator value, even if that value is null.
        if (contentMetadataFromNavigator == null) {
            contentId = "";
        } else {
            contentId = contentMetadataFromNavigator.getContentId() == null ? "" : contentMetadataFromNavigator.getContentId();
        }
        MiniPlayerModel.getInstance().currentPlayingMetadata = contentMetadataFromNavigator;
        typeId = arguments.getString("type_id");
        playlistId = arguments.getString("playlist_id");
        shouldPlay = arguments.getBoolean("should_play");
        try {
            isFromDeepLink = arguments.getBoolean("from_deep_linking");
        } catch (Exception e) {
            e.printStackTrace();

        }
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        initializeLogixMusicPlayer();

        collapsibleToolbar = view.findViewById(R.id.constraintToolbar);
        initialiseView(view);

        setFontsType();
        // A startup audio ad plays only when the screen was not opened from the mini player or a
        // deep link, the device is online, and ads and audio ads are allowed.
        // playSongAfterAudioAds continues once the ad ends or fails.
        if (!isMusicPlayerOpendFromMiniPlayer && MusicPlayerUtility.isOnline(requireContext()) && !isFromDeepLink && preferenceProvider.canShowAds() && AdConfigProvider.INSTANCE.canPlayAudioAd(preferenceProvider.getStopAudioAd())) {
            isAdStartup = true;
            if (!isMusicUnderPlayerNudgeClicked && contentMetaDataOnNudgeClicked == null)
                MiniPlayerModel.getInstance().startAudioAd(preferenceProvider.getAudioVastTag());
        } else if (shouldPlay && !isFromDeepLink && !isMusicUnderPlayerNudgeClicked) {
            if (MiniPlayerModel.getInstance().currentPlayingMetadata != null) {
                play(MiniPlayerModel.getInstance().currentPlayingMetadata);
            }
        } else if (!isMusicUnderPlayerNudgeClicked) {

            updateViewsFromNav(MiniPlayerModel.getInstance().currentPlayingMetadata);
            // With no type id, the list is queued only when the last-played song was auto-started;
            // otherwise it is queued for type "song".
            if (TextUtils.isEmpty(typeId)) {
                createSongsList(MiniPlayerBase.isLastPlayedSongStartedAuto);
            } else {
                createSongsList(typeId.equalsIgnoreCase("song"));
            }
        }
        // An external play request is consumed once. With autoplay off it also counts as the first
        // play tap, so later taps toggle.
        if (isMusicPlayerPlayFromExternalMiniPlayer) {
            isMusicPlayerPlayFromExternalMiniPlayer = false;
            if (!preferenceProvider.isAudioAutoPlay()) {
                isPlayClickedWhenAutoAudioOff = true;
            }

            play(MiniPlayerModel.getInstance().currentPlayingMetadata);
        }
        createRecyclerView();
        getFavContentStatus(contentId, "song");
        getSongDetail();
        // For a downloaded song, the view is redrawn from the song saved in shared preferences,
        // which works offline.
        if (MusicPlayerHelperUtil.isSongDownloaded(context, contentId)) {
            updateViewsFromNav(MusicPlayerUtility.getCurrentPlayingFromSharedPref(context));
        }
        // The receiver's two actions. It is registered here and unregistered in onDestroyView, so
        // it lives with the view.
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, intentFilter);
        MiniPlayerModel.getInstance().showPlayerMiniController(false);
        // The playback menu gets the reported queue, the current song and the tapped position.
        // When details exist, their album id is copied onto the shared metadata first.
        dots_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("songQueue", songArrayList);
                bundle.putParcelable("currentSong", currentPlayingSongDetails);
                bundle.putInt("position", currentPlayingSongPosition);
                if (mSongDetail != null)
                    MiniPlayerModel.getInstance().currentPlayingMetadata.setAlbumId(Integer.parseInt(String.valueOf(mSongDetail.getAlbumId())));
                playbackMenuBottomSheetFragment = new PlayBackMenuBottomSheetFragment(String.valueOf(contentId), getContext(), getViewLifecycleOwner(), pbLoader, MiniPlayerModel.getInstance().currentPlayingMetadata, MusicPlayerFragment.this);
                playbackMenuBottomSheetFragment.setArguments(bundle);
                playbackMenuBottomSheetFragment.setDownloadSongButtonClickListener((offlinedlPojo, isDownloadAllowed) -> MusicPlayerFragment.this.onDownloadSongButtonClicked(offlinedlPojo, isDownloadAllowed));
                playbackMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
            }
        });
        // With autoplay off, playback left running by another screen is stopped. When the screen
        // comes from the mini player, the first tap is instead treated as already made.
        if (!preferenceProvider.isAudioAutoPlay() && MusicPlayerConstants.isMusicPlaying && !isMusicPlayerOpendFromMiniPlayer) {
            logixMusicPlayerSDKController.getMusicPlayerSDK().stopPlayback();

        } else if (!preferenceProvider.isAudioAutoPlay() && isMusicPlayerOpendFromMiniPlayer) {
            isPlayClickedWhenAutoAudioOff = true;
        }
        updatePausePlay();
        updateShuffle();
        updateRepeat();
        return view;
    }

    /**
     * Clears the static open and nudge flags so the next instance starts fresh. A stopped event
     * fires when nothing is playing and the track is known. Errors there are swallowed so the
     * controller reference is still dropped.
     */
    @Override
    public void onDestroy() {
        try {
            isMusicPlayerOpendFromMiniPlayer = false;
            isMusicUnderPlayerNudgeClicked = false;
            contentMetaDataOnNudgeClicked = null;
            //Fire music player closed Event
            if (MusicPlayerConstants.isMusicPlaying == false && mSongDetail != null && logixMusicPlayerSDKController.getMusicPlayerSDK() != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                fireMusicStopped();
            }

        } catch (Throwable ignored) {
        }
        logixMusicPlayerSDKController = null;
        super.onDestroy();
    }

    /**
     * Posts the simple class names of the activity's fragments, leaving out Glide's
     * request-manager fragments, on EventBus. The receiver is then unregistered.
     */
    @Override
    public void onDestroyView() {
        try {
            List<String> list = new ArrayList<>();
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SupportRequestManagerFragment) {
                    continue;
                }
                list.add(fragment.getClass().getSimpleName());
            }
            EventBus.getDefault().post(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Called when the overlay ad hides. The poster and the lyric and video buttons come back,
     * further overlays are blocked until the next first play, and lyrics reopen if they were open
     * before the ad.
     */
    @Override
    public void onImageAdHide() {
        isShowPlayerAd = true;
        ivPoster.setVisibility(View.VISIBLE);
        updateLyricsAndVideoUi();
        if (zalteTraImageAdPoster != null) {
            zalteTraImageAdPoster.setVisibility(View.GONE);
        }
        if (isLyricsShowBeforeAdDisplay) {
            isLyricsShowBeforeAdDisplay = false;
            showLyrics();
        }
    }

    /**
     * Builds an overlay ad only while the fragment is visible. It goes over the poster when
     * loaded, but only if the image-ad timer is running and no overlay has just been hidden.
     */
    @Override
    public void onImageAdShow() {

        if (!isVisible()) {
            return;
        }
        ZaltetraAd mZalteTraAd = new ZaltetraAd(requireContext());
        mZalteTraAd.setZaltetraAdListener(new ZaltetraAdListener() {
            @Override
            public void onZaltetraAdFailed(@NonNull String message) {

            }

            @Override
            public void onZaltetraAdLoaded() {
                if (isImageAdTimerStarted && !isShowPlayerAd) {

                    if (tvViewLyrics.getText().equals(context.getResources().getText(R.string.hide_lyrics))) {
                        isLyricsShowBeforeAdDisplay = true;
                    }

                    hideLyrics();


                    ivPoster.setVisibility(View.INVISIBLE);
                    viewLyrics.setVisibility(View.INVISIBLE);
                    if (zalteTraImageAdPoster != null) {
                        zalteTraImageAdPoster.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void setVideoMuteUnMute(@NonNull VideoMuteListener videoMuteListener) {

            }

            @Override
            public void onVideoMuteUnMute(boolean mute) {

            }
        });
        // A staging config adds the "Staging_" prefix to the zone name.
        String zoneName = "HungmaMusic_Vi_Audio_Player_Overlay_300x250";
        if (ObtevikMusicConfig.INSTANCE.getSTAGING_ADS()) {
            zoneName = "Staging_" + zoneName;
        }
        ZaltetraCommonUtils.Companion.zaltetraAdCall(context, mZalteTraAd, zoneName, false, true);
        zalteTraImageAdPoster.addView(mZalteTraAd);
        playerOverlayAdCalled = true;
    }

    /**
     * The position string indexes contents directly, ad rows included, so it must be an adapter
     * row of a song.
     */
    @Override
    public void onMenuItemClicked(String position) {

        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(String.valueOf(contents.get(Integer.parseInt(position)).getContentId()), getContext(), getViewLifecycleOwner(), pbLoader, MusicPlayerUtility.createContentFromContent(contents.get(Integer.parseInt(position)), "song"));
        songItemMenuBottomSheetFragment.setDownloadSongButtonClickListener(this);
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());

    }

    /**
     * Remaining time is (total - progress) / 1000 in whole units. For example, 30000 and 12000
     * show "18 secs".
     */
    @Override
    public void onProgress(int progressPercentage) {
        tvAdDuration.setText(((getAdTotalDuration() - progressPercentage) / 1000) + " secs");
        adPlayerProgressSeekbar.setProgress(progressPercentage);
    }

    /**
     * row indexes contents with ad rows included. position is the same song's index in
     * songPlaylist with ads removed, and that is what the SDK plays. A stopped event for the old
     * track fires before its details are cleared. The source pair then becomes "similar songs"
     * plus the old title.
     */
    @Override
    public void onSongItemClicked(String pos) {
        int row = Integer.parseInt(pos);
        int position = getSongActualPosition(row);
        cancelImageAd();
        String songTitle = "";
        if (MiniPlayerModel.getInstance().currentPlayingMetadata != null && MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle() != null) {
            songTitle = MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle();
        }
        isSongChanged = true;
        clearCurrentLyricsData();
        hideLyrics();
        if (logixMusicPlayerSDKController != null && contents != null && contents.size() > 0) {
            if (isSongChanged && mSongDetail != null && MiniPlayerModel.getInstance().currentPlayingMetadata != null && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId()) && !TextUtils.isEmpty(MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle())) {
                isSongChanged = false;
                try {
                    fireMusicStopped();
                } catch (Throwable ignored) {

                }
                mSongDetail = null;
            }
            String contentidsong = String.valueOf(contents.get(row).getContentId());
            contentId = contentidsong;
            getFavContentStatus(contentidsong, typeId);
            play(contents.get(row), position);
            currentPlayingSongPosition = position;
            if (!MusicPlayerUtility.getEventContentDetails(context, "pType").equals("playlist")) {
                MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getTitle(), "playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context, MiniPlayerModel.getInstance().currentPlayingMetadata.getContentId(), "playlist_id");
                MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : "song", "pType");
            }

            MusicPlayerConstants.lastSourceDetail = MusicEventAnalytics.getDetailsSource();

            currentSource = "similar songs";
            currentSourceDetails = songTitle;
            MusicEventAnalytics.setDetailsSource(this);


        }

    }

    /**
     * Plays one similar song within the full similar queue. Shared repeat and shuffle are cleared,
     * songPlaylist is rebuilt from the non-ad rows, the SDK starts at position, and the similar
     * list is then reloaded for the new song without re-queuing.
     */
    public void play(Content songFromAlbumList, int position) {
        contentId = String.valueOf(songFromAlbumList.getContentId());
        getSongDetail();
        MusicPlayerUtility.clearRepeatAll(context);
        MusicPlayerUtility.clearShuffleAll(context);
        ContentMetadata meta = MusicPlayerUtility.createContentFromContent(songFromAlbumList, "song");
        clearCurrentLyricsData();
        updateRepeat();
        if (meta != null) {

            if (contents != null) {
                songPlaylist.clear();

                Song song;
                for (int i = 0; i < contents.size(); i++) {

                    if (!contents.get(i).isAdTrack()) {
                        song = MusicPlayerUtility.createSongFromContent(contents.get(i));
                        songPlaylist.add(song);
                    }
                }
            }

            updateViews(meta);
            MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, meta);
            MiniPlayerModel.getInstance().currentPlayingMetadata = meta;
            contentId = meta.getContentId();
            MiniPlayerModel.getInstance().isFirstPlay = true;
            logixMusicPlayerSDKController.getMusicPlayerSDK().play(songPlaylist, position);
            createSongsList(false);
        }
    }


    /**
     * Reads the SDK state 100 ms later on the main thread and sets the play or pause icon. While
     * playing, it may also show the under-player nudge. The preceding checks return early when
     * nudges are disabled or the nudge was closed at this track index.
     */
    public void updatePausePlay() {

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (ivPlay != null && logixMusicPlayerSDKController != null) {

                if (logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PLAYING) {
                    ivPlay.setImageResource(R.drawable.lg_ic_pause);
                    isIsMusicPlayerActive = true;
                    if (!preferenceProvider.isShowNudges()) {
                        return;
                    }
                    if (!preferenceProvider.isShowUnderPlayerNudges()) {
                        return;
                    }
                    if (ObtevikEvent.Companion.getClosedIndex() == ObtevikEvent.Companion.getSoftNudgeTrackIndex()) {
                        // nudge was closed at this track index
                        return;
                    }
                    if (llPromotionPopup.getVisibility() == View.GONE) {
                        if (preferenceProvider.canShowAds()) {

                            // The nudge JSON is parsed on each check. A missing object, or an
                            // empty player-screen image, shows no nudge.
                            userNudgesData = new Gson().fromJson(preferenceProvider.getUserNudgesData(), UserNudgesData.class);

                            if (userNudgesData == null) {
                                return;
                            }
                            String imageUrl = "";
                            if (userNudgesData.getPlayer_screen() != null && userNudgesData.getPlayer_screen().getImage_url() != null) {
                                imageUrl = userNudgesData.getPlayer_screen().getImage_url();
                            }
                            if (imageUrl.isEmpty()) {
                                return;
                            }
                            Glide.with(requireContext()).load(imageUrl).into(ivPlayerNudge);
                            nudgePlanIdentifier = userNudgesData != null && userNudgesData.getPlayer_screen() != null && userNudgesData.getPlayer_screen().getPlan_identifier() != null ? userNudgesData.getPlayer_screen().getPlan_identifier() : "";

                            //checking to show soft nudge or not
                            if (AdConfigProvider.INSTANCE.whenToShowSoftNudgeUnderAudioPlayer() == 0 || !ObtevikEvent.Companion.isPlayerUnderNudgeClose()) {// show the ad
                                ObtevikEvent.Companion.setPlayerUnderNudgeClose(false);
                                llPromotionPopup.setVisibility(View.VISIBLE);
                            } else {
                                if (ObtevikEvent.Companion.getSoftNudgeTrackIndex() % AdConfigProvider.INSTANCE.whenToShowSoftNudgeUnderAudioPlayer() == 0) { //index is multiple show ad
                                    if (ObtevikEvent.Companion.getSoftNudgeTrackIndex() != 0) {
                                        ObtevikEvent.Companion.setPlayerUnderNudgeClose(false);
                                        llPromotionPopup.setVisibility(View.VISIBLE);
                                    } else {
                                        llPromotionPopup.setVisibility(View.GONE);
                                    }
                                } else {
                                    llPromotionPopup.setVisibility(View.GONE);
                                }
                            }
                            //checking to show cross or not
                            if (preferenceProvider.isPlayerNudgeCrossIconVisible()) {
                                ivClosePopup.setVisibility(View.VISIBLE);
                            } else {
                                ivClosePopup.setVisibility(View.GONE);
                            }
                            updateUnderPlayerNudge(userNudgesData);
                        }
                    }

                } else if (logixMusicPlayerSDKController.getMusicPlayerSDK().getPlayState() == LogixMusicPlayerSDKImpl.STATE_PAUSED) {
                    ivPlay.setImageResource(R.drawable.lg_ic_play);
                    isIsMusicPlayerActive = false;
                }
            }

        }, 100);

    }

    /**
     * Redraws the repeat icon from the shared flags, so the state set on another screen shows
     * here.
     */
    public void updateRepeat() {
        if (ivRepeat != null) {
            if (MusicPlayerConstants.isRepeatEnabled && MusicPlayerConstants.isRepeatAllEnabled) { // repeat all
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_enabled);
            } else if (MusicPlayerConstants.isRepeatEnabled) { //repeat one
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_current_song);
            } else { // disable repeat
                ivRepeat.setImageResource(R.drawable.lg_ic_repeat_disabled);
            }
        }
    }

    /**
     * Redraws the shuffle icon from the shared flag.
     */
    public void updateShuffle() {
        if (ivShuffle != null) {
            if (MusicPlayerConstants.isShuffleEnable) { //shuffle enabled
                ivShuffle.setImageResource(R.drawable.lg_ic_shuffle_enabled);
            } else { //shuffle disabled
                ivShuffle.setImageResource(R.drawable.lg_ic_shuffle_disabled);
            }
        }
    }

    /**
     * Called with a new minutes-left value. A full quota shows the timer icon. Otherwise the label
     * shows the given minutes, and the nudge is rebuilt from stored data so the quota banner
     * follows the new value.
     */
    public void updateTimeLeft(String timeToShow) {
        if (MiniPlayerModel.getInstance().isUserEnable3030()) {
            String timeLeft = preferenceProvider.getMusicStreamedMinutesLeft();
            if (timeLeft.equals(String.valueOf(AdConfigProvider.INSTANCE.getIxtaniaStreamMinutesQuota()))) {
                ivTimer.setVisibility(View.VISIBLE);
                tvTimeLeft.setVisibility(View.GONE);
            } else {
                ivTimer.setVisibility(View.GONE);
                tvTimeLeft.setVisibility(View.VISIBLE);
                tvTimeLeft.setText(String.format("%s min left", timeToShow));
                //Update the nudge data
                String nudgeJsonData = preferenceProvider.getUserNudgesData();
                userNudgesData = new Gson().fromJson(nudgeJsonData, UserNudgesData.class);
                if (userNudgesData == null) {
                    return;
                }
                updateUnderPlayerNudge(userNudgesData);
            }
        }
    }

    /**
     * With LRC lyrics, the panel scrolls only when the current second is a key, so lines change on
     * timed seconds only. Without LRC, the plain buffer is shown in lowercase when it is not
     * empty.
     */
    private void showLyrics(String currentPosition) {

        if (isLrcFileToDl) {
            if (lrcKeymap.containsKey(currentPosition)) {

                int index = keys.indexOf(currentPosition);
                lyrics_pos = index;

                lyrics_scrollvw.setVisibility(View.VISIBLE);

                getLyrics();

                lyrics_scrollvw.scrollToLine(lyrics_pos);


            }
        } else {
            if (!TextUtils.isEmpty(lyrics_str_bld.toString())) {

                lyrics_view.setText(lyrics_str_bld.toString().toLowerCase(), TextView.BufferType.SPANNABLE);
                lyrics_view.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Plays a single-song queue built from the metadata. The event context is saved unless a
     * playlist started playback, the song is stored as current, the screen is redrawn, and similar
     * songs are loaded using the same queue rule as onCreateView.
     */
    public void play(ContentMetadata meta) {
        if (!MusicPlayerUtility.getEventContentDetails(context, "pType").equals("playlist")) {
            MusicPlayerUtility.saveEventContentDetails(context, meta.getTitle(), "playlist_name");
            MusicPlayerUtility.saveEventContentDetails(context, meta.getContentId(), "playlist_id");
            MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : "song", "pType");
        }
        mSong = MusicPlayerUtility.createSongFromContentMetadata(meta);
        ArrayList<Song> songQueue = new ArrayList<>();
        songQueue.add(mSong);
        logixMusicPlayerSDKController.getMusicPlayerSDK().play(songQueue, 0);
        contentId = meta.getContentId();
        MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, meta);
        MiniPlayerModel.getInstance().currentPlayingMetadata = meta;
        contentId = meta.getContentId();
        MiniPlayerModel.getInstance().isFirstPlay = true;
        updateViews(meta);
        if (TextUtils.isEmpty(typeId)) {
            createSongsList(MiniPlayerBase.isLastPlayedSongStartedAuto);
        } else {
            createSongsList(typeId.equalsIgnoreCase("song"));
        }

    }

    @Override
    public String getSource() {
        return currentSource;
    }

    @Override
    public String getSourceDetail() {
        return currentSourceDetails;
    }

    @Override
    public void onAdCompleted() {
        playSongAfterAudioAds();

    }

    /**
     * Called when the playback sheet closes; the favourite state is fetched again because the
     * sheet may have changed it.
     */
    @Override
    public void onBackPressed() {
        getFavContentStatus(contentId, "song");
    }

    /**
     * Downloads requested from the three-dots sheets go through the same Wi-Fi check, tagged "3
     * dots".
     */
    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean isDownloadAllowed) {
        isDownloadOnlyOnWifi(offlineDLPojo, isDownloadAllowed, false);
    }

}
