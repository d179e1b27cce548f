package com.evberen.ott.player;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.forwardrewindlib.Forward;
import com.evberen.ott.forwardrewindlib.Rewind;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.views.VerticalSeekBar;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PlayerControlView {

    /**
     * Holds the Context from the constructor cast to Activity, so a non-Activity context makes the
     * constructor throw ClassCastException. Several handlers also cast it to the main activity
     * class to read the player state.
     */
    private Activity context;
    public View previousButton = null;
    public View nextButton = null;
    public AppCompatButton playButton = null;
    public final ImageView collapseBtn;
    public final RelativeLayout player_collapse_buttonLayout;
    private final ImageView fullscreenBtn;
    public AppCompatButton mGoLive;
    public AppCompatButton adPlayButton = null;
    private TextView time = null;
    private TextView timeCurrent = null;
    private TextView title = null;
    private TextView subtitle = null;
    private TextView error_text_view = null;
    public LinearLayout portHolder;
    public LinearLayout landHolder;
    private SeekBar progressBar = null;
    private StringBuilder formatBuilder = null;
    private Formatter formatter = null;

    /**
     * rewindMs is the step used by rewind(): 5000 ms, so a position of 12 s goes to 7 s.
     */
    private int rewindMs = 5000;
    private int fastForwardMs = 15000;
    /**
     * Delay in milliseconds before hideAction or adHideAction runs. show(int) and showAdControls
     * overwrite it, and a value of zero or less turns auto-hide off because hideDeferred and
     * adHideDeferred only post when it is positive.
     */
    private int showDurationMs = 5000;
    /**
     * Despite the name, updateProgress stores the whole seconds left here, (duration - position) /
     * 1000, each time it evaluates the next-video rules.
     */
    public long playerDuration = 0;
    private Player player = null;
    private Timeline.Window currentWindow = null;
    private Listner listener;
    private VisibilityListener visibilityListener;
    /**
     * Set by show() on the landscape path and cleared by hide(); while it is true the layout touch
     * listener does not start pinch zoom.
     */
    public boolean controlVisible;
    /**
     * Set by show() on the portrait path and cleared by hide().
     */
    public boolean portraitcontrolVisible;
    /**
     * Set once a scroll has reached the volume or brightness slide in GestureListener.onScroll.
     */
    public boolean volBrightSeekbarVisible;
    /**
     * Set on every ACTION_DOWN by GestureListener.onDown and cleared once the first scroll of a
     * landscape gesture has chosen its mode, so the mode holds for the rest of that gesture.
     */
    private boolean firstTouch;
    /**
     * True when the first scroll event moved at least as far sideways as vertically; such gestures
     * never reach the volume or brightness slide.
     */
    private boolean toSeek;
    /**
     * Picks volume (true) or brightness (false) for a vertical slide, chosen from where the
     * gesture began.
     */
    private boolean volumeControl;
    /**
     * Guard flags that make hideAdControls and hide return at once when already hidden. isHided
     * starts false, so the first toggleControls call hides the controls.
     */
    public boolean isAdHided;
    public boolean isHided;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress leaves
     * the thumb, the current-time text and the live button alone so they do not fight the user's
     * drag.
     */
    private boolean dragging;
    /**
     * Last playback state seen by onPlaybackStateChanged; show, hide and showAdControls read it to
     * bring the loader back when the player is buffering.
     */
    private int playState = Player.STATE_IDLE;

    /**
     * Display size in pixels, read once in the constructor. onScroll divides by these to turn
     * finger travel into a slide amount and to split the screen into volume and brightness halves.
     */
    private float mScreenWidthPixels;
    private float mScreenHeightPixels;
    private OrientationUtils mOrientationUtils;
    /**
     * Index used by the previous and next buttons: their clicks move it by one and pass it to
     * AutoPlayListener. updateNavigation enables previous only when it is above 0, and next only
     * when currentPosition + 1 <= lastPosition - 1.
     */
    private int currentPosition;
    private int lastPosition;
    public AppCompatButton StartOverBtn;
    /**
     * When true, goLiveButtonVisibility(true) shows the Go Live button directly instead of
     * switching between the button and the live text. updateGoLiveButtonOnResume sets it and a Go
     * Live click clears it.
     */
    private boolean liveText;
    private ImageView mGoLiveText;
    private boolean isErrorShown;
    private String type = null;
    private boolean isDirectFullScreen;
    public int viewId;
    private RelativeLayout mlayout;
    private LinearLayout layout_bottom;
    private LinearLayout layout_title;
    private RelativeLayout layout_playcontroller;
    public LineSpinFadeLoaderView player_loading;
    private AutoPlayListener mAutoPlayListener;
    private LinearLayout topRightCornerIcons;
    public ConstraintLayout volBar;
    public ConstraintLayout brightBar;
    private ConstraintLayout app_video_center_box;
    public VerticalSeekBar brightnessSeekbar, volumeSeekbar;
    private RelativeLayout firstchild_controller, player_header_controller;
    private NextVideoListener mNextVideoListener;
    /**
     * Next-video defaults, each replaced in the constructor by app configuration when present: the
     * type when non-null, the numbers when zero or more. updateProgress treats type "P" (any case)
     * as a percentage rule and every other value as a seconds-remaining rule.
     */
    private String nextVideoDisplayType = "S";
    private int nextVideoDisplayPercent = 99;
    private int nextVideoDisplaySeconds = 30;
    /**
     * Passed to the fragment's startTimer when the next-video button is shown; what the number
     * controls is decided there.
     */
    public int nextContentButtonAnimation = 5;
    private ExoPlayerFragment exoPlayerFragment;
    /**
     * Set to true by the forward and rewind icon touch listeners on each press.
     */
    public boolean forwardRewind;
    private ObjectAnimator rewindAnimator;
    private ObjectAnimator forwardAnimator;
    /**
     * Last non-"00:00" current and total time texts, saved by resetSeekbar before it zeroes the
     * display.
     */
    public String currentTime;
    public String totalTime;
    /**
     * toggleControls clears it when hiding. While it is true, onScroll neither picks a slide mode
     * nor changes volume or brightness.
     */
    public boolean isShowControls = false;
    /**
     * Posts the delayed hiding of the maturity-rating layout that hide() schedules.
     */
    private Handler ratingHandler = new Handler();
    /**
     * Milliseconds the maturity rating should still be shown. A single tap sets it to what is left
     * of the fragment's visible duration; hide() then shows the rating again for that long and
     * zeroes it afterwards.
     */
    public long ageRatingTime;
    /**
     * Pending seek target in milliseconds that forward and rewind actions add up; isSeeked says
     * whether it has been seeded from the real position in the current burst.
     */
    public long playerpos;
    /**
     * Outside seek-bar listeners that ComponentListener forwards every seek-bar callback to, after
     * doing its own work.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    private SeekBar.OnSeekBarChangeListener mConvivaOnSeekBarChangeListener;
    /**
     * Posted on mlayout by updateProgress itself, which makes the one-second refresh loop;
     * removeCallbacks() and every updateProgress call remove pending copies first, so only one is
     * ever queued.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Posted by adHideDeferred so the ad overlay hides itself showDurationMs after showAdControls.
     */
    private final Runnable adHideAction = new Runnable() {
        @Override
        public void run() {
            hideAdControls();
        }
    };
    /**
     * Posted by hideDeferred so the controls hide showDurationMs after they were last shown or
     * used.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Gates the next button in show() and hide(); while false, show() leaves the next button gone.
     */
    private boolean showNextButton = false;


    private Rewind player_rewind_icon;
    private Forward player_forward_icon;
    private AppCompatImageView playerSpeedSettingsBtn;
    private LinearLayout forward_layout;
    private LinearLayout rewind_layout;
    private AppCompatImageView forward_icon;
    private Animatable forward_anim_drawable;
    private AppCompatImageView rewind_icon;
    private Animatable rewind_anim_drawable;
    private AppCompatTextView forward_time;
    private AppCompatTextView rewind_time;
    private GestureDetector gestureDetector;
    private CountDownTimer timer;
    private RelativeLayout adPlayerView;
    private final AppCompatImageView adPlayerBck;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Intro window in milliseconds, parsed from the stream's page attributes (given in seconds) by
     * updateProgress and used to show the skip-intro button.
     */
    public long introStartTime = 0;
    public long introEndTime = 0;
    /**
     * Last seek-bar progress (0..1000) and the playback position it maps to, written by
     * onProgressChanged.
     */
    public int playerProgress = 0;
    public long playerPosition = 0;
    /**
     * Refreshed from player.isCurrentWindowLive() on each playback-state change and reset to false
     * by resetSeekbar. Live mode hides the seek bar, the forward and rewind icons and the
     * seek-to-end next-video logic, and turns on the Go Live and start-over handling.
     */
    public boolean isLive = false;
    /**
     * Start-over clicks only seek while this is true; the Go Live update methods switch it
     * depending on whether playback sits at the live edge.
     */
    public boolean startOver = true;
    /**
     * Wall-clock start of the current live programme in milliseconds, from setProgramStartTime;
     * zero makes start-over seek to position 0.
     */
    private long startOverPosition = 0;


    /**
     * On each ACTION_DOWN, cancels the pending seek, moves playerpos 10 s ahead and re-posts
     * mseekRunnable 500 ms later, so quick presses merge into one seek. Example: at 30 s, three
     * presses in a row give 60 s and a single seek half a second after the last press.
     */
    private View.OnTouchListener playerForwardIconListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);
                forwardRewind = true;
                // The first press of a burst starts from the real player position; later presses
                // build on the value already in playerpos.
                if (!isSeeked) {
                    // Stops the parent from intercepting the rest of this touch so the press is
                    // not taken as a scroll of the surrounding layout.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    isSeeked = true;
                    if(player != null) {
                        playerpos = player.getCurrentPosition();
                        playerpos += 10000;
                    }
                } else {
                    playerpos += 10000;
                }
                if(player != null) {
                    // Clamps to the stream duration so a burst near the end lands on the end
                    // instead of past it.
                    if (playerpos >= player.getDuration()) {
                        playerpos = player.getDuration();
                    }
                }
                // Re-posting resets the 500 ms wait, so the seek runs only after presses stop.
                PlayerControlView.this.seekHandler.postDelayed(mseekRunnable, 500);
                if (isLive) {
                    updateGoLiveButtonOnSeek();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still run.
            return false;
        }
    };
    /**
     * Mirror of the forward icon listener: each ACTION_DOWN moves playerpos 10 s back, never below
     * 0, and delays the real seek by 500 ms. Example: at 25 s one press targets 15 s; at 7 s it
     * targets 0.
     */
    private View.OnTouchListener playerRewindIconListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);
                forwardRewind = true;
                if (!isSeeked) {
                    isSeeked = true;
                    if(player != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        playerpos = player.getCurrentPosition();
                        // Floors at zero instead of subtracting, so a position under 10 s becomes
                        // 0 rather than a negative seek target.
                        if(playerpos < 10000) {
                            playerpos = 0;
                        }else{
                            playerpos -= 10000;
                        }
                    }

                } else {
                    if(playerpos < 10000) {
                        playerpos = 0;
                    }else{
                        playerpos -= 10000;
                    }
                }
                PlayerControlView.this.seekHandler.postDelayed(mseekRunnable, 500);
                if (isLive) {
                    updateGoLiveButtonOnSeek();
                }
            }

            return false;
        }
    };

    /**
     * Casts the context to Activity, looks up every control inside mlayout, inflates the seek bar,
     * reads next-video settings from app configuration and attaches all click, touch and gesture
     * listeners. The seek bar is created detached and only appears once addSeekBarView puts it
     * into landHolder.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PlayerControlView(Context context, RelativeLayout mlayout, ExoPlayerFragment exoPlayerFragment) {

        this.context = (Activity) context;
        this.mlayout = mlayout;
        this.exoPlayerFragment = exoPlayerFragment;
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The single listener is created before it is attached below to the seek bar and the play,
        // previous, next and ad buttons. Its field initializer, which sets it to null, runs before
        // this constructor body.
        componentListener = new ComponentListener();
        firstchild_controller = mlayout.findViewById(R.id.firstchild_controller);
        player_header_controller = mlayout.findViewById(R.id.player_header_controller);
        time = mlayout.findViewById(R.id.total);
        mGoLiveText = mlayout.findViewById(R.id.liveText);
        timeCurrent = mlayout.findViewById(R.id.current);
        player_loading = mlayout.findViewById(R.id.player_loading);
        portHolder = mlayout.findViewById(R.id.portcontainer);
        landHolder = mlayout.findViewById(R.id.landcontainer);
        topRightCornerIcons = mlayout.findViewById(R.id.topRightCornerIcons);
        volBar = mlayout.findViewById(R.id.app_video_volume_box);
        brightBar = mlayout.findViewById(R.id.app_video_brightness_box);

        brightnessSeekbar = mlayout.findViewById(R.id.brightness_seek_bar);
        volumeSeekbar = mlayout.findViewById(R.id.volume_seek_bar);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so addSeekBarView can move it between holders; until then it is
        // not on screen.
        progressBar = (SeekBar) inflater.inflate(R.layout.seekbar, null);

        progressBar.setOnSeekBarChangeListener(componentListener);
        app_video_center_box = mlayout.findViewById(R.id.app_video_center_box);
        createDurationText();
        createLiveButton();
        // The bar works in thousandths of the duration; positionValue and progressBarValue convert
        // between this 0..1000 scale and milliseconds.
        progressBar.setMax(1000);
        playButton = mlayout.findViewById(R.id.play_yupp);
        playButton.setOnClickListener(componentListener);
        previousButton = mlayout.findViewById(R.id.prev);
        // Previous and next start hidden; updateNavigation and show() decide later whether they
        // appear.
        previousButton.setVisibility(View.GONE);
        previousButton.setOnClickListener(componentListener);
        nextButton = mlayout.findViewById(R.id.next_yupp);
        nextButton.setOnClickListener(componentListener);
        nextButton.setVisibility(View.GONE);
        collapseBtn = mlayout.findViewById(R.id.player_collapse_button);
        player_collapse_buttonLayout = (RelativeLayout) mlayout.findViewById(R.id.player_collapse_buttonLayout);
        fullscreenBtn = mlayout.findViewById(R.id.fullscreen_button);
        // In landscape-only mode the collapse and fullscreen controls are hidden for good, since
        // the player cannot leave full screen.
        if(UiUtils.showLandscapePlayer){
            collapseBtn.setVisibility(View.GONE);
            player_collapse_buttonLayout.setVisibility(View.GONE);
            fullscreenBtn.setVisibility(View.GONE);
        }
        // On tablets the fullscreen button is resized to the 20sdp dimension in both directions.
        if (Utils.isTablet(fullscreenBtn.getContext())){
            RelativeLayout.LayoutParams imageViewParams =
                    (RelativeLayout.LayoutParams) fullscreenBtn.getLayoutParams();
            imageViewParams.width = (int) fullscreenBtn.getContext().getResources().getDimension(R.dimen._20sdp);
            imageViewParams.height = (int) fullscreenBtn.getContext().getResources().getDimension(R.dimen._20sdp);
            fullscreenBtn.setLayoutParams(imageViewParams);
        }
        fullscreenBtn.setOnClickListener(mOnClickListener);
        collapseBtn.setOnClickListener(mOnClickListener);

        title = mlayout.findViewById(R.id.player_title);
        subtitle = mlayout.findViewById(R.id.player_sub_title);
        error_text_view = mlayout.findViewById(R.id.error_text_view);
        mOrientationUtils = new OrientationUtils((Activity) context);
        // Display metrics are taken from the fragment's activity once here and not refreshed after
        // rotation.
        mScreenWidthPixels = exoPlayerFragment.getActivity().getResources().getDisplayMetrics().widthPixels;
        mScreenHeightPixels = exoPlayerFragment.getActivity().getResources().getDisplayMetrics().heightPixels;

        layout_bottom = mlayout.findViewById(R.id.layout_bottom);
        layout_title = mlayout.findViewById(R.id.layout_title);
        layout_playcontroller = mlayout.findViewById(R.id.layout_playcontroller);
        // Configuration can be null; each next-video setting keeps its field default unless the
        // configuration holds a usable value.
        Configs mAppConfigs = APIUtils.getUtilAppConfigurations(context.getApplicationContext());
        nextVideoDisplayType = (mAppConfigs != null && mAppConfigs.getNextVideoDisplayType() != null)
                ? mAppConfigs.getNextVideoDisplayType() : nextVideoDisplayType;
        nextVideoDisplayPercent = (mAppConfigs != null && mAppConfigs.getNextVideoDisplayPercentage() >= 0)
                ? mAppConfigs.getNextVideoDisplayPercentage() : nextVideoDisplayPercent;
        nextVideoDisplaySeconds = (mAppConfigs != null && mAppConfigs.getNextVideoDisplaySeconds() >= 0)
                ? mAppConfigs.getNextVideoDisplaySeconds() : nextVideoDisplaySeconds;
        nextContentButtonAnimation = (mAppConfigs != null && mAppConfigs.getNextContentButtonAnimation() >= 0)
                ? mAppConfigs.getNextContentButtonAnimation() : nextContentButtonAnimation;
        rewindPlay();
        forwardPlay();
        // The same touch listener serves the player layout and both vertical seek bars, so volume
        // and brightness drags that start on the bars go through the same gesture code; it records
        // which view was touched in viewId.
        mlayout.setOnTouchListener(playerControlViewLayoutListener);
        volumeSeekbar.setOnTouchListener(playerControlViewLayoutListener);
        brightnessSeekbar.setOnTouchListener(playerControlViewLayoutListener);
        // The forward and rewind icons get press listeners that add 10-second steps instead of
        // click listeners.
        player_forward_icon = mlayout.findViewById(R.id.player_forward_icon);
        player_rewind_icon = mlayout.findViewById(R.id.player_rewind_icon);
        player_forward_icon.setOnTouchListener(playerForwardIconListener);
        player_rewind_icon.setOnTouchListener(playerRewindIconListener);
        playerSpeedSettingsBtn = mlayout.findViewById(R.id.player_speed_icon);
        forward_layout = mlayout.findViewById(R.id.forward_layout);
        Drawable drawable = context.getResources().getDrawable(R.drawable.forward_layout_bg);
        this.forward_layout.setBackground(drawable);
        rewind_layout = mlayout.findViewById(R.id.rewind_layout);
        Drawable rewindBackground = context.getResources().getDrawable(R.drawable.rewind_layout_bg);
        this.rewind_layout.setBackground(rewindBackground);
        forward_icon = mlayout.findViewById(R.id.fwd_icon);
        forward_anim_drawable = (Animatable) forward_icon.getDrawable();
        rewind_icon = mlayout.findViewById(R.id.rewind_icon);
        rewind_anim_drawable = (Animatable) rewind_icon.getDrawable();
        forward_time = mlayout.findViewById(R.id.forward_time);
        rewind_time = mlayout.findViewById(R.id.rewind_time);
        adPlayerView = mlayout.findViewById(R.id.ad_player_view);
        adPlayerBck = mlayout.findViewById(R.id.ad_player_back_button);
        adPlayerBck.setOnClickListener(mOnClickListener);
        adPlayButton = mlayout.findViewById(R.id.ad_play_pause);
        adPlayButton.setOnClickListener(componentListener);
        // Pinch events go to ScaleListener and single-finger taps and scrolls to GestureListener;
        // the layout touch listener chooses between them by pointer count.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        layout_bottom = mlayout.findViewById(R.id.layout_bottom);
        layout_title = mlayout.findViewById(R.id.layout_title);
        layout_playcontroller = mlayout.findViewById(R.id.layout_playcontroller);
    }

    /**
     * Sets the rewind image's click handler, which follows the same rules as the rewind icon's
     * press listener: 10 s back per click, floored at 0, with the seek applied 500 ms after the
     * last click.
     */
    public void rewindPlay() {
        mRewindImage = mlayout.findViewById(R.id.rewindImage);
        mRewindImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling the pending seek before changing playerpos keeps a burst of clicks
                // merged into one seek.
                PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);
                if (!isSeeked) {
                    isSeeked = true;
                    if(player != null) {
                        playerpos = player.getCurrentPosition();
                        if(playerpos < 10000) {
                            playerpos = 0;
                        }else{
                            playerpos -= 10000;
                        }
                    }
                } else {
                    if(playerpos < 10000) {
                        playerpos = 0;
                    }else{
                        playerpos -= 10000;
                    }
                }
                // The 500 ms wait starts again on every click.
                PlayerControlView.this.seekHandler.postDelayed(mseekRunnable, 500);
                if (isLive) {
                    updateGoLiveButtonOnSeek();
                }
            }
        });

    }

    private ImageView mForwardImage;
    private ImageView mRewindImage;

    /**
     * Sets the forward image's click handler: 10 s ahead per click, clamped to the duration, with
     * one seek applied 500 ms after the last click.
     */
    private void forwardPlay() {
        mForwardImage = mlayout.findViewById(R.id.forwardImage);

        mForwardImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);

                // Only the first click of a burst reads the player position; later clicks add to
                // the stored target.
                if (!isSeeked) {
                    isSeeked = true;
                    if(player != null) {
                        playerpos = player.getCurrentPosition();
                        playerpos += 10000;
                    }
                } else {
                    playerpos += 10000;
                }
                if(player != null) {
                    if (playerpos >= player.getDuration()) {
                        playerpos = player.getDuration();
                    }
                }
                PlayerControlView.this.seekHandler.postDelayed(mseekRunnable, 500);
                if (isLive) {
                    updateGoLiveButtonOnSeek();
                }

            }
        });
    }

    private ComponentListener componentListener = null;

    /**
     * Marks a running double-tap seek burst; once set, single taps also count. The timer in
     * startForwardRewindTimer clears it one second after the last tap.
     */
    public boolean isSeekStarted = false;

    /**
     * Running tap count of the current burst; each tap passes the new total to
     * performForwardRewind, and the timer's end resets it to 0.
     */
    public int numTaps = 0;
    public String operation;

    /**
     * Touch listener meant for the forward and rewind side areas. On ACTION_UP it records which
     * side was touched in operation, and while no burst is running it toggles the controls. It
     * does nothing during replay or ad playback, and in the minimized player it only hides the
     * seek overlays.
     */
    private View.OnTouchListener forwardRewindListener = new View.OnTouchListener() {

        // The inner detector's double-tap callback starts a burst and its single-tap callback
        // continues one, each time passing the incremented numTaps along with the side recorded in
        // operation.
        private GestureDetector gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        isSeekStarted = true;
                        CustomLog.d("DEBUG", "onDoubleTap");
                        numTaps++;
                        performForwardRewind(PlayerControlView.this.operation, numTaps);
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (isSeekStarted) {
                            CustomLog.d("DEBUG", "onSingleTapUp");
                            numTaps++;
                            performForwardRewind(PlayerControlView.this.operation, numTaps);
                        }
                        return super.onSingleTapUp(e);
                    }

                });

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Replay screens and ads keep their own touch handling, so the event is returned
            // unconsumed.
            if (exoPlayerFragment.player_replay.getVisibility() == View.VISIBLE ||
                    (player != null && player.isPlayingAd())) {
                return false;
            }
            // player state 2: minimized player
            if (((FusionViliteMainActivity)context).getPlayerCurrentState() == 2) {
                onMinimizedHideElements();
                return false;
            }
            // The side is taken from the view's id on release; touches on any other view leave the
            // previous operation in place.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() == R.id.forward_layout) {
                    operation = "Forward";
                    CustomLog.d("DEBUG", "Forward");
                } else if (v.getId() == R.id.rewind_layout) {
                    operation = "Rewind";
                    CustomLog.d("DEBUG", "Rewind");
                }

                if (!isSeekStarted) {
                    toggleControls();
                }
            }
            // Consumes every event that gets this far, so the views underneath see nothing.
            return true;
        }

    };

    /**
     * Shows the active background, animated icon and "N Seconds" label for the chosen side and
     * seeks at once, without the 500 ms delay the buttons use. The step grows with the tap count:
     * the first call of a burst seeds from the real position, and every later call adds numTaps *
     * 10 s to the stored target. Example: at 60 s a call with numTaps 2 targets 80 s, and a
     * following call with numTaps 3 moves it to 110 s.
     */
    private void performForwardRewind(String operation, int numTaps) {
        CustomLog.d("DEBUG", "numTaps : " + numTaps + " operation :" + operation);
        // Any running animators are stopped and the one-second burst timer restarts, so the
        // overlay stays up until taps stop for a second.
        stopAnimations();
        startForwardRewindTimer();
        hideForwardRewindIcons();
        if (operation == "Forward") {
            forward_layout.setBackground(context.getResources().getDrawable(R.drawable.forward_layout_bg_active));
            forward_anim_drawable.start();
            forward_icon.setVisibility(View.VISIBLE);
            forward_time.setVisibility(View.VISIBLE);
            // Label text is the tap count times 10, e.g. 3 taps show "30 Seconds".
            forward_time.setText(numTaps * 10 + " Seconds");
            PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);
            // A queued button seek is cancelled above so it cannot overwrite this target.
            if (!isSeeked) {
                isSeeked = true;
                if(player != null) {
                    playerpos = player.getCurrentPosition() + (numTaps*10000);
                }
            }
            else{
                // Adds the whole running total again, not just 10 s, so the jumps get bigger as
                // taps go on.
                playerpos+= numTaps*10000;
            }
            if(player != null) {
                if (playerpos >= player.getDuration()) {
                    playerpos = player.getDuration();
                }
            }
            // Both values of the flag seek to playerpos and move the seek bar to match.
            setSeekTOPlay(false);
            if (isLive) {
                updateGoLiveButtonOnSeek();
            }
        } else if (operation == "Rewind") {
            rewind_layout.setBackground(context.getResources().getDrawable(R.drawable.rewind_layout_bg_active));
            rewind_anim_drawable.start();
            rewind_icon.setVisibility(View.VISIBLE);
            rewind_time.setVisibility(View.VISIBLE);
            rewind_time.setText(numTaps * 10 + " Seconds");
            PlayerControlView.this.seekHandler.removeCallbacks(mseekRunnable);
            if (!isSeeked) {
                isSeeked = true;
                if(player != null) {
                    playerpos = player.getCurrentPosition();
                    // Same floor as the single-step rewind: a target below zero becomes 0.
                    if(playerpos < (numTaps*10000)) {
                        playerpos = 0;
                    }else{
                        playerpos -= (numTaps*10000);
                    }
                }
            } else {
                if(playerpos < (numTaps*10000)) {
                    playerpos = 0;
                }else{
                    playerpos -= (numTaps*10000);
                }
            }
            // Forward passes false and rewind true; setSeekTOPlay runs the same seek for either
            // value.
            setSeekTOPlay(true);
            if (isLive) {
                updateGoLiveButtonOnSeek();
            }
        }

    }

    /**
     * Stops both overlay animators when present. Listeners are removed before end() so that ending
     * them cannot fire end callbacks.
     */
    private void stopAnimations() {
        if (forwardAnimator != null) {
            forwardAnimator.removeAllListeners();
            forwardAnimator.end();
            forwardAnimator.cancel();
        }
        if (rewindAnimator != null) {
            rewindAnimator.removeAllListeners();
            rewindAnimator.end();
            rewindAnimator.cancel();
        }
    }

    /**
     * Hides the icon and label of both sides; the side backgrounds are handled separately.
     */
    private void hideForwardRewindIcons() {
        forward_icon.setVisibility(View.GONE);
        forward_time.setVisibility(View.GONE);
        rewind_icon.setVisibility(View.GONE);
        rewind_time.setVisibility(View.GONE);
    }

    /**
     * One-shot one-second countdown; cancelling the previous one first means the burst ends one
     * second after the last tap. On finish it resets the tap count and burst flags, hides the
     * icons and puts back the idle backgrounds.
     */
    private void startForwardRewindTimer() {
        stopForwardRewindTimer();
        // onTick is left empty because only the finish matters.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                CustomLog.d("DEBUG", "startForwardRewindTimer Finish");
                // Clearing isSeeked makes the next burst seed playerpos from the real player
                // position again.
                isSeekStarted = false;
                numTaps = 0;
                isSeeked = false;
                hideForwardRewindIcons();
                Drawable drawable = context.getResources().getDrawable(R.drawable.forward_layout_bg);
                forward_layout.setBackground(drawable);
                Drawable rewindBackground = context.getResources().getDrawable(R.drawable.rewind_layout_bg);
                rewind_layout.setBackground(rewindBackground);
            }
        }.start();
    }

    /**
     * Cancels the running countdown, if any, so its finish cannot reset a new burst.
     */
    private void stopForwardRewindTimer() {
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Main touch handler for the player layout and the volume and brightness bars. The order of
     * checks matters: replay, trailer, next-episode, gesture-detector, ad and minimized cases
     * return early before pinch handling. Two pointers in landscape with controls hidden start a
     * pinch; a single-pointer release rebuilds the gesture detector and ends the fragment's
     * gesture.
     */
    private View.OnTouchListener playerControlViewLayoutListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returned unconsumed so the replay overlay gets the touch.
            if (exoPlayerFragment.player_replay.getVisibility() == View.VISIBLE) {
                return false;
            }

            // Trailers and a visible next-episode button turn off player gestures here.
            if (exoPlayerFragment.isTrailer || (exoPlayerFragment.nextEpisodeButton != null && exoPlayerFragment.nextEpisodeButton.getVisibility() == View.VISIBLE)) {
                return false;
            }

            if (exoPlayerFragment.nextEpisodeButton != null && exoPlayerFragment.nextEpisodeButton.getVisibility() == View.VISIBLE) {
                return true;
            }

            // Taps and scrolls go to GestureListener first; whenever it reports the event handled,
            // nothing below runs for that event.
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                return true;
            }

            // During ads the touch is passed on unconsumed.
            if (exoPlayerFragment != null && exoPlayerFragment.isAdPlaying())
                return false;

            // State 2 is the minimized player, which shows no seek overlays or centre box.
            if (((FusionViliteMainActivity)context).getPlayerCurrentState() == 2) {
                onMinimizedHideElements();
                return false;
            }

            // Kept for onScroll, which uses it to treat drags on the volume bar as volume changes.
            viewId = v.getId();
            // Pinch zoom needs an unlocked screen, hidden controls, exactly two pointers and a
            // non-portrait orientation.
            if (!OTTApplication.IS_PLAYER_SCREEN_LOCKED && !controlVisible && event.getPointerCount() == 2 && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                scaleGestureDetector.onTouchEvent(event);
                if (gestureDetector != null) {
                    // Dropping the detector stops it from reading the pinch as a scroll or tap. It
                    // is built again on the next single-pointer ACTION_UP, so scrolls and taps are
                    // ignored until then.
                    gestureDetector = null;
                }
                volBar.setVisibility(View.GONE);
                brightBar.setVisibility(View.GONE);
                return true;
            } else {
                if (event.getPointerCount() == 1) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Rebuilds the detector removed during a pinch so the next gesture is read
                        // again.
                        if (gestureDetector == null) {
                            gestureDetector = new GestureDetector(context, new GestureListener());
                        }
                        CustomLog.d("check_touch_action", "action up");
                        exoPlayerFragment.endGesture();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        CustomLog.d("check_touch_action", "action down");
                    }
                }
            }
            return true;
        }
    };

    /**
     * Shared click handler for the collapse, ad back and fullscreen buttons. It does nothing
     * unless a Listner has been set; otherwise it first hides both control sets and refreshes the
     * activity's favourites icon.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                hide();
                hideAdControls();
                ((FusionViliteMainActivity) context).updateFavouritesIcon();
                // Collapse and the ad back button both record a minimize event and ask the
                // listener to dock the player.
                if (v == collapseBtn || v == adPlayerBck) {
                    trackEvent(AnalyticsV2.EVENT_PLAYER_MINIMIZE);
                    trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_DOCK);
                    listener.CO_doCollapse();
                } else if (v == fullscreenBtn) {
                    // Requests the opposite of the button's selected state. The branches below
                    // read isSelected() again afterwards, so they see whatever state the listener
                    // left, for example after it calls switchFullscreen.
                    listener.CO_doFullscreen(!fullscreenBtn.isSelected());
                    // Normal entry: leaving full screen shrinks to portrait and shows the collapse
                    // row, entering goes full screen and hides the controls.
                    if (!isDirectFullScreen) {
                        if (!fullscreenBtn.isSelected()) {
                            trackEvent(AnalyticsV2.EVENT_PLAYER_MINIMIZE);
                            mOrientationUtils.shrinkToPotraitMode();
                            player_collapse_buttonLayout.setVisibility(View.VISIBLE);
                            exoPlayerFragment.mPlayerHeaderLayout.setVisibility(View.GONE);
                        } else {
                            trackEvent(AnalyticsV2.EVENT_PLAYER_MAXIMIZE);
                            mOrientationUtils.goFullScreen(true);
                            hide();
                        }
                    } else {
                        // When the player was opened straight into full screen, leaving it
                        // collapses the player instead of dropping to portrait.
                        if (!fullscreenBtn.isSelected()) {
                            trackEvent(AnalyticsV2.EVENT_PLAYER_MINIMIZE);
                            listener.CO_doCollapse();
                        } else {
                            trackEvent(AnalyticsV2.EVENT_PLAYER_MAXIMIZE);
                            mOrientationUtils.goFullScreen(true);
                            exoPlayerFragment.mPlayerHeaderLayout.setVisibility(View.VISIBLE);
                            collapseBtn.setVisibility(View.GONE);
                            player_collapse_buttonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Stores the full-screen state in the button's selected flag, which mOnClickListener reads,
     * and moves the seek bar into the right holder.
     */
    public void switchFullscreen(boolean isFullscreen){
        fullscreenBtn.setSelected(isFullscreen);
        addSeekBarView(isFullscreen);
    }

    /**
     * True while playerpos holds a target not yet applied; mseekRunnable and the burst timer clear
     * it.
     */
    public boolean isSeeked = false;

    /**
     * Detaches the seek bar from any parent and adds it again, since a view can have only one
     * parent and addView would throw otherwise. Both orientations add it to landHolder and differ
     * only in whether portHolder is visible. For live content the bar is not added and landHolder
     * goes invisible; the call then ends with a progress refresh.
     */
    private void addSeekBarView(boolean isFullscreen) {
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (progressBar.getParent() != null)
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        if (!isLive) {
            if (isFullscreen) {
                // Progress is set to 1 before adding and updateProgress then puts in the real
                // value.
                progressBar.setProgress(1);
                progressBar.invalidate();
                landHolder.setVisibility(View.VISIBLE);
                portHolder.setVisibility(View.INVISIBLE);
                landHolder.addView(progressBar);
            } else {
                progressBar.setProgress(1);
                progressBar.invalidate();
                landHolder.setVisibility(View.VISIBLE);
                portHolder.setVisibility(View.VISIBLE);
                landHolder.addView(progressBar);
            }
        } else {
            // Live content shows no seek bar, so nothing is added back.
            landHolder.setVisibility(View.INVISIBLE);
        }
        // Refreshes the new position right away and restarts the one-second update loop.
        updateProgress();
    }

    /**
     * Runs 500 ms after the last forward or rewind button press: seeks to the stored target and
     * clears isSeeked so the next press starts from the real position.
     */
    public Runnable mseekRunnable = new Runnable() {
        @Override
        public void run() {
            setSeekTOPlay(true);
            isSeeked = false;
        }
    };

    /**
     * Main-thread handler for the delayed button seeks; the press and click handlers remove and
     * re-post mseekRunnable on it.
     */
    public Handler seekHandler = new Handler();

    /**
     * Seeks to playerpos through seekTo, which also reports analytics, and moves the thumb to
     * match. Does nothing without a player.
     */
    private void setSeekTOPlay(boolean ifPlay) {
        if (player == null)
            return;
        if(ifPlay) {
            if (player != null) {
                seekTo(playerpos);
                progressBar.setProgress(progressBarValue(playerpos));
            }
        }else{
            if (player != null) {
                seekTo(playerpos);
                progressBar.setProgress(progressBarValue(playerpos));
            }
        }
    }

    /**
     * Looks up the total-time view again; the constructor calls it before the other controls are
     * wired.
     */
    public void createDurationText() {
        time = mlayout.findViewById(R.id.total);
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    /**
     * Moves the component listener from the old player to the new one and redraws everything.
     * Passing the same instance does nothing, and null only detaches.
     */
    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        // Redraws even when player is null, so the controls show an empty state.
        updateAll();
    }

    public void showOptions(int hideTimeout) {
        show(hideTimeout);
    }

    /**
     * Shows the controls with the current showDurationMs as the auto-hide delay.
     */
    public void show() {
        show(showDurationMs);
    }

    /**
     * Flips between shown and hidden based on isHided. For live content it also passes the new
     * hidden state to the fragment's landscape recommendations, which show() and hide() set to
     * false and true.
     */
    public void toggleControls() {
        if (isHided) {
            show();
            if (isLive) {
                exoPlayerFragment.landscapeRecomendations(isHided);
            }
        } else {
            hide();
            isShowControls = false;
            if (isLive) {
                exoPlayerFragment.landscapeRecomendations(isHided);
            }
        }
    }

    public void toggleAdControls() {
        if (isAdHided) {
            showAdControls();
        } else {
            hideAdControls();
        }
    }

    /**
     * Hides only the header and collapse row at once and marks the controls hidden; unlike hide(),
     * it leaves the loader, rating, listeners and pending hideAction as they are.
     */
    public void hidewithoutAnimation() {
        if (isHided) return;
        player_header_controller.setVisibility(View.GONE);
        collapseBtn.setVisibility(View.GONE);
        player_collapse_buttonLayout.setVisibility(View.GONE);
        isHided = true;
    }

    /**
     * Hides the header, collapse row, unlock button and volume and brightness bars, and brings
     * back the maturity rating when time is left on it. The loader returns while buffering, the
     * visibility listener is told, and the pending hideAction is removed. A second call returns at
     * once until show() clears isHided.
     */
    public void hide() {
        if (isHided) {
            return;
        }
        // A collapsed fragment gets its landscape recommendations hidden with the controls.
        if( exoPlayerFragment!=null && exoPlayerFragment.VIEWSTATECOLLAPSED){
            exoPlayerFragment.landscapeRecomendations(true);
        }
        if (player_header_controller != null) player_header_controller.setVisibility(View.GONE);
        if (collapseBtn != null) collapseBtn.setVisibility(View.GONE);
        if (player_collapse_buttonLayout != null) player_collapse_buttonLayout.setVisibility(View.GONE);
        // Example: ageRatingTime 6000 shows the rating again, records the new start time, and
        // hides it and zeroes the time 6 s later. Earlier pending rating callbacks are removed
        // first so only one is queued.
        if (exoPlayerFragment != null && exoPlayerFragment.maturityRatingLayout != null && ageRatingTime > 0) {
            if(ratingHandler != null){
                ratingHandler.removeCallbacksAndMessages(null);
            }
            exoPlayerFragment.maturityRatingLayout.setVisibility(View.VISIBLE);
            exoPlayerFragment.startTime = System.currentTimeMillis();
            ratingHandler.postDelayed(() -> {
                exoPlayerFragment.setContentRatingVisibility(View.GONE);
                ageRatingTime = 0;
            }, ageRatingTime);
        }
        if(exoPlayerFragment != null) {
            if (exoPlayerFragment.playerUnLock != null)
                exoPlayerFragment.playerUnLock.setVisibility(View.GONE);
            if (volBar != null)
                volBar.setVisibility(View.GONE);
            if (brightBar != null)
                brightBar.setVisibility(View.GONE);
        }

        // Hiding the controls must not hide the buffering spinner, so it is shown again here.
        if (playState == Player.STATE_BUFFERING) {
            showPlayerLoader();
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(mlayout.getVisibility());
        }
        // The next button goes away while either loader is visible.
        if (nextButton != null && showNextButton && (player_loading.getVisibility() == View.VISIBLE || exoPlayerFragment.miniPlayerLoader.getVisibility() == View.VISIBLE)) {
            nextButton.setVisibility(View.GONE);
        }

        controlVisible = false;
        portraitcontrolVisible = false;
        // Without this, an older hideAction could run later; it would do nothing since the
        // controls are already hidden.
        mlayout.removeCallbacks(hideAction);
        isHided = true;
    }

    /**
     * Hides the ad overlay and the first child controller and marks the ad controls hidden. A
     * second call returns at once until showAdControls clears the flag.
     */
    public void hideAdControls() {

        CustomLog.e("hideAdControls : ", "isHided1 : " + isAdHided);

        if (isAdHided) return;

        CustomLog.e("hideAdControls : ", "isHided2 : " + isAdHided);

        if (firstchild_controller != null && firstchild_controller.getVisibility() == View.VISIBLE) {
            firstchild_controller.setVisibility(View.GONE);
        }

        adPlayerView.setVisibility(View.GONE);

        // The fade-out is started on a view already set to GONE.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        adPlayerView.startAnimation(animation);

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(mlayout.getVisibility());
        }

        // Cancels the scheduled ad auto-hide so it cannot run after a manual hide.
        mlayout.removeCallbacks(adHideAction);
        isAdHided = true;
    }

    public void changeOrientationToPortrait() {
        if (mOrientationUtils != null)
            mOrientationUtils.shrinkToPotraitMode();
    }

    /**
     * Fades the ad overlay in over 300 ms, keeps the main control row hidden, and shows the loader
     * while buffering or the ad play button when ready. It syncs the play/pause icon and schedules
     * the overlay to hide after 5 s.
     */
    public void showAdControls() {

        adPlayerView.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 so the animation starts from invisible even if the overlay was
        // already showing.
        adPlayerView.setAlpha(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(adPlayerView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();

        if (firstchild_controller != null && firstchild_controller.getVisibility() == View.VISIBLE) {
            firstchild_controller.setVisibility(View.GONE);
        }
        if (playState == Player.STATE_BUFFERING) {
            showPlayerLoader();
        }
        // The ad play button only appears when the player is ready; in other states it keeps its
        // current visibility.
        if (playState == Player.STATE_READY) {
            adPlayButton.setVisibility(View.VISIBLE);
        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(mlayout.getVisibility());
        }
        updateAdPlayPauseButton();
        // Sets the shared delay to 5 s, which later hideDeferred calls also use until show(int)
        // replaces it.
        showDurationMs = 5 * 1000;
        adHideDeferred();
        CustomLog.e("show : ", "isHided : " + isAdHided);
        isAdHided = false;
    }

    /**
     * Shows the controls and schedules them to hide after hideTimeout ms; zero or less keeps them
     * up. When the screen is locked it only shows the unlock button and hides the volume and
     * brightness bars, but still schedules the hide and marks the controls shown. When unlocked it
     * returns without any change during ads, on non-seekable windows and while an error is shown.
     */
    public void show(int hideTimeout) {
        if(!OTTApplication.IS_PLAYER_SCREEN_LOCKED) {
            // These early returns skip the hide scheduling and leave isHided as it was.
            if ((player != null && (player.isPlayingAd() || !player.isCurrentWindowSeekable())) || isErrorShown) {
                return;
            }
            // While the next-episode prompt is up, only the back image is shown.
            if (exoPlayerFragment.nextEpisodeButton != null && exoPlayerFragment.isShowNextEpisodeButtonShowing) {
                exoPlayerFragment.imageBackIV.setVisibility(View.VISIBLE);
                return;
            }

            // Moves the visible skip-intro button and, in landscape, the bottom buttons, so they
            // sit clear of the controls in the current orientation.
            if(exoPlayerFragment.skipIntroButton != null && exoPlayerFragment.skipIntroButton.getVisibility() == View.VISIBLE){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.skipIntroButton.getLayoutParams();
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    layoutParams.setMargins(0,0, (int) context.getResources().getDimension(R.dimen._37sdp), (int) context.getResources().getDimension(R.dimen._32sdp));
                } else{
                    if (exoPlayerFragment.player_bottom_buttons_layout != null) {
                        RelativeLayout.LayoutParams bottomButtonsParams = (RelativeLayout.LayoutParams) exoPlayerFragment.player_bottom_buttons_layout.getLayoutParams();
                        bottomButtonsParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._80sdp), (int) context.getResources().getDimension(R.dimen._15sdp));
                        exoPlayerFragment.player_bottom_buttons_layout.setLayoutParams(bottomButtonsParams);
                    }
                    layoutParams.setMargins(0,0, (int) context.getResources().getDimension(R.dimen._11sdp), (int) context.getResources().getDimension(R.dimen._17sdp));
                }
                exoPlayerFragment.skipIntroButton.setLayoutParams(layoutParams);
            }

            // The fade-in is started on the collapse button in portrait and on the header in both
            // orientations.
            topRightCornerIcons.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            // Portrait shows the collapse and fullscreen buttons and hides the header and the
            // volume and brightness bars. Landscape does the opposite, and only landscape sets
            // controlVisible.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                collapseBtn.setVisibility(View.VISIBLE);
                player_collapse_buttonLayout.setVisibility(View.VISIBLE);
                exoPlayerFragment.mPlayerHeaderLayout.setVisibility(View.GONE);
                exoPlayerFragment.getPlayerView(false);
                fullscreenBtn.setVisibility(View.VISIBLE);
                collapseBtn.startAnimation(animation);
                volBar.setVisibility(View.GONE);
                portraitcontrolVisible = true;
                brightBar.setVisibility(View.GONE);
                app_video_center_box.setVisibility(View.GONE);
            } else {
                exoPlayerFragment.mPlayerHeaderLayout.setVisibility(View.VISIBLE);
                collapseBtn.setVisibility(View.GONE);
                player_header_controller.setBackgroundColor(context.getResources().getColor(R.color.auto_play_bg));
                player_collapse_buttonLayout.setVisibility(View.GONE);
                fullscreenBtn.setVisibility(View.GONE);
                exoPlayerFragment.getPlayerView(true);
                app_video_center_box.setVisibility(View.VISIBLE);
                volBar.setVisibility(View.VISIBLE);
                brightBar.setVisibility(View.VISIBLE);
                controlVisible = true;
            }

            // The content rating is hidden while the controls cover the screen; hide() may bring
            // it back.
            firstchild_controller.setVisibility(View.VISIBLE);
            exoPlayerFragment.setContentRatingVisibility(View.GONE);


            player_header_controller.setVisibility(View.VISIBLE);

            // With ||, the next button is shown unless both loaders are visible at once.
            if (showNextButton && (player_loading.getVisibility() != View.VISIBLE || exoPlayerFragment.miniPlayerLoader.getVisibility() != View.VISIBLE))
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);
            player_header_controller.startAnimation(animation);
            if (playState == Player.STATE_BUFFERING) {
                showPlayerLoader();
            }
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(mlayout.getVisibility());
            }
            // Refreshes play/pause, navigation and progress, since updatePlayPauseButton skips its
            // work while the header is hidden.
            updateAll();
        } else {
            // While locked, a tap only offers the unlock button, unless the next-episode prompt is
            // up.
            if(exoPlayerFragment != null && !exoPlayerFragment.isShowNextEpisodeButtonShowing) {
                exoPlayerFragment.playerUnLock.setVisibility(View.VISIBLE);
            }
            volBar.setVisibility(View.GONE);
            brightBar.setVisibility(View.GONE);
        }

        // The timeout is stored before scheduling, so later hideDeferred calls from clicks and
        // drags reuse it.
        showDurationMs = hideTimeout;
        hideDeferred();
        isHided = false;
    }

    /**
     * Shows or hides both side areas together.
     */
    public void showHideForwardRewindLayout(boolean show) {
        if (show) {
            forward_layout.setVisibility(View.VISIBLE);
            rewind_layout.setVisibility(View.VISIBLE);
        } else {
            forward_layout.setVisibility(View.GONE);
            rewind_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a spinner: none while replay is showing, the fragment's mini-player spinner when
     * minimized (state 2), otherwise this view's spinner. The play button stays visible while the
     * next and Go Live controls are hidden during loading.
     */
    public void showPlayerLoader() {
        if (exoPlayerFragment.player_replay.getVisibility() ==View.VISIBLE || exoPlayerFragment.mReplayButton.getVisibility()==View.VISIBLE) {
            showProgress(false);
            exoPlayerFragment.showProgress(false);
        } else {
            // State 2 is the minimized player, which has its own smaller loader in the fragment.
            if (((FusionViliteMainActivity)context).getPlayerCurrentState() == 2) {
                showProgress(false);
                exoPlayerFragment.showProgress(true);
            }
            else if (exoPlayerFragment.player_replay.getVisibility() != View.VISIBLE) {
                showProgress(true);
                exoPlayerFragment.showProgress(false);
            }
        }
        // Keeps the play button reachable while loading but hides navigation and live controls.
        playButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        mGoLive.setVisibility(View.GONE);
        mGoLiveText.setVisibility(View.GONE);
    }

    /**
     * Sets the spinner's visibility and starts or stops its animation to match.
     */
    public void showProgress(boolean isShow) {
        if (player_loading != null)
            player_loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The field's type is LineSpinFadeLoaderView, so this only rules out null.
        if (player_loading instanceof LineSpinFadeLoaderView) {
            if (isShow) {
                player_loading.startAnimation();
            } else {
                player_loading.stopAnimation();

            }
        }
    }

    public void setAutoPlayListener(AutoPlayListener listener) {
        this.mAutoPlayListener = listener;
    }

    public void setListener(Listner listener) {
        this.listener = listener;
    }

    public void setNextVideoListener(NextVideoListener listener) {
        this.mNextVideoListener = listener;
    }

    /**
     * A null listener is ignored and the earlier one stays in place.
     */
    public void setmOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener == null) {
            return;
        }
        this.mOnSeekBarChangeListener = listener;
    }

    /**
     * Restarts the auto-hide countdown: removing first means only the most recent request counts.
     * With showDurationMs of zero or less nothing is posted, so the controls stay up.
     */
    public void hideDeferred() {
        mlayout.removeCallbacks(hideAction);
        if (showDurationMs > 0) {
            mlayout.postDelayed(hideAction, showDurationMs);
        }
    }

    /**
     * Same restart logic as hideDeferred, for the ad overlay.
     */
    public void adHideDeferred() {
        mlayout.removeCallbacks(adHideAction);
        if (showDurationMs > 0) {
            mlayout.postDelayed(adHideAction, showDurationMs);
        }
    }


    /**
     * Hides this view's spinner and the fragment's mini-player spinner together.
     */
    public void hideLoadingBar() {
        if (player_loading != null || exoPlayerFragment.miniPlayerLoader != null) {
            showProgress(false);
            exoPlayerFragment.miniPlayerLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Called when playback starts or the layout changes: forces full screen in landscape-only
     * mode, puts the seek bar in the holder for the current orientation, then attaches the player.
     * Attaching a new player also redraws through setPlayer.
     */
    public void updateController(ExoPlayer player) {

        if (UiUtils.showLandscapePlayer) {
            mOrientationUtils.goFullScreen(true);
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so a missing context or failed lookup is
        // treated as landscape.
        int currentOrientation =2;
        try {
            if(context!=null)
                currentOrientation = context.getResources().getConfiguration().orientation;
        }catch (NullPointerException e){
            currentOrientation =2;
        }

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            addSeekBarView(true);
        } else {
            addSeekBarView(false);
        }

        // A null player leaves the current one attached.
        if (player != null) {
            setPlayer(player);
            updateAll();
        }
    }

    /**
     * Redraws play/pause, previous/next and progress in that order; the last step also restarts
     * the periodic update.
     */
    private void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }


    /**
     * Shows the pause icon while playWhenReady is true and the play icon otherwise, with the
     * matching accessibility text. While paused on live content it also shows the Go Live button
     * with its label.
     */
    public void updatePlayPauseButton() {
        // Skipped while the header is hidden; show() calls updateAll, which brings the icon up to
        // date.
        if (!isVisible()) {
            return;
        }
        boolean shouldShowPauseButton = player != null && player.getPlayWhenReady();
        String desc = mlayout.getResources().getString(shouldShowPauseButton ? com.google.android.exoplayer2.R.string.exo_controls_pause_description : com.google.android.exoplayer2.R.string.exo_controls_play_description);
        playButton.setContentDescription(desc);
        playButton.setBackgroundResource(shouldShowPauseButton ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        // A paused live stream falls behind the live edge, so the user is offered a way back.
        if (!shouldShowPauseButton && isLive) {
            mGoLive.setVisibility(View.VISIBLE);
            String label = "<font color=#f93822>● </font> <font color=#ffffff>" + mlayout.getResources().getString(R.string.golive) + "</font>";

            mGoLive.setText(Html.fromHtml(label));
            mGoLiveText.setVisibility(View.GONE);
        }
    }

    public void updateAdPlayPauseButton() {

        boolean shouldShowPauseButton = player != null && player.getPlayWhenReady();
        String desc = mlayout.getResources().getString(shouldShowPauseButton ? com.google.android.exoplayer2.R.string.exo_controls_pause_description : com.google.android.exoplayer2.R.string.exo_controls_play_description);
        adPlayButton.setContentDescription(desc);
        adPlayButton.setBackgroundResource(shouldShowPauseButton ? R.drawable.ic_pause : R.drawable.ic_play);

    }

    /**
     * Enables previous when currentPosition is above 0 and next when at least one later index
     * exists under lastPosition. Example: with both at 0, setButtonEnabled first makes both
     * visible but dimmed, then the block below hides both.
     */
    public void updateNavigation() {
        boolean enableRewind = currentPosition > 0;
        boolean enableFastForward = currentPosition + 1 <= lastPosition - 1;
        setButtonEnabled(enableRewind, previousButton);
        setButtonEnabled(enableFastForward, nextButton);
        // added to show the next button
        if (currentPosition == 0 && lastPosition == 0) {
            // Only in the 0/0 case are the buttons hidden outright instead of just dimmed.
            nextButton.setVisibility(enableFastForward == true ? View.VISIBLE : View.GONE);
            previousButton.setVisibility(enableRewind == true ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Switches between the Go Live button and the live text. Non-live content hides both, and
     * status false hides both too. With status true and liveText set the button shows; otherwise
     * the two swap: if the text was showing, the button replaces it, else the text replaces the
     * button.
     */
    public void goLiveButtonVisibility(boolean status) {
        OttLog.error("PlayerControlView", "goLiveButtonVisibility " + isLive);
        if (!isLive) {
            mGoLive.setVisibility(View.GONE);
            mGoLiveText.setVisibility(View.GONE);
            return;
        }
        if (status) {
            if (liveText) {
                mGoLive.setVisibility(View.VISIBLE);
                mGoLiveText.setVisibility(View.GONE);
            } else {
                // Each call with status true and liveText false flips which of the two is visible.
                if (mGoLiveText.getVisibility() == View.VISIBLE) {
                    mGoLiveText.setVisibility(View.GONE);
                    mGoLive.setVisibility(View.VISIBLE);
                } else {
                    mGoLive.setVisibility(View.GONE);
                    mGoLiveText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mGoLive.setVisibility(View.GONE);
            mGoLiveText.setVisibility(View.GONE);
        }
    }


    /**
     * Sets enabled and, on API 11 or later, dims a disabled view to 30% opacity while keeping it
     * visible; older versions make it INVISIBLE instead.
     */
    private void setButtonEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (Util.SDK_INT >= 11) {
            view.setAlpha(enabled ? 1f : 0.3f);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Periodic redraw of progress and related overlays, run on listener callbacks and then every
     * second or so through updateProgressAction. Besides time text and the seek bar it decides
     * auto-rotation checks, forward/rewind icon visibility, the skip-intro button, the next-video
     * prompt and the Go Live controls. The last step schedules the next run while playback is
     * neither idle nor ended.
     */
    private void updateProgress() {
        // Auto-rotation is checked only when the global flags say maximized, not ended and ready,
        // the screen is unlocked, the free-episode popup is hidden, and the fragment's player is
        // playing something other than a trailer.
        if (Constants.IS_MAX_WWL && !Constants.IS_STATE_END && Constants.IS_READY &&
                !OTTApplication.IS_PLAYER_SCREEN_LOCKED && exoPlayerFragment.freeErrorEpisodePopup.getVisibility() != View.VISIBLE) {
            if (exoPlayerFragment.player != null && exoPlayerFragment.player.isPlaying() && !exoPlayerFragment.isTrailer) {
                mOrientationUtils.checkAutoRotation();
            }
        }
        long duration = 0;
        long position = 0;
        long bufferedPosition = 0;

        CustomLog.e("PlayerControlView", "update Progress");
        // Without a player both values stay 0, which makes the bar and text show the start.
        duration = player == null ? 0 : player.getDuration();
        position = player == null ? 0 : player.getCurrentPosition();
        // At the live edge (Go Live hidden) the position is pinned to the duration so the bar
        // reads full.
        if (isLive && mGoLive.getVisibility() == View.GONE) {
            position = duration;
        }
        // Live streams get no 10-second skip icons; the speed button is hidden in both branches.
        if (isLive || (exoPlayerFragment instanceof ExoPlayerFragment && exoPlayerFragment.isLive)) {
            if (player_rewind_icon != null)
                player_rewind_icon.setVisibility(View.GONE);
            if (player_forward_icon != null)
                player_forward_icon.setVisibility(View.GONE);
            if (playerSpeedSettingsBtn != null)
                playerSpeedSettingsBtn.setVisibility(View.GONE);
        } else {
            if (player_rewind_icon != null)
                player_rewind_icon.setVisibility(View.VISIBLE);
            if (player_forward_icon != null)
                player_forward_icon.setVisibility(View.VISIBLE);
            if (playerSpeedSettingsBtn != null)
                playerSpeedSettingsBtn.setVisibility(View.GONE);
        }
        // Skip intro is never offered in picture-in-picture.
        if (exoPlayerFragment.skipIntroButton != null && exoPlayerFragment.skipIntroButton.getVisibility() == View.VISIBLE
                && FusionViliteMainActivity.enterPIPMode) {
            exoPlayerFragment.skipIntroButton.setVisibility(View.GONE);
        }
        // Skip intro needs the configuration flag set to "true" (any case), a maximized player
        // (state 1), no earlier skip click and no picture-in-picture.
        Configs mAppConfigs = APIUtils.getUtilAppConfigurations(playButton.getContext().getApplicationContext());
        if (mAppConfigs != null) {
            if (mAppConfigs.getIsSkipIntroEnabled() != null && mAppConfigs.getIsSkipIntroEnabled().equalsIgnoreCase("true")) {
                // player state 1: maximized player
                if (exoPlayerFragment != null && !exoPlayerFragment.isSkipIntoClicked
                        && (((FusionViliteMainActivity) context)).getPlayerCurrentState() == 1
                        && !FusionViliteMainActivity.enterPIPMode) {
                    // Both intro times must be present and non-empty before the window is
                    // computed; otherwise only the margin reset below runs.
                    if (exoPlayerFragment.streamResponseObject != null) {
                        if (exoPlayerFragment.streamResponseObject.getPageAttributes() != null &&
                                exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroStartTime() != null &&
                                exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroEndTime() != null &&
                                !exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroStartTime().isEmpty() &&
                                !exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroEndTime().isEmpty()) {
                            // Page attributes hold seconds; e.g. "30" and "95" give a window of
                            // 30000..95000 ms.
                            introStartTime = Integer.parseInt(exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroStartTime()) * 1000;
                            introEndTime = Integer.parseInt(exoPlayerFragment.streamResponseObject.getPageAttributes().getIntroEndTime()) * 1000;
                            if (exoPlayerFragment.skipIntroButton != null) {
                                // The window is inclusive: at 40000 ms the button shows and takes
                                // the margins for the current orientation; at 96000 ms it is
                                // hidden and the bottom buttons return to their plain margin.
                                if (introStartTime <= position && position <= introEndTime && !FusionViliteMainActivity.enterPIPMode) {
                                    exoPlayerFragment.skipIntroButton.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.skipIntroButton.getLayoutParams();
                                    if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                                        layoutParams.setMargins(0,0, (int) context.getResources().getDimension(R.dimen._37sdp), (int) context.getResources().getDimension(R.dimen._32sdp));
                                    }else{
                                        if (exoPlayerFragment.player_bottom_buttons_layout != null) {
                                            RelativeLayout.LayoutParams bottomButtonsParams = (RelativeLayout.LayoutParams) exoPlayerFragment.player_bottom_buttons_layout.getLayoutParams();
                                            bottomButtonsParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._80sdp), (int) context.getResources().getDimension(R.dimen._15sdp));
                                            exoPlayerFragment.player_bottom_buttons_layout.setLayoutParams(bottomButtonsParams);
                                        }
                                        layoutParams.setMargins(0,0, (int) context.getResources().getDimension(R.dimen._11sdp), (int) context.getResources().getDimension(R.dimen._17sdp));
                                    }
                                    exoPlayerFragment.skipIntroButton.setLayoutParams(layoutParams);
                                } else {
                                    // Outside the window the bottom buttons keep only a 15sdp
                                    // bottom margin.
                                    if (exoPlayerFragment.player_bottom_buttons_layout != null) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.player_bottom_buttons_layout.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._15sdp));
                                        exoPlayerFragment.player_bottom_buttons_layout.setLayoutParams(layoutParams);
                                    }
                                    exoPlayerFragment.skipIntroButton.setVisibility(View.GONE);
                                }
                                // Past the end of the intro the button is hidden again; this
                                // matches the else branch for positions after the window.
                                if(position > introEndTime){
                                    if (exoPlayerFragment.player_bottom_buttons_layout != null) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.player_bottom_buttons_layout.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._15sdp));
                                        exoPlayerFragment.player_bottom_buttons_layout.setLayoutParams(layoutParams);
                                    }
                                    exoPlayerFragment.skipIntroButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Whenever the skip-intro button ends up gone, the bottom buttons drop
                        // back to the plain 15sdp bottom margin.
                        if(exoPlayerFragment.skipIntroButton != null && exoPlayerFragment.skipIntroButton.getVisibility() == View.GONE) {
                            if (exoPlayerFragment.player_bottom_buttons_layout != null) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.player_bottom_buttons_layout.getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._15sdp));
                                exoPlayerFragment.player_bottom_buttons_layout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }
        }

        // show the next video button (never for live content)
        if (!FusionViliteMainActivity.enterPIPMode && exoPlayerFragment != null) {
            // The next-video prompt is considered only for non-live content whose next-video
            // object has a first card with display data; otherwise its layout and button are
            // hidden.
            if (!exoPlayerFragment.isLive && exoPlayerFragment.mNextVideoObject != null &&
                    exoPlayerFragment.mNextVideoObject.getCards() != null &&
                    exoPlayerFragment.mNextVideoObject.getCards().size() > 0 &&
                    exoPlayerFragment.mNextVideoObject.getCards().get(0) != null &&
                    exoPlayerFragment.mNextVideoObject.getCards().get(0).getDisplay() != null){
                // The next-episode button gets margins by orientation, the same pairs used for the
                // skip-intro button.
                if(exoPlayerFragment.nextEpisodeButton != null && exoPlayerFragment.getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exoPlayerFragment.nextEpisodeButton.getLayoutParams();
                    if (exoPlayerFragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        layoutParams.setMargins(0, 0, (int) exoPlayerFragment.getActivity().getResources().getDimension(R.dimen._37sdp), (int) exoPlayerFragment.getActivity().getResources().getDimension(R.dimen._32sdp));
                    else
                        layoutParams.setMargins(0, 0, (int) exoPlayerFragment.getActivity().getResources().getDimension(R.dimen._11sdp), (int) exoPlayerFragment.getActivity().getResources().getDimension(R.dimen._17sdp));

                    exoPlayerFragment.nextEpisodeButton.setLayoutParams(layoutParams);
                }

                // Example: duration 600000 and position 580000 give 20 s remaining and 96.67 from
                // position/duration*100. With type "S" and 30 s, 20 < 30 shows the prompt; with
                // type "P" and 99, 96.67 is below 99 so it is hidden.
                long secondsRemaining = (duration - position) /1000;
                double percentageRemaining = (position / ((double) duration))*100.0;
                playerDuration = secondsRemaining;
                // Without usable credits metadata (label, start or duration missing or blank, or a
                // start that is not positive) the configured threshold decides. With credits
                // metadata the prompt shows whenever the player is maximized and not in
                // picture-in-picture, and is hidden otherwise.
                if (exoPlayerFragment.streamResponseObject == null || exoPlayerFragment.streamResponseObject.getPageAttributes() == null || exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsLabel() == null || exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsLabel().trim().length() <= 0 ||
                        exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsStartTime() == null || exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsStartTime().trim().length() <= 0 ||
                        exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsDuration() == null || exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsDuration().trim().length() <= 0 || (Long.parseLong(exoPlayerFragment.streamResponseObject.getPageAttributes().getCreditsStartTime()) * 1000L) <= 0) {
                    // Non-seekable windows never show or hide the prompt through this rule.
                    if (player != null && player.isCurrentWindowSeekable()) {
                        // "P" (any case) compares position/duration*100 with the percentage
                        // setting; any other type compares seconds remaining with the seconds
                        // setting.
                        if (nextVideoDisplayType.equalsIgnoreCase("P") ? (percentageRemaining >= nextVideoDisplayPercent) : (secondsRemaining < nextVideoDisplaySeconds)) {
                            // At zero seconds remaining neither the timer nor the prompt is
                            // started.
                            if(secondsRemaining>0) {
                                exoPlayerFragment.startTimer(nextContentButtonAnimation);
                                if (mNextVideoListener != null) {
                                    mNextVideoListener.showNextVideo();
                                }
                            }
                        } else {
                            // Below the threshold the prompt is hidden, its animation stopped, and
                            // the fragment's showing flag cleared so show() displays the controls
                            // normally again.
                            if (mNextVideoListener != null) {
                                mNextVideoListener.hideNextVideo();
                            }
                            exoPlayerFragment.stopAnimatorTime();
                            exoPlayerFragment.isShowNextEpisodeButtonShowing = false;
                        }
                    }
                } else if (((FusionViliteMainActivity) context).getPlayerCurrentState() == 1 && !FusionViliteMainActivity.enterPIPMode) {
                    // This branch runs when credits metadata is present.
                    if (mNextVideoListener != null) {
                        mNextVideoListener.showNextVideo();
                    }
                } else {
                    if (mNextVideoListener != null) {
                        mNextVideoListener.hideNextVideo();
                    }
                }
            }else{
                // With no next-video data both the layout and the button are hidden.
                exoPlayerFragment.mNextVideoLayout.setVisibility(View.GONE);
                exoPlayerFragment.nextEpisodeButton.setVisibility(View.GONE);
            }
        }

        // The total is redrawn every pass with a " / " prefix, e.g. " / 10:00".
        time.setText(" / " + stringForTime(duration));
        // On-demand content shows the current time and never the Go Live controls; live content
        // keeps its live controls.
        if (!dragging && !isLive) {
            timeCurrent.setText(stringForTime(position));
            mGoLive.setVisibility(View.GONE);
            mGoLiveText.setVisibility(View.GONE);
        }
        // A visible loader hides Go Live; otherwise live content shows the live text when neither
        // Go Live nor start over is up and nothing is loading, and the next check shows the Go
        // Live button if both are still gone.
        if (!dragging && player_loading.getVisibility() == View.VISIBLE) {
            mGoLive.setVisibility(View.GONE);
        } else if (isLive) {
            // Drawn only while not dragging, so a drag does not make the live label flicker.
            if (!dragging && mGoLive.getVisibility() == View.GONE && StartOverBtn.getVisibility() == View.GONE && player_loading.getVisibility() == View.GONE) {
                mGoLiveText.setVisibility(View.VISIBLE);
                mGoLive.setVisibility(View.GONE);
            }

            if (!dragging && StartOverBtn.getVisibility() == View.GONE && mGoLiveText.getVisibility() == View.GONE && player_loading.getVisibility() == View.GONE) {
                mGoLive.setVisibility(View.VISIBLE);
                mGoLiveText.setVisibility(View.GONE);
            }
        }
        // The thumb is left alone while the user drags it.
        if (!dragging) {
            progressBar.setProgress(progressBarValue(position));
        }
        // Matches the literal text "Go live" on the button, so it applies only when the button's
        // label contains those exact words.
        if (!dragging && mGoLive.getText().toString().contains("Go live") && mGoLiveText.getVisibility() == View.GONE && StartOverBtn.getVisibility() == View.GONE && isLive) {
            mGoLive.setVisibility(View.VISIBLE);
        }

        // The buffered amount is drawn as the secondary progress on the same 0..1000 scale.
        bufferedPosition = player == null ? 0 : player.getBufferedPosition();
        progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        // Remove scheduled updates.
        mlayout.removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Idle and ended states schedule nothing, so the loop stops until a player callback or
        // updateAll calls this again.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            // While playing, the next tick lines up just after the next whole second so the clock
            // text changes on time.
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                Constants.IS_READY = true;
                // Example: at 12350 ms the delay is 650 ms; at 12900 ms it would be 100 ms, so
                // 1000 is added for 1100 ms, keeping at least 200 ms between runs.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                // Paused or buffering playback is polled once a second.
                delayMs = 1000;
            }
            mlayout.postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Sends a player-page analytics event with the control name under the player-controls
     * attribute. A NullPointerException from the analytics layer is caught so a tracking failure
     * cannot break a button.
     */
    public void trackEvents(String key, String value) {
        try {
            HashMap<String, String> customDimensions = new HashMap<>();
            customDimensions.put(AnalyticsUtils.ATTRIBUTE_PLAYER_CONTROLS, value);
            AnalyticsUtils.getInstance()
                    .trackAnalyticsEvent(ScreenType.PLAYER, null, null, null,
                            key, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, customDimensions);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Same as the two-argument form but also passes the stream response object to the analytics
     * call.
     */
    public void trackEvents(String key, String value, Object streamResponse) {
        try {
            HashMap<String, String> customDimensions = new HashMap<>();
            customDimensions.put(AnalyticsUtils.ATTRIBUTE_PLAYER_CONTROLS, value);
            AnalyticsUtils.getInstance()
                    .trackAnalyticsEvent(ScreenType.PLAYER, null, streamResponse, null,
                            key, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, customDimensions);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Turns seek-bar progress (0..1000) into milliseconds; e.g. progress 250 on a 600000 ms stream
     * gives 150000. With no player or an unknown duration it returns 0.
     */
    private long positionValue(int progress) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET ? 0 : ((duration * progress) / 1000L);
    }

    /**
     * Turns a position into seek-bar progress: negative positions count as 0. An unknown or zero
     * duration gives 0, except on live content at the edge with a negative duration, which gives a
     * full bar.
     */
    private int progressBarValue(long position) {
        if (position < 0) position = 0;
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        // C.TIME_UNSET is negative, so a live stream with no known duration shows a full bar while
        // at the edge.
        if (isLive && mGoLive.getVisibility() == View.GONE && duration < 0)
            return 1000;
        // Example: position 150000 on a 600000 ms stream gives 250.
        return duration == C.TIME_UNSET || duration == 0 ? 0 : (int) ((position * 1000L) / duration);
    }

    /**
     * Reports a seek to the playback analytics instance, creating it on first use: the current
     * position counts as both seek start and seek end source, and position as the target. It must
     * run before player.seekTo so the start is the pre-seek position; a negative current position
     * is reported as 0.
     */
    private void setSeekEvent(long position) {
        if (exoPlayerFragment.mOttAnalytics == null) {
            exoPlayerFragment.mOttAnalytics = YuppAnalytics.getInstance(context);
        }
        // Needs a non-null player; the public callers seekTo and seekToLive check for one first.
        long currentDuration = player.getCurrentPosition();
        exoPlayerFragment.mOttAnalytics.handleSeekStart(currentDuration > 0 ? (int) player.getCurrentPosition() : 0);
        exoPlayerFragment.mOttAnalytics.handleSeekEnd(currentDuration > 0 ? (int) player.getCurrentPosition() : 0, position, false);

    }

    /**
     * All programmatic seeks go through here so each one is reported to analytics first; without a
     * player nothing happens.
     */
    public void seekTo(long position) {
        if (player != null) {
            setSeekEvent(position);
            player.seekTo(position);
        }
    }

    /**
     * Reports the duration as the target, then jumps to the player's default position, which is
     * the live edge for a live window.
     */
    public void seekToLive() {
        if (player != null) {
            setSeekEvent(player.getDuration());
            player.seekToDefaultPosition();
        }
    }

    /**
     * Jumps back rewindMs, never before 0; e.g. at 3 s it goes to 0.
     */
    public void rewind() {
        player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
    }

    /**
     * Records a single analytics event, with a NullPointerException caught like in trackEvents.
     */
    private void trackEvent(String key) {
        try {
            AnalyticsV2.getInstance().trackEvent(key);
        } catch (NullPointerException e) {

        }
    }

    public void setIsErrorShown(boolean isErrorShown) {
        this.isErrorShown = isErrorShown;
    }

    /**
     * The header row's visibility is the single signal for whether the controls count as shown.
     */
    public boolean isVisible() {
        return player_header_controller.getVisibility() == View.VISIBLE;
    }

    /**
     * Formats milliseconds, rounded to the nearest second, as m:ss with two-digit minutes, or
     * h:mm:ss once an hour is reached. Example: 59500 ms becomes 60 s and "01:00"; C.TIME_UNSET
     * counts as 0.
     */
    public String stringForTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 before dividing rounds to the nearest second instead of truncating.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The Formatter writes into the shared builder, so it is cleared first to keep earlier
        // text out of the result; this also means it must not be used from two threads at once.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Used for the minimized player: hides both side areas, their icons and labels, and the centre
     * box.
     */
    public void onMinimizedHideElements() {

        showHideForwardRewindLayout(false);
        hideForwardRewindIcons();
        app_video_center_box.setVisibility(View.GONE);

    }

    /**
     * Host callbacks for the collapse and fullscreen buttons, called from mOnClickListener.
     */
    public interface Listner {
        public void CO_doCollapse();

        void CO_doFullscreen(boolean isfullscreen);
    }

    /**
     * Receives the new playlist index after a previous or next click.
     */
    public interface AutoPlayListener {
        public void onTriggerAutoPlay(int postion);
    }

    /**
     * Called by updateProgress when the next-video prompt should appear or go away.
     */
    public interface NextVideoListener {
        public void showNextVideo();
        public void hideNextVideo();
    }

    /**
     * Receives mlayout's own visibility, not that of the controls, each time controls or ad
     * controls are shown or hidden.
     */
    public interface VisibilityListener {
        public void onVisibilityChange(int visibility);

    }

    /**
     * One object serves as player listener, seek-bar listener and click listener for the play,
     * previous, next and ad buttons. Player events redraw through updateNavigation, updateProgress
     * and updatePlayPauseButton; seek-bar events manage dragging and are passed on to the outside
     * listeners. The many empty overrides handle nothing.
     */
    public final class ComponentListener implements Player.Listener,
            SeekBar.OnSeekBarChangeListener, View.OnClickListener {

        private ComponentListener() {
        }

        /**
         * Refreshes isLive first because every redraw below depends on it, then records the state,
         * redraws and switches the loaders.
         */
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if(player != null) {
                isLive = player.isCurrentWindowLive();
            }
            playState = playbackState;
            updatePlayPauseButton();
            updateProgress();
            updateLoader(playbackState);
        }

        /**
         * A jump in position updates navigation and the seek bar at once instead of waiting for
         * the next tick.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            updateNavigation();
            updateProgress();
        }

        /**
         * A play/pause change runs the full state-change path so the icon and loader follow.
         */
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            CustomLog.e("Controller", "player state" + player.isCurrentWindowLive());
            onPlaybackStateChanged(player != null ? player.getPlaybackState() : playState);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(PlaybackException error) {
        }

        /**
         * A new timeline may change the duration and whether the window is live, so navigation and
         * progress are redrawn.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateNavigation();
            updateProgress();
        }

        @Override
        public void onTracksChanged(Tracks tracks) {

        }

        /**
         * Cancels auto-hide so the controls stay while dragging, and hides the live text; dragging
         * makes updateProgress stop moving the thumb.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mlayout.removeCallbacks(hideAction);
            dragging = true;
            mGoLiveText.setVisibility(View.GONE);
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
            if (mConvivaOnSeekBarChangeListener != null) {
                mConvivaOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        /**
         * Records the mapped position and progress on every change, while the current-time text
         * follows only user drags. Example: dragging to 500 on a 600000 ms stream shows "05:00".
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            CustomLog.e("Controller", "progress changed " + progress + "fromuser " + fromUser);
            CustomLog.d("DEBUG", "progress changed " + progress + "fromuser " + fromUser);
            if (fromUser) {
                timeCurrent.setText(stringForTime(positionValue(progress)));
            }
            playerPosition = positionValue(progress);
            playerProgress = progress;
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            if (mConvivaOnSeekBarChangeListener != null) {
                mConvivaOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        /**
         * Seeks to the released position, restarts auto-hide, tells both outside listeners and
         * updates the Go Live state. Any exception here is swallowed so a failed seek cannot crash
         * the UI.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dragging = false;
                if (player != null && seekBar != null) {
                    // Calls player.seekTo directly, so unlike seekTo() no analytics seek event is
                    // sent for seek-bar drags.
                    player.seekTo(positionValue(seekBar.getProgress()));
                    hideDeferred();
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
                    }
                    if (mConvivaOnSeekBarChangeListener != null) {
                        mConvivaOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
                    }
                    updateGoLiveButtonOnSeek();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Handles the four buttons, then redraws navigation and restarts the auto-hide countdown.
         * Previous and next need an AutoPlayListener to be set, since they call it without a null
         * check.
         */
        @Override
        public void onClick(View view) {
            // Next pauses the current item before asking the host to play the following index.
            if (nextButton == view) {
                currentPosition = currentPosition + 1;
                stopPlay();
                updatePlayPauseButton();
                mAutoPlayListener.onTriggerAutoPlay(currentPosition);
            } else if (previousButton == view) {
                // Previous decrements the index and asks the host to play it without pausing
                // first.
                currentPosition = currentPosition - 1;
                updatePlayPauseButton();
                mAutoPlayListener.onTriggerAutoPlay(currentPosition);
            } else if (playButton == view) {
                // Play toggles playWhenReady; resuming live content runs the post-seek Go Live
                // update, with any exception ignored.
                if (player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    if(player.getPlayWhenReady()){
                        try {
                            if (isLive) {
                                updateGoLiveButtonOnSeek();
                            }
                        }catch (Exception ignored){
                        }
                    }
                }
            } else if (adPlayButton == view) {

                // The ad button toggles playback and updates only the ad icon.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                updateAdPlayPauseButton();

            }
            // Any button click counts as activity, so the controls stay up for another full delay.
            updateNavigation();
            hideDeferred();
        }


        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {

        }

        @Override
        public void onCues(CueGroup cueGroup) {

        }

        @Override
        public void onCues(List cues) {

        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {

        }

        @Override
        public void onEvents(Player player, Player.Events events) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onMetadata(Metadata metadata) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, @Player.DiscontinuityReason int reason) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

        }

        public void onSeekProcessed() {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {

        }

        @Override
        public void onVolumeChanged(float volume) {

        }
    }

    /**
     * Stops the one-second refresh loop and resets the seek bar and time text. resetSeekbar also
     * sets isLive to false and startOver to true.
     */
    public void removeCallbacks() {
        if (mlayout != null && updateProgressAction != null) {
            mlayout.removeCallbacks(updateProgressAction);
        }
        resetSeekbar();
    }

    public void setDirectFullScreen(boolean isDirectFullScreen) {
        this.isDirectFullScreen = isDirectFullScreen;
    }

    /**
     * Looks up the Go Live and start-over buttons and wires them. Go Live jumps to the live edge,
     * clears liveText and the picture-in-picture exit flag, then redraws the live controls and
     * resumes playback through the fragment. Start over seeks to the programme start only while
     * startOver is true.
     */
    public void createLiveButton() {

        StartOverBtn = mlayout.findViewById(R.id.btn_next_startover);
        mGoLive = mlayout.findViewById(R.id.go_backTo_live);
        // updateGoLiveButton and resumePlayer run even without a player.
        mGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_GOLIVE);
                    player.seekToDefaultPosition();
                    liveText = false;
                    OTTApplication.IS_EXIT_PIP_MODE = false;
                }
                updateGoLiveButton();
                exoPlayerFragment.resumePlayer();
            }
        });

        // After either click updateGoLiveButton resets startOver from the live state.
        StartOverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && startOver) {
                    trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_STARTOVER);
                    startProgramFromStart();
                }
                updateGoLiveButton();
            }
        });

    }

    /**
     * On live content shows the live controls, resets the Go Live label and enables start over;
     * otherwise hides them and disables start over. Each call also sends an analytics event.
     */
    public void updateGoLiveButton() {
        if (player != null && isLive) {
            goLiveButtonVisibility(true);
            String label = "<font color=#f93822>● </font> <font color=#ffffff>" + mlayout.getResources().getString(R.string.golive) + "</font>";
            mGoLive.setText(Html.fromHtml(label));
            trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_GOLIVE);
            startOver = true;
        } else {
            goLiveButtonVisibility(false);
            trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_STARTOVER);
            startOver = false;
        }
    }

    /**
     * Used on resume: forces the Go Live button, not the text, through liveText, and turns start
     * over off. Non-live content or a missing player changes nothing.
     */
    public void updateGoLiveButtonOnResume() {
        if (player != null && isLive) {
            goLiveButtonVisibility(true);
            String label = "<font color=#f93822>● </font> <font color=#ffffff>" + mlayout.getResources().getString(R.string.golive) + "</font>";
            mGoLive.setText(Html.fromHtml(label));
            liveText = true;
            startOver = false;
        }
    }

    /**
     * After a seek on live content: at or past a non-negative duration start over is enabled;
     * behind the edge the Go Live label is reset and start over is disabled. For non-live content
     * goLiveButtonVisibility(true) hides both live controls, since it checks isLive first.
     */
    private void updateGoLiveButtonOnSeek() {
        if (player != null && isLive) {
            goLiveButtonVisibility(true);
            // A negative duration means the live window length is unknown, which is treated as
            // behind the edge.
            if (player.getCurrentPosition() >= player.getDuration() && player.getDuration() >= 0) {
                startOver = true;
            } else {
                goLiveButtonVisibility(true);
                String label = "<font color=#f93822>● </font> <font color=#ffffff>" + mlayout.getResources().getString(R.string.golive) + "</font>";
                mGoLive.setText(Html.fromHtml(label));
                startOver = false;
            }
        } else {
            goLiveButtonVisibility(true);
        }
    }

    /**
     * Sets the wall-clock start used by startProgramFromStart; zero or less means seek to 0.
     */
    public void setProgramStartTime(long startTime) {
        startOverPosition = startTime;
    }

    /**
     * Maps the programme start into the live window by counting back from the end. Example: a
     * 3600000 ms window and a programme that began 1200000 ms ago gives a seek to 2400000.
     */
    public void startProgramFromStart() {
        if (startOverPosition > 0) {
            if (player != null)
                seekTo(player.getDuration() - (System.currentTimeMillis() - startOverPosition));
        } else
            seekTo(0);
    }

    /**
     * Set by the host; each show or hide of the controls or ad controls reports mlayout's
     * visibility to it.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Switches the loaders for a playback state. Buffering shows a loader only when the network is
     * connected; ready, idle and ended hide both, and ready also shows play and hides previous.
     */
    private void updateLoader(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                // With no connection no spinner appears, since buffering would not finish on its
                // own.
                if(UiUtils.isNetworkConnected(context)) {
                    showPlayerLoader();
                }
                break;
            // Previous is hidden again here even if updateNavigation had shown it.
            case Player.STATE_READY:
                showProgress(false);
                exoPlayerFragment.showProgress(false);
                playButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.GONE);
                break;
            case Player.STATE_IDLE:
                showProgress(false);
                exoPlayerFragment.showProgress(false);
                break;
            case Player.STATE_ENDED:
                showProgress(false);
                exoPlayerFragment.showProgress(false);
                break;
        }
    }

    /**
     * Pauses only when playing, then redraws the icon; calling it while paused does nothing.
     */
    public void stopPlay() {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            updatePlayPauseButton();
        }
    }

    /**
     * Shows exactly one of the live text and the Go Live button.
     */
    public void showLiveText(boolean status) {
        OttLog.error("PlayerControlView", "showLiveText " + status);
        if (status) {
            mGoLiveText.setVisibility(View.VISIBLE);
            mGoLive.setVisibility(View.GONE);
        } else {
            mGoLiveText.setVisibility(View.GONE);
            mGoLive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the displayed times, zeroes the seek bar and both texts, and resets the live flags. A
     * time reading "00:00" is not saved, and both time views are hidden instead.
     */
    public void resetSeekbar() {
        if (progressBar != null) {

            // The total view is written with a " / " prefix by updateProgress, so its "00:00"
            // check only matches text that an earlier reset wrote.
            if (timeCurrent != null && !timeCurrent.getText().toString().equalsIgnoreCase("00:00")) {
                currentTime = timeCurrent.getText().toString();
            } else {
                if (timeCurrent != null)
                    timeCurrent.setVisibility(View.GONE);
                if (time != null)
                    time.setVisibility(View.GONE);
            }

            if (time != null && !time.getText().toString().equalsIgnoreCase("00:00")) {
                totalTime = time.getText().toString();
            } else {
                if (timeCurrent != null)
                    timeCurrent.setVisibility(View.GONE);
                if (time != null)
                    time.setVisibility(View.GONE);
            }
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            timeCurrent.setText("00:00");
            time.setText("00:00");
        }
        // Resetting these means the next stream starts as non-live with start over allowed until a
        // state change says otherwise.
        startOver = true;
        isLive = false;
    }

    /**
     * Turns pinch gestures into resize-mode switches between fit and zoom; isFill records which
     * mode is active so each mode is applied only once per change.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only a clear pinch counts: factors between 0.95 and 1.05 change nothing.
            float factor = detector.getScaleFactor();
            mlayout.getParent().requestDisallowInterceptTouchEvent(true);
            // Pinching in switches to fit and moves subtitles up by 120.
            if (factor < 0.95d) {
                //Zoom out
                if (!exoPlayerFragment.isFill) {
                    exoPlayerFragment.isFill = true;
                    exoPlayerFragment.simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    exoPlayerFragment.setExoplayerSubtitleBottomPadding(120);
                }
            }
            // Spreading the fingers switches to zoom with a subtitle padding of 180.
            if (factor > 1.05d) {

                if (exoPlayerFragment.isFill) {
                    exoPlayerFragment.isFill = false;

                    exoPlayerFragment.simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    exoPlayerFragment.setExoplayerSubtitleBottomPadding(180);
                }
            }
            return true;
        }
    }

    /**
     * Handles single-finger taps and scrolls on the player: taps toggle the controls, vertical
     * scrolls change volume or brightness through the fragment.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Marks a new gesture so the first scroll event can choose its mode.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return super.onDown(e);
        }

        /**
         * Ignored when the screen is locked, with more than one pointer, without a start event or
         * in the minimized player. The first scroll of a gesture decides between seek and slide
         * and between volume and brightness; later events apply the slide.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!OTTApplication.IS_PLAYER_SCREEN_LOCKED) {
                if (e2.getPointerCount() == 1) {
                    if (e1 != null) {
                        // State 2 is the minimized player, which takes no slide gestures.
                        if (((FusionViliteMainActivity)context).getPlayerCurrentState() == 2) {
                            return super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        float mOldX = e1.getX(), mOldY = e1.getY();
                        float y = mOldY - e2.getY();
                        float x = e2.getX();
                        boolean isLandscape = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
                        // Mode is chosen once per gesture, not on every scroll event.
                        if (firstTouch) {
                            if (!isShowControls) {
                                toSeek = (Math.abs(distanceX) >= Math.abs(distanceY));

                                // In portrait this returns before firstTouch is cleared, so every
                                // scroll event comes back here and volume and brightness never
                                // change.
                                if (!isLandscape) {
                                    volumeControl = (mOldX > (mScreenWidthPixels * 0.5f));
                                    return false;
                                } else if (viewId == R.id.volume_seek_bar) {
                                    volumeControl = true;
                                } else {
                                    // In landscape the right half is given to volume, split at
                                    // half of the height captured at construction; a drag starting
                                    // on the volume bar is always volume.
                                    volumeControl = (mOldX > (mScreenHeightPixels * 0.5f));
                                    mlayout.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                firstTouch = false;
                            }
                        }

                        // Horizontal gestures are treated as seeks and skip the slide.
                        if (!toSeek) {
                            if (!isShowControls) {
                                volBrightSeekbarVisible = true;
                                if (volumeControl) {
                                    // y is the total upward travel since the gesture began.
                                    // Example on a 1080 px wide screen: a 300 px drag up gives 300
                                    // * 1.26 / 1080 = 0.35 for volume.
                                    x = y * 1.26f / mScreenWidthPixels;
                                    exoPlayerFragment.setVolumeSlide(x);
                                } else {
                                    // The same 300 px drag gives 300 * 0.87 / 1080 ≈ 0.24 for
                                    // brightness; the parent is kept from stealing the drag.
                                    y = y * 0.87f / mScreenWidthPixels;
                                    mlayout.getParent().requestDisallowInterceptTouchEvent(true);
                                    exoPlayerFragment.setBrightnessSlide(y);
                                }
                            }
                        }
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * During ads a tap does nothing here. When the maturity rating is visible, it works out
         * how long the rating still has to show and hides it for now, then toggles the controls;
         * hide() later shows the rating again for that remaining time.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (exoPlayerFragment != null && exoPlayerFragment.isAdPlaying())
                return false;
            if (exoPlayerFragment != null && exoPlayerFragment.maturityRatingLayout != null && exoPlayerFragment.maturityRatingLayout.getVisibility() == View.VISIBLE) {
                // Example: a visible duration of 10000 ms and 4000 ms already shown leaves
                // ageRatingTime at 6000.
                long time = System.currentTimeMillis() - exoPlayerFragment.startTime;
                ageRatingTime = exoPlayerFragment.CONTENT_RATING_VISIBLE_DURATION;
                ageRatingTime = ageRatingTime - time;
                exoPlayerFragment.setContentRatingVisibility(View.GONE);
            }
            toggleControls();
            return super.onSingleTapUp(e);
        }

    }

}
