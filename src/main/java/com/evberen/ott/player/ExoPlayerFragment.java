/*
 * Docked player of the main screen. fetchData loads a title's page, passes it to a
 * FusionViliteMainActivity host and calls startPlay. For a downloaded item, startPlay plays its
 * stored target path. For a page whose stream status grants access (or for a trailer), it calls
 * fetchStream, and onStreamResponse checks access again before playing the first non-empty stream
 * URL. play builds a fresh ExoPlayer after releasePlayer, so player is null between titles.
 * playerListener drives the loaders, error text, replay button, the VideoListener and the
 * next-title lookup. onDestroyView releases the player, timer and handler work.
 */
package com.evberen.ott.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The player of the main screen's docked player (WatchWhileLayout): it asks the server for the
 * stream of a title (its page path), keeps the server's access answer in force (no stream plays
 * without hasAccess; the error's message shows instead), plays it with ExoPlayer and runs the
 * controls (PlayerControlView), the mini player's controls, the next-episode button and the
 * subscription sheets that the title's buttons open. Downloaded titles play from the download
 * cache; offlineDownload starts the download of the title that plays.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.Listner, PlayerControlView.NextVideoListener {

    /** What the main screen hears of playback. */
    public interface VideoListener {
        /**
         * This is called when playback reaches the ready state, so it fires again after each
         * rebuffer.
         */
        void onVideoStarted();

        /**
         * This is called both when playback ends and from stopPlayer, so one title can report it
         * twice.
         */
        void onVideoStopped();
    }

    /**
     * Log tag, also sent as the screen name to logKibanaError.
     */
    private static final String TAG = "ExoPlayerFragment";

    /** The bandwidth meter that the players share, for the bitrates that their sources pick. */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(OTTApplication.getContext()).build();

    /** How long the content rating stays on the player when a title starts, in milliseconds. */
    public final long CONTENT_RATING_VISIBLE_DURATION = 5000;
    /** True while the controls lay out for the collapsed (portrait) player. */
    public boolean VIEWSTATECOLLAPSED = true;

    /**
     * This is null whenever nothing is loaded; play creates a new instance per title and
     * releasePlayer clears it.
     */
    public ExoPlayer player;
    public PlayerView simpleExoPlayerView;
    public PlayerControlView mPlayerControlView;
    /**
     * These are the current and previous stream replies. onStreamResponse moves the current one
     * into lastStreamResponse before storing the new one, and skipIntro reads the intro end time
     * from the current one.
     */
    public StreamResponse streamResponseObject;
    public StreamResponse lastStreamResponse;
    /**
     * This is the title being played, either a ContentPage or an OfflineDownloadData. startPlay
     * moves the old value into lastItemObject, and replay and onDismissChromeCast restart from it.
     */
    public Object itemObject;
    public Object lastItemObject;
    /**
     * This holds the reply of getNextVideo; only its first card's target path is ever played.
     */
    public Section.SectionData mNextVideoObject;
    public YuppAnalytics mOttAnalytics;
    /**
     * This holds the page path of the current title, empty until one starts. It is used to match
     * downloads, ask for the next title and send reco events.
     */
    public String pagePath = "";
    public String videoQualityName = "";
    public List<VideoQualitySetting> videoQualityList = new ArrayList<>();
    public List<Integer> list_bitrates = new ArrayList<>();
    public int currentSpeedIndex = 2;
    /**
     * Wall-clock time, in milliseconds, when the current player was prepared.
     */
    public long startTime;

    /**
     * This is set from the button type in startPlay. A trailer plays past startPlay's access check
     * and never asks for a next title.
     */
    public boolean isTrailer;
    /**
     * This is true for the live, live TV, EPG or channel content types; downloads are never live.
     */
    public boolean isLive;
    public boolean isFill;
    public boolean isPlayingAd;
    public boolean isSkipIntoClicked;
    public boolean isShowNextEpisodeButtonShowing;
    public boolean isChromeCastStop;
    /**
     * This records whether the player was set to play when onPause paused it.
     */
    public boolean isFromBackground;
    /**
     * This is set when the next title is started from the next-episode offer and cleared only by
     * resetFlags.
     */
    public boolean clickdedOnCard;
    public boolean watchNowButtonClicked;

    public ImageView backButton;
    public ImageView imageBackIV;
    public Button nextEpisodeButton;
    public Button skipIntroButton;
    public ImageView mReplayButton;
    public View player_replay;
    public ImageView mPlayButton;
    public ImageView mPauseButton;
    public LinearLayout mMiniControlsContainer;
    public View parent_access_layout;
    public View maturityRatingLayout;
    public ProgressBar miniPlayerLoader;
    public View mNextVideoLayout;
    public View mPlayerHeaderLayout;
    public RelativeLayout player_bottom_buttons_layout;
    public View relatedVideos_layout;
    public FrameLayout watchCreditsFrameLayout;
    public RecyclerView buttonRecyclerView;
    public ImageView playerUnLock;
    public View freeErrorEpisodePopup;

    private RelativeLayout mPlayerLayout;
    private ImageView mBackgroundImage;
    private TextView mErrorText;
    private View mPlayerLoader;
    private DefaultTrackSelector trackSelector;
    private VideoListener videoListener;
    /**
     * Start position of the current title in milliseconds; it is ignored for START_OVER.
     */
    private long seekValue;
    /**
     * This is never null: startPlay turns a null argument into NONE.
     */
    private ButtonType buttonType = ButtonType.NONE;
    /**
     * At most one countdown runs, because startTimer cancels the previous one first.
     */
    private CountDownTimer nextEpisodeTimer;
    /**
     * This is a main-thread handler whose pending messages are dropped in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);
        mPlayerLayout = view.findViewById(R.id.player_layout);
        simpleExoPlayerView = view.findViewById(R.id.simple_exo_player_view);
        // ExoPlayer's own controller is switched off; PlayerControlView supplies the controls.
        simpleExoPlayerView.setUseController(false);
        mBackgroundImage = view.findViewById(R.id.player_background_image);
        mErrorText = view.findViewById(R.id.error_text_view);
        mPlayerLoader = view.findViewById(R.id.player_loading);
        backButton = view.findViewById(R.id.player_back_button);
        imageBackIV = view.findViewById(R.id.image_back_iv);
        nextEpisodeButton = view.findViewById(R.id.next_episode_button);
        skipIntroButton = view.findViewById(R.id.skip_intro_button);
        mReplayButton = view.findViewById(R.id.mini_replay_button);
        player_replay = view.findViewById(R.id.player_replay);
        mPlayButton = view.findViewById(R.id.mini_play_button);
        mPauseButton = view.findViewById(R.id.mini_pause_button);
        mMiniControlsContainer = view.findViewById(R.id.mini_controls_container);
        parent_access_layout = view.findViewById(R.id.parent_access_layout);
        maturityRatingLayout = view.findViewById(R.id.maturity_rating_layout);
        miniPlayerLoader = view.findViewById(R.id.mini_player_loader);
        mNextVideoLayout = view.findViewById(R.id.next_video_layout);
        mPlayerHeaderLayout = view.findViewById(R.id.player_header_layout);
        player_bottom_buttons_layout = view.findViewById(R.id.player_bottom_buttons_layout);
        relatedVideos_layout = view.findViewById(R.id.related_videos_layout);
        watchCreditsFrameLayout = view.findViewById(R.id.watch_credits_frame_layout);
        buttonRecyclerView = view.findViewById(R.id.player_button_recycler_view);
        playerUnLock = view.findViewById(R.id.player_unlock);
        freeErrorEpisodePopup = view.findViewById(R.id.free_error_episode_popup);

        // The control view is built over the player layout, with this fragment as its owner and
        // both of its listeners, so the listener methods implemented below receive its callbacks.
        mPlayerControlView = new PlayerControlView(getActivity(), mPlayerLayout, this);
        mPlayerControlView.setListener(this);
        mPlayerControlView.setNextVideoListener(this);

        mPlayButton.setOnClickListener(v -> resumePlayer());
        mPauseButton.setOnClickListener(v -> pausePlayer());
        // Both replay views restart the title the same way.
        mReplayButton.setOnClickListener(v -> replay());
        player_replay.setOnClickListener(v -> replay());
        // Back collapses the docked player rather than leaving the screen.
        backButton.setOnClickListener(v -> CO_doCollapse());
        nextEpisodeButton.setOnClickListener(v -> playNextVideo());
        skipIntroButton.setOnClickListener(v -> skipIntro());
        return view;
    }

    // ---- playback ----

    /** Loads the title's page, shows it under the player and plays it. */
    public void fetchData(String path, long seekValue, FragmentHost host, ButtonType buttonType) {
        // An empty path or a detached fragment does nothing, and the current title keeps playing.
        if (TextUtils.isEmpty(path) || getActivity() == null) {
            return;
        }
        showProgress(true);
        MediaCatalogManager mediaManager = APIUtils.getmMediaManager(getActivity());
        mediaManager.getPageContent(path, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                // A reply that arrives after the fragment has left its activity is dropped, with
                // the loader left as it was.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Only a FusionViliteMainActivity host receives the page, but playback starts for
                // any host.
                if (getActivity() instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) getActivity()).updateData(contentPage);
                }
                startPlay(contentPage, seekValue, buttonType);
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) {
                    return;
                }
                showProgress(false);
                // A null error or empty message shows the general error text, through showError's
                // fallback.
                showError(error != null ? error.getMessage() : null);
                NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/page/content", "NA", "NA", "NA",
                        ErrorFormatter.format(error, new StringBuilder("")), error != null ? error.getMessage() : "");
            }
        });
    }

    /**
     * Plays a title: a ContentPage by its stream (when the server grants access), or a downloaded
     * title (OfflineDownloadData) from the download cache.
     */
    public void startPlay(Object item, long seekValue, ButtonType buttonType) {
        if (item == null || getActivity() == null) {
            return;
        }
        // The previous title is kept, so it stays known after the switch.
        lastItemObject = itemObject;
        itemObject = item;
        this.seekValue = seekValue;
        // A null button type counts as NONE, and only TRAILER marks a trailer.
        this.buttonType = buttonType != null ? buttonType : ButtonType.NONE;
        isTrailer = this.buttonType == ButtonType.TRAILER;
        // These lines clear what the previous title may have left over the player: error text, the
        // next-episode offer and both replay buttons.
        isShowNextEpisodeButtonShowing = false;
        mErrorText.setText(null);
        mErrorText.setVisibility(View.GONE);
        mNextVideoLayout.setVisibility(View.GONE);
        nextEpisodeButton.setVisibility(View.GONE);
        mReplayButton.setVisibility(View.GONE);
        player_replay.setVisibility(View.GONE);
        // A download skips both server checks. It plays its stored target path through the
        // application's data source factory and is never live.
        if (item instanceof OfflineDownloadData) {
            OfflineDownloadData data = (OfflineDownloadData) item;
            pagePath = data.getPath();
            isLive = false;
            play(data.getTargetPath(), OTTApplication.getInstance(getActivity()).buildDataSourceFactory());
            return;
        }
        // Anything that is neither a download nor a ContentPage with page info is ignored,
        // although the fields above have already been reset.
        if (!(item instanceof ContentPage) || ((ContentPage) item).getPageInfo() == null) {
            return;
        }
        ContentPage page = (ContentPage) item;
        pagePath = page.getPageInfo().getPath();
        String contentType = page.getPageInfo().getAttributes() != null ? page.getPageInfo().getAttributes().getContentType() : null;
        // The content type is matched, ignoring case, against four types; missing attributes or a
        // missing content type mean not live.
        isLive = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
        StreamStatus status = page.getStreamStatus();
        // Access is checked here from the page's stream status (skipped for trailers) and again in
        // onStreamResponse from the stream reply. A null status lets the stream request go ahead.
        if (status != null && !status.getHasAccess() && !isTrailer) {
            showAccessError(page, status);
            return;
        }
        fetchStream(pagePath);
    }

    private void fetchStream(String path) {
        showProgress(true);
        // This is the same call that offlineDownload makes, except for the last text argument,
        // which is empty here and "download" there.
        APIUtils.getmMediaManager(getActivity()).getStreamContent(path, "", "", "", Boolean.FALSE, "", Boolean.FALSE, "",
                new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onSuccess(StreamResponse response) {
                        // A reply after detach is dropped, so the loader is not hidden for it.
                        if (isAdded()) {
                            onStreamResponse(response);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (!isAdded()) {
                            return;
                        }
                        showProgress(false);
                        showError(error != null ? error.getMessage() : null);
                        NavigationUtils.logKibanaError(TAG, "API", "/service/api/v1/page/stream", "NA", "NA", "NA",
                                ErrorFormatter.format(error, new StringBuilder("")), error != null ? error.getMessage() : "");
                    }
                });
    }

    private void onStreamResponse(StreamResponse response) {
        // The replies are moved before the access check, so a refused reply also becomes the
        // current one.
        lastStreamResponse = streamResponseObject;
        streamResponseObject = response;
        StreamStatus status = response != null ? response.getStreamStatus() : null;
        // Unlike startPlay's check, this one also applies to trailers.
        if (status != null && !status.getHasAccess()) {
            showProgress(false);
            // When the current item is not a ContentPage, null is passed and the default subscribe
            // text shows.
            showAccessError(itemObject instanceof ContentPage ? (ContentPage) itemObject : null, status);
            return;
        }
        String url = null;
        if (response != null && response.getStreams() != null) {
            // The first stream with a non-empty URL wins, in the server's order; for example,
            // streams with URLs "", "a" and "b" play "a".
            for (Stream stream : response.getStreams()) {
                if (!TextUtils.isEmpty(stream.getUrl())) {
                    url = stream.getUrl();
                    break;
                }
            }
        }
        // This is reached with no reply, no streams, or only empty URLs.
        if (url == null) {
            showProgress(false);
            showError(getString(R.string.player_no_stream_message));
            return;
        }
        // Network streams share BANDWIDTH_METER, whereas downloads use the factory built without
        // it.
        play(url, OTTApplication.getInstance(getActivity()).buildDataSourceFactory(BANDWIDTH_METER));
    }

    /** The server refused the stream: the title's own message for that refusal shows instead. */
    private void showAccessError(ContentPage page, StreamStatus status) {
        String message = null;
        // Page info is read without a check, so the page must carry it; startPlay only reaches the
        // stream request for such pages.
        if (page != null && page.getPageInfo().getAttributes() != null) {
            Integer code = status.getErrorCode();
            // Codes 402 and -4 pick the subscribe message; any other code, or none, picks the
            // content-access message. An empty result falls back to the default subscribe text.
            if (code != null && (code == 402 || code == -4)) {
                message = page.getPageInfo().getAttributes().getSubscribeErrorMessage();
            } else {
                message = page.getPageInfo().getAttributes().getContentAccessErrorMessage();
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.player_subscribe_message);
        }
        // The player is released before the message shows, so nothing keeps playing behind a
        // refusal.
        releasePlayer();
        showError(message);
    }

    private void play(String url, DataSource.Factory dataSourceFactory) {
        // Each title gets a new player and track selector, and the old player is released first,
        // so at most one exists at a time.
        releasePlayer();
        trackSelector = new DefaultTrackSelector(requireContext());
        player = new ExoPlayer.Builder(requireContext())
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .build();
        // The same listener object is added here and removed in releasePlayer.
        player.addListener(playerListener);
        simpleExoPlayerView.setPlayer(player);
        mPlayerControlView.setPlayer(player);
        mPlayerControlView.updateController(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        // A positive seek value resumes there unless the button is START_OVER, which begins at 0;
        // for example, 90000 starts at 1:30.
        if (seekValue > 0 && buttonType != ButtonType.START_OVER) {
            player.seekTo(seekValue);
        }
        player.prepare();
        // Playback starts as soon as the player has buffered enough.
        player.setPlayWhenReady(true);
        startTime = System.currentTimeMillis();
        if (getActivity() != null) {
            // The screen stays on until stopPlayback clears this flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // BUFFERING shows both loaders. READY hides them along with the error text and
            // background image. ENDED offers replay and asks for the next title. Every state
            // change then refreshes the play and pause buttons.
            if (state == Player.STATE_BUFFERING) {
                showProgress(true);
            } else if (state == Player.STATE_READY) {
                showProgress(false);
                mErrorText.setVisibility(View.GONE);
                mBackgroundImage.setVisibility(View.GONE);
                if (videoListener != null) {
                    videoListener.onVideoStarted();
                }
            } else if (state == Player.STATE_ENDED) {
                showProgress(false);
                mReplayButton.setVisibility(View.VISIBLE);
                if (videoListener != null) {
                    videoListener.onVideoStopped();
                }
                // The next title is only looked up now; its reply shows the offer if playback is
                // still ended when it arrives.
                updateNextVideo();
            }
            updatePlayerControls();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayerControls();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            showProgress(false);
            // Every playback error shows one fixed message; the details go only to the log.
            showError(getString(R.string.player_playback_error_message));
            CustomLog.e(TAG, "playback error: " + error.getMessage());
        }
    };

    private void showError(String message) {
        showError(true, message);
    }

    /** Shows the message over the player (or takes it away when show is false). */
    public void showError(boolean show, String message) {
        // Before onCreateView there is no view to show anything in.
        if (mErrorText == null) {
            return;
        }
        if (show) {
            // The text is replaced only when showing. Hiding keeps the old text, which
            // showOverLayLayoutIfAny can bring back.
            mErrorText.setText(!TextUtils.isEmpty(message) ? message : getString(R.string.something_went_wrong));
        }
        mErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
        // The control view is told whether an error is on screen.
        mPlayerControlView.setIsErrorShown(show);
    }

    private void replay() {
        mReplayButton.setVisibility(View.GONE);
        player_replay.setVisibility(View.GONE);
        // With a player it seeks to 0. After the player was released, it starts the stored item
        // over, which for a ContentPage means a fresh access check and stream request.
        if (player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(true);
        } else if (itemObject != null) {
            startPlay(itemObject, 0, ButtonType.START_OVER);
        }
    }

    private void skipIntro() {
        // The skip is marked as clicked even when there is no intro end time to seek to.
        isSkipIntoClicked = true;
        skipIntroButton.setVisibility(View.GONE);
        if (player != null && streamResponseObject != null && streamResponseObject.getPageAttributes() != null
                && !TextUtils.isEmpty(streamResponseObject.getPageAttributes().getIntroEndTime())) {
            try {
                // The intro end time is a text in seconds, possibly fractional; for example,
                // "83.5" seeks to 83500 ms. A text that does not parse is only logged.
                player.seekTo((long) (Double.parseDouble(streamResponseObject.getPageAttributes().getIntroEndTime()) * 1000));
            } catch (NumberFormatException e) {
                CustomLog.e(TAG, "intro end time: " + e.getMessage());
            }
        }
    }

    private void releasePlayer() {
        // This can be called with no player; the views are detached from the player either way.
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setPlayer(null);
        }
        if (mPlayerControlView != null) {
            mPlayerControlView.setPlayer(null);
        }
    }

    public Object getCurrentPlayingItem() {
        return itemObject;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isAdPlaying() {
        // This is true when the field flag is set or when ExoPlayer reports an ad.
        return isPlayingAd || (player != null && player.isPlayingAd());
    }

    public void pausePlayer() {
        if (player != null) {
            // Pausing keeps the player and its position; only playWhenReady changes.
            player.setPlayWhenReady(false);
        }
        updatePlayerControls();
    }

    public void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        updatePlayerControls();
    }

    /** Plays when playing is true, pauses otherwise. */
    public void tooglePlayer(boolean playing) {
        if (playing) {
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            // Unlike releasePlayer, stop keeps the player instance, so it can be prepared again.
            player.stop();
        }
        if (videoListener != null) {
            videoListener.onVideoStopped();
        }
    }

    /** Stops playback and lets the player go, as the player leaves the screen. */
    public void stopPlayback() {
        stopPlayer();
        releasePlayer();
        if (getActivity() != null) {
            // This clears the keep-screen-on flag that play set.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Hides the docked player's content: playback stops and the last title is forgotten. */
    public void hideDocPlayer() {
        stopPlayback();
        // After this, replay and onDismissChromeCast have nothing to restart.
        itemObject = null;
        streamResponseObject = null;
    }

    /**
     * Per-title flags are cleared; isLive, isPlayingAd and isFromBackground are left as they are.
     */
    public void resetFlags() {
        isTrailer = false;
        isSkipIntoClicked = false;
        isShowNextEpisodeButtonShowing = false;
        clickdedOnCard = false;
        watchNowButtonClicked = false;
        isFill = false;
    }

    /** Tells the callback whether the title of the path is the one that plays. */
    public void checkPlayingSameContent(String path, OfflinePlayingCallBack callBack) {
        // This matches on page path, ignoring case, and needs a player to exist; for example,
        // "movie/x" against a pagePath of "Movie/X" with a player gives true.
        boolean same = !TextUtils.isEmpty(path) && path.equalsIgnoreCase(pagePath) && player != null;
        callBack.onPlayingSameContent(same);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    // ---- downloads ----

    /**
     * Downloads the title that plays, when the server grants access to its stream. The title's
     * details go to the offline downloads table; the callback hears when the download starts.
     */
    public void offlineDownload(String userId, String title, String subTitle, String siteUrl, String image,
                                VideoDownloadCallBack listener, DownloadTracker downloadTracker) {
        if (getActivity() == null || TextUtils.isEmpty(pagePath)) {
            return;
        }
        // The path is captured now, so switching titles during the request does not change what is
        // downloaded.
        final String path = pagePath;
        APIUtils.getmMediaManager(getActivity()).getStreamContent(path, "", "", "", Boolean.FALSE, "", Boolean.FALSE, "download",
                new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onSuccess(StreamResponse response) {
                        StreamStatus status = response != null ? response.getStreamStatus() : null;
                        // Only the first stream's URL is taken, even if empty, unlike
                        // onStreamResponse, which skips empty ones.
                        String url = response != null && response.getStreams() != null && !response.getStreams().isEmpty()
                                ? response.getStreams().get(0).getUrl() : null;
                        // No access, no URL or no tracker all end the same way. The subscribe
                        // message shows over the player if the fragment is still attached, and the
                        // callback hears that nothing is in progress.
                        if ((status != null && !status.getHasAccess()) || TextUtils.isEmpty(url) || downloadTracker == null) {
                            if (isAdded()) {
                                offlineSubscription(getString(R.string.player_subscribe_message));
                            }
                            listener.onDownloadedCompleted(false, false, path);
                            return;
                        }
                        OfflineDownloadData data = new OfflineDownloadData();
                        data.setUserId(userId);
                        data.setTargetPath(url);
                        data.setTitle(title);
                        data.setSubTitle(subTitle);
                        data.setSiteUrl(siteUrl);
                        data.setImageUrl(image);
                        data.setPath(path);
                        // The page path also serves as the item's code.
                        data.setCode(path);
                        data.setContentSize("");
                        data.setContentDuration("");
                        data.setDownloadedPercentage("0");
                        data.setDownloadInProgress(true);
                        data.setExpiryTime(System.currentTimeMillis() + com.evberen.ott.utils.Configurations.offlineDownloadExpiryDays);
                        data.setIsDRM(false);
                        data.setLicenseUrl("");
                        // The callback hears "in progress" once the tracker has the download;
                        // completion is not reported here.
                        downloadTracker.startDownload(url, data);
                        listener.onDownloadedCompleted(false, true, path);
                    }

                    @Override
                    public void onFailure(Error error) {
                        listener.onDownloadedCompleted(false, false, path);
                        if (getActivity() != null && error != null) {
                            android.widget.Toast.makeText(getActivity(), error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /** Shows, over the player, why the title can't be played or downloaded without a subscription. */
    public void offlineSubscription(String message) {
        pausePlayer();
        showError(message);
    }

    // ---- the page's buttons and their sheets ----

    /** Shows the title's background image over the player (or hides it when show is false). */
    public void setBackgroundImage(String imageUrl, boolean show) {
        if (mBackgroundImage == null || getActivity() == null) {
            return;
        }
        // An empty URL hides the image even when show is true.
        if (show && !TextUtils.isEmpty(imageUrl)) {
            // The image loads with the application context, after the relative URL is made
            // absolute.
            Glide.with(getActivity().getApplicationContext())
                    .load(APIUtils.getAbsoluteImagePath(getActivity().getApplicationContext(), imageUrl))
                    .into(mBackgroundImage);
            mBackgroundImage.setVisibility(View.VISIBLE);
        } else {
            mBackgroundImage.setVisibility(View.GONE);
        }
    }

    /** A title that the user may not watch: its picture stays, playback stops and its sheet opens. */
    public void showBlocker(String template, String contentPath, String bgImage) {
        pausePlayer();
        setBackgroundImage(bgImage, true);
        // These are the same two keys that sheetData and getNoProAndProUserSheetDialog fill.
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_template_code", template);
        map.put("dialog_key_target_path", contentPath);
        NavigationUtils.showDialog("player", getActivity(), DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, map, itemObject, sheetListener);
    }

    public void callRedirectDialog(HashMap<String, String> data) {
        NavigationUtils.showDialog("player", getActivity(), DialogType.DIALOG_BOTTOM_RENDERING, data, itemObject, sheetListener);
    }

    public void getSubscribeSheetDialog(Object item, String source, Content.Elements button, String path) {
        NavigationUtils.showSubscribeDialog(source, getActivity(), DialogType.SUBSCRIBE_SHEET_DIALOG, sheetData(button, path), item, sheetListener);
    }

    public void getUpgradeSheetDialog(Object item, String source, Content.Elements button, String path) {
        NavigationUtils.showSubscribeDialog(source, getActivity(), DialogType.UPGRADE_SHEET_DIALOG, sheetData(button, path), item, sheetListener);
    }

    public void getUserCocpSheetDialog(Object item, String source, Content.Elements button, String path) {
        NavigationUtils.showUserCocpDialog(source, getActivity(), DialogType.USER_COCP_SHEET_DIALOG, sheetData(button, path), item, sheetListener);
    }

    public void getUserSuspendedSheetDialog(Object item, String source, Content.Elements button, String path) {
        NavigationUtils.showUserSuspendedDialog(source, getActivity(), DialogType.USER_SUSPENDED_SHEET_DIALOG, sheetData(button, path), item, sheetListener);
    }

    public void getNoProAndProUserSheetDialog(ContentPage item, String source, String templateCode, String path, DialogType dialogType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_template_code", templateCode);
        map.put("dialog_key_target_path", path);
        NavigationUtils.showSubscribeDialog(source, getActivity(), dialogType, map, item, sheetListener);
    }

    private HashMap<String, String> sheetData(Content.Elements button, String path) {
        HashMap<String, String> map = new HashMap<>();
        // Without a button or its properties, the template key is left out; the target path is put
        // even when null.
        if (button != null && button.getProperties() != null) {
            map.put("dialog_template_code", button.getProperties().getTemplate());
        }
        map.put("dialog_key_target_path", path);
        return map;
    }

    /**
     * Every sheet opened here shares this listener. Both callbacks are empty, so a sheet's buttons
     * and dismissal change nothing in this fragment.
     */
    private final BottomButtonsActionListener sheetListener = new BottomButtonsActionListener() {
        @Override
        public void onButtonClicked(AppCompatButton button, Object item, ButtonType buttonType) {
        }

        @Override
        public void onDismiss() {
        }
    };

    /** Records what the user did on the player (sign in, subscribe, upgrade ...) for analytics. */
    public void eventCTPlayerAction(String action) {
        // The content details come from the MyRecoManager singleton, not from the title held here.
        MyRecoManager reco = MyRecoManager.getInstance();
        CleverTap.moviesEventVideoPlayerActions(action, "", "", reco.getContentId(), reco.getContentTitle(),
                reco.getContentModel(), reco.getContentPartnerName(), reco.getContentType(), reco.getContentTag());
    }

    /** Sends the recommendation engine the title that played. */
    public void callRecoEvent() {
        // This needs an AppCompatActivity host and a current page path.
        if (!(getActivity() instanceof androidx.appcompat.app.AppCompatActivity) || TextUtils.isEmpty(pagePath)) {
            return;
        }
        HashMap<String, String> recoData = new HashMap<>();
        recoData.put("path", pagePath);
        recoData.put("action", "play");
        NavigationUtils.sendRecoEvents((androidx.appcompat.app.AppCompatActivity) getActivity(), recoData);
    }

    public void updateFavouritesIcon() {
        if (getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).updateFavouritesIcon();
        }
    }

    // ---- controls ----

    public void updatePlayerControls() {
        if (mPlayerControlView != null) {
            mPlayerControlView.updatePlayPauseButton();
        }
        // playWhenReady decides, not isPlaying, so a buffering player that will continue shows the
        // pause button.
        boolean playing = player != null && player.getPlayWhenReady();
        // The mini play and pause buttons are kept opposite to each other.
        if (mPlayButton != null) {
            mPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
            mPauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    public void toggleControls() {
        mPlayerControlView.toggleControls();
    }

    public void hideControls() {
        mPlayerControlView.hide();
    }

    public void hideControlsWithoutAnim() {
        mPlayerControlView.hidewithoutAnimation();
    }

    public void showMiniControls() {
        mMiniControlsContainer.setVisibility(View.VISIBLE);
        updatePlayerControls();
    }

    public void hideMiniControls() {
        mMiniControlsContainer.setVisibility(View.GONE);
    }

    public void hidePipControles() {
        hideControlsWithoutAnim();
        hideMiniControls();
    }

    public void showOverLayLayoutIfAny() {
        // This brings back a message that a hide left in place; an empty text stays hidden.
        if (mErrorText != null && !TextUtils.isEmpty(mErrorText.getText())) {
            mErrorText.setVisibility(View.VISIBLE);
        }
    }

    public void showHideForwardRewindLayout(boolean show) {
        mPlayerControlView.showHideForwardRewindLayout(show);
    }

    public void switchFullscreen(boolean isFullscreen) {
        // Collapsed is the opposite of fullscreen, and landscapeRecomendations reads it.
        VIEWSTATECOLLAPSED = !isFullscreen;
        mPlayerControlView.switchFullscreen(isFullscreen);
    }

    /** The related videos row shows in the landscape player while its controls do. */
    public void landscapeRecomendations(boolean hide) {
        if (relatedVideos_layout != null) {
            // The row is hidden when asked or while collapsed; for example, hide false in
            // fullscreen shows it.
            relatedVideos_layout.setVisibility(hide || VIEWSTATECOLLAPSED ? View.GONE : View.VISIBLE);
        }
    }

    /** The header of the landscape player (true) or of the collapsed one (false). */
    public void getPlayerView(boolean collapsed) {
        // The layout state is set, and the related row is hidden in either case.
        VIEWSTATECOLLAPSED = collapsed;
        landscapeRecomendations(true);
    }

    public void showProgress(boolean show) {
        if (mPlayerLoader != null) {
            mPlayerLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (miniPlayerLoader != null) {
            miniPlayerLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentRatingVisibility(int visibility) {
        if (maturityRatingLayout != null) {
            maturityRatingLayout.setVisibility(visibility);
        }
    }

    /** Lifts the subtitles above the controls by the given number of pixels. */
    public void setExoplayerSubtitleBottomPadding(int padding) {
        if (simpleExoPlayerView != null && simpleExoPlayerView.getSubtitleView() != null) {
            simpleExoPlayerView.getSubtitleView().setPadding(0, 0, 0, padding);
        }
    }

    /** Changes the volume by the fraction of its range that the vertical swipe covers. */
    public void setVolumeSlide(float percent) {
        if (getActivity() == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Percent is a fraction of the volume range; for example, max 15, volume 7 and percent 0.2
        // give 7 + 3 = 10. The result is clamped to 0..max.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + Math.round(percent * max);
        // Flag 0 changes the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    /** Changes the window's brightness by the fraction that the vertical swipe covers. */
    public void setBrightnessSlide(float percent) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A negative window brightness means it follows the system setting, so 0.5 is used as the
        // starting point.
        float brightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
        // The result is clamped to 0.01..1; for example, 0.5 + 0.3 gives 0.8, and 0.9 + 0.3 gives
        // 1.
        params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + percent));
        activity.getWindow().setAttributes(params);
    }

    /** The end of a volume or brightness swipe. */
    public void endGesture() {
        mPlayerControlView.hideDeferred();
    }

    public void hideChromeCast() {
        isChromeCastStop = false;
    }

    public void onDismissChromeCast() {
        // The last title restarts with its seek value and button type only when no player exists.
        if (itemObject != null && player == null) {
            startPlay(itemObject, seekValue, buttonType);
        }
    }

    // ---- next episode ----

    /** Asks the server which title comes next, and offers it at the end of this one. */
    public void updateNextVideo() {
        // Trailers, live titles and a missing path get no next title.
        if (getActivity() == null || TextUtils.isEmpty(pagePath) || isTrailer || isLive) {
            return;
        }
        APIUtils.getmMediaManager(getActivity()).getNextVideo(pagePath, 1, new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
            @Override
            public void onSuccess(Section.SectionData response) {
                mNextVideoObject = response;
                // The reply is kept in any case. It is shown only if playback has already ended,
                // and showNextVideo can run again later as a NextVideoListener callback.
                if (isAdded() && player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                    showNextVideo();
                }
            }

            @Override
            public void onFailure(Error error) {
                mNextVideoObject = null;
            }
        });
    }

    @Override
    public void showNextVideo() {
        // This needs a stored reply with at least one card.
        if (mNextVideoObject == null || mNextVideoObject.getCards() == null || mNextVideoObject.getCards().isEmpty()) {
            return;
        }
        isShowNextEpisodeButtonShowing = true;
        mNextVideoLayout.setVisibility(View.VISIBLE);
        nextEpisodeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextVideo() {
        isShowNextEpisodeButtonShowing = false;
        stopAnimatorTime();
        mNextVideoLayout.setVisibility(View.GONE);
        nextEpisodeButton.setVisibility(View.GONE);
    }

    /** Counts the next-episode button down for the given number of seconds, then plays the next title. */
    public void startTimer(int seconds) {
        stopAnimatorTime();
        // The countdown ticks once per second for the given number of seconds.
        nextEpisodeTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds left plus one; for example, 4300 ms left shows 5.
                nextEpisodeButton.setText(getString(R.string.next_episode_in, (int) (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                // At the end the next title plays without waiting for a click.
                playNextVideo();
            }
        };
        nextEpisodeTimer.start();
    }

    public void stopAnimatorTime() {
        if (nextEpisodeTimer != null) {
            nextEpisodeTimer.cancel();
            nextEpisodeTimer = null;
        }
    }

    private void playNextVideo() {
        // This needs a first card with a target. That card's path restarts the flow through
        // fetchData at position 0, and only for a FusionViliteMainActivity host.
        if (mNextVideoObject == null || mNextVideoObject.getCards() == null || mNextVideoObject.getCards().isEmpty()
                || mNextVideoObject.getCards().get(0).getTarget() == null) {
            return;
        }
        hideNextVideo();
        clickdedOnCard = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof FusionViliteMainActivity) {
            fetchData(mNextVideoObject.getCards().get(0).getTarget().getPath(), 0, (FragmentHost) activity, ButtonType.NONE);
        }
    }

    // ---- PlayerControlView.Listner ----

    @Override
    public void CO_doCollapse() {
        // A host that is not a FragmentHost ignores the request.
        if (getActivity() instanceof FragmentHost) {
            ((FragmentHost) getActivity()).onVideoCollapse();
        }
    }

    @Override
    public void CO_doFullscreen(boolean isfullscreen) {
        if (getActivity() instanceof FragmentHost) {
            ((FragmentHost) getActivity()).onVideoFullscreen(isfullscreen);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the video keeps playing. Otherwise, whether it was set to play is
        // saved in isFromBackground before pausing.
        if (player != null && !(getActivity() != null && getActivity().isInPictureInPictureMode())) {
            isFromBackground = player.getPlayWhenReady();
            pausePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown, pending handler work and player are all stopped before the views go, so
        // none of them acts on a view that no longer exists.
        stopAnimatorTime();
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (mPlayerControlView != null) {
            mPlayerControlView.removeCallbacks();
        }
        super.onDestroyView();
    }
}
