/*
 * Shows a horizontal, one-banner-per-page carousel of Banner items that scrolls itself on a timer
 * and plays an ExoPlayer preview inline on the visible banner. A MyHandler message (what 0) drives
 * each auto-scroll tick through scrollOnce, which advances nextItem and reschedules itself; when
 * scrolling settles, playVideo builds a fresh player for that position. playVideo copies the bound
 * holder's views into fields that addVideoView, resetVideoView and the error path all act on, so
 * at most one banner's views are live at a time. Touch, scroll and detach events and pause/resume
 * broadcasts all go through resetVideoView, which releases the player and puts the poster back.
 * BannerAdapter binds each banner's poster, badges, favourite button and click navigation, and
 * records analytics context before navigating.
 */
package com.evberen.ott.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.user.Configs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView subclass that owns the auto-scroll timer, the single inline player and the adapter;
 * setBannerData must be called before anything scrolls or plays.
 */
public class RVPager extends RecyclerView {
    /**
     * Null until the first setBannerData call and again after clearModels; scrollOnce and
     * playVideo do nothing useful while it is null.
     */
    private BannerAdapter mBannerAdapter;

    private PlayerView videoSurfaceView;
    public ExoPlayer videoPlayer;
    private ImageView mMuteButton;
    private ProgressBar progressBar;
    private ImageView premium_badge,free_badge;
    public LinearLayout mBannerInfoLayout;
    private ImageView iVGradient;
    private  ImageView mImageView;
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Auto-scroll delay in milliseconds, used for every tick that sendScrollMessage schedules.
     */
    private int interval;
    private Handler mHandler;
    /**
     * Keeps the list from the latest setBannerData call; the adapter is given the same reference
     * through setMoviesList.
     */
    private List models;
    /**
     * Adapter position that the next auto-scroll tick moves from; the scroll listener overwrites
     * it with the last visible item whenever the scroll state changes.
     */
    public int nextItem=0;
    /**
     * Click gate shared by the poster, video and watch button: it is cleared on a click and set
     * back by isBannerClickedRunnable one second later, so repeated taps inside that second do not
     * navigate twice.
     */
    private boolean isBannerClicked = true;
    /**
     * Checked by MyHandler before each tick, so clearing it stops auto-scroll even when a message
     * is already queued.
     */
    private boolean mIsAutoScroll = false;
    /**
     * Item count cached by scrollOnce on each tick; the wrap test compares nextItem with
     * mTotalCount - 1.
     */
    private int mTotalCount=0;
    /**
     * Last state reported by the scroll listener; scrollOnce skips a tick while it equals
     * SCROLL_STATE_DRAGGING.
     */
    private int scrollState = 0;
    /**
     * Position that playVideo was last asked to play, or -1 after an error that was not retried;
     * resume broadcasts and retries replay this value.
     */
    public int playingBannerPosition = -1;
    public boolean isBannerVisible = false;
    private LayoutManager layoutManager;
    public String carouselTitle = "";
    private Context context;
    /**
     * Label that replaces the word "favourites" in the sign-in toast; onBindViewHolder overwrites
     * it with the configured button text when one is set.
     */
    private String myBingeList = "My BingeList";
    public OttSDK ottsdk;
    /**
     * Target path of the most recently bound banner that shows a favourite button, so with several
     * banners it holds whichever was bound last.
     */
    public String page_path = "";
    public int networkId = 0;

    /**
     * Sets up the layout manager, the auto-scroll delay and the listeners; the layout manager is
     * only attached later, in the first setBannerData call.
     */
    public RVPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHasFixedSize(true);
        // The handler runs on the looper of the constructing thread, which for an inflated view is
        // the UI thread, so scroll ticks touch views on that thread.
        mHandler = new MyHandler(Looper.myLooper(), this);
        setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);

        // Reads the configured auto-scroll time as a whole number of milliseconds; with no config
        // or no value the delay is 6000 ms.
        Configs appConfigurations = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs();
        if(appConfigurations != null && appConfigurations.getBannersautoscrolltime() != null)
            interval =  Integer.parseInt(appConfigurations.getBannersautoscrolltime());
        else
            interval = 6000;
        // Every change of scroll state stops the current preview and, one second later, restarts
        // auto-scroll and may start a new preview.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Any movement, user drag or auto-scroll, first releases the running player so a
                // preview never keeps playing on a banner that is sliding away.
                resetVideoView();

                // Takes the last visible item as the new current banner, so after a drag that
                // leaves two items partly visible the right-hand one is chosen.
                nextItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();

                // The one-second delay lets the snap settle before playing; newState is the state
                // captured when this change fired, so only a change to idle leads to playVideo,
                // while every change restarts the timer.
                new Handler().postDelayed(() -> {
                    startAutoScroll();
                    if (newState == SCROLL_STATE_IDLE) {
                        playVideo(nextItem);
                    }
                }, 1000);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            // Releases the player when any item leaves the window; because the player is shared,
            // this also stops playback started on another item.
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                resetVideoView();
            }
        });
        // ACTION_DOWN cancels the pending tick so the carousel does not move under the finger;
        // lifting or cancelling stops the preview, and the scroll listener later restarts the
        // timer.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        resetVideoView();
                        break;
                }
                // Returning false leaves the gesture to the RecyclerView, so dragging and flinging
                // still work.
                return false;
            }
        });
    }


    /**
     * Called when the player reaches STATE_READY: swaps the poster, info panel and badges for the
     * video surface and mute button, and stops auto-scroll so the carousel stays put while the
     * preview plays.
     */
    private void addVideoView() {

        stopAutoScroll();
        videoSurfaceView.requestFocus();
        videoSurfaceView.setVisibility(View.VISIBLE);
        videoSurfaceView.setAlpha(1);
        mMuteButton.setVisibility(View.VISIBLE);
        mBannerInfoLayout.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        premium_badge.setVisibility(GONE);
        free_badge.setVisibility(GONE);
    }

    /**
     * Chooses an ExoPlayer media source from the URI alone; with an empty override extension the
     * type comes from the path, e.g. a URL ending in .m3u8 gives TYPE_HLS and one ending in .mp4
     * gives TYPE_OTHER.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @Nullable String overrideExtension = "";
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming sources get a data source factory without a bandwidth
                // meter, while HLS and progressive sources get one with a meter.
                return new DashMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            // Any other inferred type, such as RTSP, ends here and the exception propagates out of
            // playVideo.
            default: {
                throw new IllegalStateException("Unsupported type:" + type);
            }
        }
    }

    /**
     * Asks the application for a data source factory, passing a new DefaultBandwidthMeter when
     * true and null when false.
     */
    private DataSource.Factory buildDataSourceFactory(boolean bandwidthMeter) {
        return OTTApplication.getInstance().buildDataSourceFactory(bandwidthMeter ? new DefaultBandwidthMeter.Builder(OTTApplication.getContext()).build() : null);
    }

    /**
     * Walks the whole cause chain, since the BehindLiveWindowException may be wrapped more than
     * once inside the PlaybackException; an exception with no cause returns false.
     */
    private boolean isBehindLiveWindow(PlaybackException e) {
        Throwable cause = e.getCause();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Listens on the application's local broadcast manager: a pause broadcast releases the preview
     * and a resume broadcast replays playingBannerPosition. A new receiver is built and assigned
     * to localBroadCastReceiver on every call, which happens once per playVideo that gets past its
     * checks.
     */
    private void registerBroadcastReceiver(Context context) {
        IntentFilter filterIntentActions = new IntentFilter();
        filterIntentActions.addAction(Constants.PAUSE_BROADCAST);
        filterIntentActions.addAction(Constants.RESUME_BROADCAST);
        // Intents with no action are ignored; the action comparison ignores case.
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = null;
                if (intent != null) {
                    if (intent.getAction() != null) {
                        action = intent.getAction();
                    }
                }
                if (action != null) {
                    if (action.equalsIgnoreCase(Constants.PAUSE_BROADCAST)) {
                        resetVideoView();
                    } else if (action.equalsIgnoreCase(Constants.RESUME_BROADCAST)) {
                        playVideo(playingBannerPosition);
                    }
                }
            }
        };
        // clearModels unregisters the receiver held in localBroadCastReceiver through the same
        // local broadcast manager.
        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, filterIntentActions);
    }

    /**
     * One auto-scroll tick. Example with three banners: nextItem 0 smooth-scrolls to 1, then 1 to
     * 2, and from 2 it jumps straight back to 0 and plays it after one second. With one banner or
     * fewer, or while the user is dragging, nothing moves and no further tick is scheduled.
     */
    private void scrollOnce() {
        if (null != mBannerAdapter) {
            mTotalCount = mBannerAdapter.getItemCount();
            if (mTotalCount > 1 && scrollState != SCROLL_STATE_DRAGGING) {
                // Wrapping uses scrollToPosition rather than a smooth scroll, so the jump back to
                // the first banner is instant instead of sweeping back past every item.
                if (nextItem == mTotalCount - 1) {
                    nextItem = 0;
                    scrollToPosition(nextItem);
                    new Handler().postDelayed(() -> {
                        playVideo(nextItem);
                    }, 1000);
                } else {
                    // For a smooth scroll the preview is not started here; the scroll listener
                    // starts it once the scroll reaches idle.
                    nextItem++;
                    smoothScrollToPosition(nextItem);
                }
                // Reschedules itself, so the carousel keeps advancing every interval until
                // stopAutoScroll, a drag or a clear adapter breaks the chain.
                sendScrollMessage(interval);
            }

        }
    }

    /**
     * Drops any queued tick before posting a new one, so only one auto-scroll message is pending
     * at a time however often this is called.
     */
    private void sendScrollMessage(long delay) {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, delay);
    }
    /**
     * Filled by setNetworkInfoDetails from a JSON string; appPackage and contentType are only ever
     * reset to empty there.
     */
    private  String contentCode = "", contentType = "", appPackage = "", partnerCode = "";
    /**
     * Resets all four fields, then copies contentCode and partnerCode from the JSON when those
     * keys exist. A null, blank or malformed string leaves every field empty, because the
     * JSONException is swallowed after the reset.
     */
    private void setNetworkInfoDetails(String networkInfoStr) {
        contentCode = "";
        contentType = "";
        appPackage = "";
        partnerCode = "";
        try {
            if (networkInfoStr != null && networkInfoStr.trim().length() > 0) {
                JSONObject jObj = new JSONObject(networkInfoStr);
                if (jObj.has("contentCode")) {
                    contentCode = (String) jObj.get("contentCode");
                }
                if (jObj.has("partnerCode")) {
                    partnerCode = (String) jObj.get("partnerCode");
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the flag as well as the queue, so a message already being handled also stops at the
     * MyHandler check.
     */
    private void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeMessages(0);
    }

    /**
     * Sends a home-banner analytics event with the banner's title and id, the id turned into text;
     * anything that is not a Banner is ignored.
     */
    private void trackEvent(Object model){
        if(model != null && model instanceof Banner){
            try {
            Map<String, String> eventAttributes = new HashMap();
            eventAttributes.put(AnalyticsV2.ATTRIBUTE_BANNERNAME, ((Banner) model).getTitle());
            eventAttributes.put(AnalyticsV2.ATTRIBUTE_BANNERID, (((Banner) model).getId())+"");
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_HOME_BANNER,eventAttributes);
            }catch (NullPointerException e){

            }
        }
    }

    /**
     * Reports a favourites change from the player screen: actionType 0 is recorded as removed and
     * any other value as added, matching the 0/1 that updateFavourites passes.
     */
    private void trackEvents(String eventName, int actionType, Banner model) {
        try {
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, actionType == 0 ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + actionType);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, model, null,
                    eventName, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, eventAttributes);
        }catch (NullPointerException ignored){

        }
    }

    /**
     * Tears the carousel down: releases the preview, drops the adapter so later ticks and
     * playVideo calls find nothing, cancels auto-scroll and unregisters the broadcast receiver.
     */
    public void clearModels()
    {
        resetVideoView();
        this.mBannerAdapter = null;
        stopAutoScroll();
        // localBroadCastReceiver is only assigned after videoSurfaceView has been set in
        // playVideo, so videoSurfaceView is non-null whenever this branch runs.
        if(localBroadCastReceiver != null) {
            OTTApplication.getLocalBroadcastManager(videoSurfaceView.getContext()).unregisterReceiver(localBroadCastReceiver);
        }
    }
    /**
     * Starts an inline preview for the banner at position. The position is recorded before any
     * check, so a resume broadcast retries it even when this call gives up early.
     */
    public void playVideo(int position) {
        playingBannerPosition = position;

        isBannerVisible = true;
        // Releases any previous player first, because each call builds a new ExoPlayer and only
        // one may exist.
        resetVideoView();
        // Returns null when the item is not laid out, e.g. during the first second after
        // setBannerData or for an off-screen position.
        BannerAdapter.MyViewHolder holder = (BannerAdapter.MyViewHolder) findViewHolderForAdapterPosition(position);
        if(holder == null){
            //It means The View is not visible
            return;
        }

        // Reads the adapter's list directly; a position at or beyond its size, or a banner with no
        // params or an empty stream URL, leaves the poster showing.
        Banner tmpModel = null;
        if(mBannerAdapter != null && mBannerAdapter.bannerList != null
                && mBannerAdapter.bannerList.size() > position)
            tmpModel = (Banner) mBannerAdapter.bannerList.get(position);

        if(tmpModel == null || tmpModel.getParams() == null )
            return;

        if(TextUtils.isEmpty(tmpModel.getParams().getStreamUrl()))
            return;

        // Plays only when the host activity's current pager fragment position equals this banner's
        // id; with any other host context currPage stays 0, so only a banner with id 0 passes.
        int currPage = 0;
        if(context != null && context instanceof FusionViliteMainActivity){
            currPage = ((FusionViliteMainActivity) context).getViewPagerFragmentPos();
        }
        CustomLog.d("DEBUG","playvideo current frag "+currPage+" : "+tmpModel.getId() );

        if(currPage != tmpModel.getId())
            return;

        // Takes this holder's views as the shared fields that addVideoView, resetVideoView and the
        // error handler change, so later resets act on this item.
        mBannerInfoLayout = holder.bannerInfoLayout;
        iVGradient = holder.iVGradient;
        mImageView =holder.mImageView;
        progressBar = holder.progressBar;
        mMuteButton = holder.mMuteButton;
        premium_badge = holder.premium_badge;
        free_badge = holder.free_badge;
        videoSurfaceView = holder.videoSurfaceView;


        // Registers pause and resume handling each time a player is actually built.
        registerBroadcastReceiver(videoSurfaceView.getContext());
        // Adaptive track selection lets the player switch between renditions of an adaptive stream
        // as the measured bandwidth changes.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context, new AdaptiveTrackSelection.Factory());
        // Extension renderers are switched on only when the application reports that they should
        // be used.
        int extensionRendererMode = OTTApplication.getInstance().useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext()).setExtensionRendererMode(extensionRendererMode);
        videoPlayer = new ExoPlayer.Builder(getContext(),renderersFactory)
                .setTrackSelector(trackSelector)
                .build();
        // Hides ExoPlayer's own controls; the mute button is the only control on a preview.
        videoSurfaceView.setUseController(false);

        // The mute choice is stored in a static flag on the application, so it carries over to
        // later previews and other carousels.
        mMuteButton.setOnClickListener(view -> {
            if (videoPlayer != null) {
                if (videoPlayer.getVolume() == 0) {
                    OTTApplication.muteUnmutePartnerAutoPlayBannerContents = true;
                    mMuteButton.setImageResource(R.drawable.volume_icon);
                    videoPlayer.setVolume(1.0F);
                } else {
                    OTTApplication.muteUnmutePartnerAutoPlayBannerContents = false;
                    mMuteButton.setImageResource(R.drawable.mute_icon);
                    videoPlayer.setVolume(0.0F);
                }
            }
        });

        // Applies the stored mute state to the new player: true means full volume with the volume
        // icon, false means silent with the mute icon, which is also the case before anything sets
        // the flag.
        if (mMuteButton != null) {
            if (OTTApplication.muteUnmutePartnerAutoPlayBannerContents == true) {
                mMuteButton.setImageResource(R.drawable.volume_icon);
                videoPlayer.setVolume(1.0F);
            } else {
                mMuteButton.setImageResource(R.drawable.mute_icon);
                videoPlayer.setVolume(0.0F);
            }
        }


        // Only onPlayerStateChanged and onPlayerError do work; the other overrides are empty.
        Player.Listener eventListener = new Player.Listener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            // Drives the swap between poster and video: READY shows the video, ENDED moves the
            // carousel on, and IDLE only hides the progress bar.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        if (null != progressBar) {
                            progressBar.setVisibility(View.GONE);
                        }
                        break;
                    // READY can be reported again after buffering, so addVideoView may run more
                    // than once for the same preview, each time stopping auto-scroll again.
                    case Player.STATE_READY:
                        CustomLog.e("DEBUG", "onPlayerStateChanged: Ready to play.");
                        if (null != progressBar) {
                            progressBar.setVisibility(View.GONE);
                        }
                        addVideoView();
                        break;
                    // After a preview finishes, the player is released and an immediate tick is
                    // sent, so the carousel moves to the next banner without waiting a full
                    // interval.
                    case Player.STATE_ENDED:
                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video ended.");
                        resetVideoView();
                        mIsAutoScroll = true;
                        sendScrollMessage(0);
                        break;
                }
            }

            // A stream that has fallen behind the live window is reloaded from scratch up to three
            // times; every other error restores the poster, and an HTTP 403 also leads to another
            // playVideo.
            @Override
            public void onPlayerError(PlaybackException e) {
                // behindLiveWindowAutoRetryCount only increases in this class, so the three
                // retries are spread over the whole life of this RVPager, not counted per stream.
                if (isBehindLiveWindow(e) && behindLiveWindowAutoRetryCount < 3) {
                    behindLiveWindowAutoRetryCount += 1;
                    resetVideoView();
                    playVideo(playingBannerPosition);
                } else {
                    // Setting -1 first means a resume broadcast during this failure plays nothing;
                    // the 403 path below replays -1 as well, which finds no holder and returns.
                    playingBannerPosition = -1;
                    resetVideoView();
                    if (null != videoSurfaceView)
                        videoSurfaceView.setVisibility(View.INVISIBLE);
                    mMuteButton.setVisibility(View.INVISIBLE);
                    mBannerInfoLayout.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.VISIBLE);
                    if(isPremiumBadgeVisible) {
                        premium_badge.setVisibility(View.VISIBLE);
                        free_badge.setVisibility(View.GONE);
                    }
                    else if(isFreeBadgeVisible) {
                        free_badge.setVisibility(View.VISIBLE);
                        premium_badge.setVisibility(View.GONE);
                    }
                    // The restored poster stays visible whatever happens inside this try.
                    try {
                        if (e != null && e.getCause() != null) {
                            String error = e.getCause().getMessage();
                            // When the cause is not an InvalidResponseCodeException the cast
                            // throws ClassCastException, which the catch below logs, so only HTTP
                            // response errors reach the 403 test.
                            int errorCode = ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode;
                            CustomLog.e("Player Error", error);

                            // Either a 403 response code or "403" anywhere in the cause's message
                            // counts.
                            if (errorCode == 403 || error.contains("403")) {
                                playVideo(playingBannerPosition);
                            }
                        }
                    } catch (Exception e1) {
                        CustomLog.e("Player Error ", e1.getLocalizedMessage());
                    }
                }
            }
        };


        // The listener is attached before prepare so that the first state changes are not missed.
        videoPlayer.addListener(eventListener);
        videoSurfaceView.setPlayer(videoPlayer);
        // Parses the stream URL into a media source; an unsupported type throws from
        // buildMediaSource.
        MediaSource videoSource = buildMediaSource(Uri.parse(tmpModel.getParams().getStreamUrl()));


        // Prepares with the position reset to the start while keeping existing state, and begins
        // playback as soon as enough is buffered.
        videoPlayer.prepare(videoSource, true, false);
        // Keeps the screen on while the preview runs; resetVideoView clears the same window flag.
        // The context of the surface must be an Activity for the cast below.
        videoPlayer.setPlayWhenReady(true);
        ((Activity)videoSurfaceView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    /**
     * Stops and releases the current preview and puts the poster, info panel and one badge back.
     * Safe to call repeatedly: after the first call videoPlayer is null and only the window flag
     * is touched again.
     */
    public void resetVideoView() {
        try {
            // The keep-screen-on flag is cleared whenever a surface has been used, even if no
            // player exists any more.
            if (null != videoSurfaceView) {
                ((Activity)videoSurfaceView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // View restoration happens only when a player existed, so before the first playVideo
            // the shared view fields, which are still null, are never touched.
            if (null != videoPlayer) {
                // Rewinds, detaches the surface and releases the player in that order; after
                // release the player cannot be reused, so the field is cleared and the next
                // playVideo builds a new one.
                videoPlayer.seekTo(0);
                videoPlayer.clearVideoSurface();
                videoPlayer.release();
                videoPlayer = null;
                videoSurfaceView.setVisibility(View.INVISIBLE);
                mMuteButton.setVisibility(View.INVISIBLE);
                mBannerInfoLayout.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                // The two badge flags are set to true by onBindViewHolder for whichever banners
                // are bound and are not reset in this class, so premium wins whenever any paid
                // banner has been bound.
                if(isPremiumBadgeVisible) {
                    premium_badge.setVisibility(View.VISIBLE);
                    free_badge.setVisibility(View.GONE);
                }
                else if(isFreeBadgeVisible) {
                    free_badge.setVisibility(View.VISIBLE);
                    premium_badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts automatic reloads after BehindLiveWindowException; onPlayerError stops reloading once
     * it reaches 3.
     */
    private int behindLiveWindowAutoRetryCount = 0;


    /**
     * Supplies or replaces the banners. The first call attaches the layout manager and adapter,
     * starts auto-scroll and plays position 0 after a second; later calls only swap the list and
     * rebind.
     */
    public void setBannerData(List models) {

        this.models = models;

        // attachToRecyclerView fails when an OnFlingListener is already set, so the snap helper is
        // attached only once even though a new one is built on every call.
        SnapHelper snapHelper = new LinearSnapHelper();
        if (getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(this);
        }

        // After clearModels the adapter is null again, so the next call takes this branch and
        // starts a new adapter, timer and preview.
        if(mBannerAdapter == null){
            setLayoutManager(layoutManager);
            mBannerAdapter = new BannerAdapter();
            setAdapter(mBannerAdapter);
            mBannerAdapter.setMoviesList(models);
            mBannerAdapter.notifyDataSetChanged();
            startAutoScroll();
            // start the first banner once the list has been laid out
            new Handler().postDelayed(()-> playVideo(0),1000);
        }else {
            // Swapping the list does not restart the preview or the timer that is already running.
            mBannerAdapter.setMoviesList(models);
            mBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast always succeeds here because the constructor creates a LinearLayoutManager; the
     * count only affects nested prefetching.
     */
    public void setInitialPrefetchItemCount(int itemCount) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(itemCount);
        }
    }

    /**
     * Sets the flag before scheduling, so the first tick comes one full interval later and passes
     * the MyHandler check.
     */
    public void startAutoScroll() {
        mIsAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * Static, so the one-second watch-button debounce is shared by every RVPager instance: a press
     * in one carousel also blocks presses in another for that second.
     */
    private  static long watchNowBtn = 0L;

    /**
     * Posts isBannerClickedRunnable; the handler is created on the thread that builds the view.
     */
    private Handler bannerHandler = new Handler();

    /**
     * Reopens the click gate one second after a navigation click.
     */
    private Runnable isBannerClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isBannerClicked= true;
        }
    };

    /**
     * Written by onBindViewHolder and read when the poster is restored, so badge restoration
     * follows the pay types of bound banners rather than the banner that was playing.
     */
    public boolean isPremiumBadgeVisible=false;
    public boolean isFreeBadgeVisible=false;
    /**
     * Binds banners to the banner_item layout, one full-width page per item, and wires the
     * favourite, poster, video and watch-button clicks.
     */
    public class BannerAdapter extends Adapter<BannerAdapter.MyViewHolder> {

        /**
         * List given by setMoviesList; it may be null, in which case getItemCount reports 0.
         */
        private List bannerList;

        /**
         * Holds every view of one banner item; RVPager's playVideo reads the public fields to take
         * over the player surface, poster, info panel, mute button and badges.
         */
        public  class MyViewHolder extends RecyclerView.ViewHolder  {

            public ImageView iVGradient;
            private ImageView live_badge,premium_badge,free_badge;
            private View view;
            public  ImageView mImageView;
            public ProgressBar progressBar;
            private TextView banner_tittle,banner_subtittle;
            public LinearLayout bannerInfoLayout;
            public PlayerView videoSurfaceView;
            public ImageView mMuteButton;
            public AppCompatButton watch_btntxt,my_list;
            private ImageView partner_icon;

            /**
             * Looks up all child views once per created item; a missing id leaves its field null
             * and later binding on it fails.
             */
            public MyViewHolder(View view) {
                super(view);
                iVGradient = (ImageView) view.findViewById(R.id.iV_Gradient_bottom);
                mImageView = view.findViewById(R.id.poster_image);
                progressBar = view.findViewById(R.id.progressBar);
                watch_btntxt = view.findViewById(R.id.watch_btntxt);
                my_list = view.findViewById(R.id.my_list);
                partner_icon = view.findViewById(R.id.partner_icon);
                bannerInfoLayout = view.findViewById(R.id.info_layout);
                banner_tittle = view.findViewById(R.id.banner_tittle);
                banner_subtittle = view.findViewById(R.id.banner_subtittle);
                banner_subtittle = view.findViewById(R.id.banner_subtittle);
                mMuteButton = (ImageView) view.findViewById(R.id.muteButton);
                videoSurfaceView = (PlayerView) view.findViewById(R.id.item_video_exoplayer);
                live_badge = view.findViewById(R.id.live_marker_badge);
                premium_badge = view.findViewById(R.id.iv_premium_badge);
                free_badge = view.findViewById(R.id.iv_free_badge);
                // Forces the item's root to full width so that each banner fills the carousel and
                // snapping lands on exactly one item.
                this.view = itemView.findViewById(R.id.poster_root);
                this.view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        /**
         * Returns 0 when no list has been set, so an adapter without data shows nothing.
         */
        public int getItemCount() {
            if (this.bannerList != null)
                return bannerList.size();
            else
                return 0;
        }

        /**
         * Unlike getItemCount, this does not check for a null list; it is only called after
         * onBindViewHolder has found the list non-empty.
         */
        public int getRealCount() {
            return bannerList.size();
        }

        public BannerAdapter() {
        }

        /**
         * Keeps the given list; callers must call notifyDataSetChanged afterwards, as
         * setBannerData does.
         */
        public void setMoviesList(List list) {
            this.bannerList = list;
        }

        /**
         * Toggles the banner's favourite state on the server: a current favourite is removed,
         * anything else is added. It only acts when the banner's metadata has a favourite path,
         * and it reads getMetadata() without a null check, so the metadata must be present.
         */
        public void updateFavourites(MyViewHolder holder, Banner mBanner){
            if (mBanner != null
                    && mBanner.getMetadata().getFavPath() != null) {
                final boolean isfavourite = mBanner.getMetadata().getFavourite();
                // isfavourite is captured before the request, so both callbacks flip from the
                // state at click time; a second tap before the first reply sends the same request
                // again.
                if (isfavourite) {
                    OttSDK.getInstance().getUserManager().removeUserFavourite(
                            mBanner.getMetadata().getFavPath(),
                            new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    NavigationUtils.logKibanaError("RVPager",
                                            "API",
                                            "/service/api/auth/user/favourite/item",
                                            "NA",
                                            "NA",
                                            "NA",
                                            ErrorFormatter.format(error, new StringBuilder("")),
                                            error.getMessage());

                                    if ((FusionViliteMainActivity) holder.my_list.getContext() != null) {
                                        Toast.makeText(RVPager.this.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onSuccess(String response) {
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() != null) {
                                        // The local flag and icon change only after the server
                                        // confirms, and the analytics event records 0 for a
                                        // removal and 1 for an addition.
                                        mBanner.getMetadata().setFavourite(!isfavourite);
                                        updateFavouritesIcon(holder,mBanner);
                                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES, isfavourite ? 0 : 1, mBanner);
                                        Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), response, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    OttSDK.getInstance().getUserManager().addUserFavourite(
                            mBanner.getMetadata().getFavPath(),
                            new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    NavigationUtils.logKibanaError("RVPager",
                                            "API",
                                            "/service/api/auth/user/favourite/item",
                                            "NA",
                                            "NA",
                                            "NA",
                                            ErrorFormatter.format(error, new StringBuilder("")),
                                            error.getMessage());
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() != null) {
                                        CustomLog.e("Content not available", error.getMessage());
                                        Toast.makeText(RVPager.this.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                @Override
                                public void onSuccess(String response) {
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() != null) {
                                        mBanner.getMetadata().setFavourite(!isfavourite);
                                        updateFavouritesIcon(holder,mBanner);
                                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES, isfavourite ? 0 : 1, mBanner);
                                        Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), response, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        }

        /**
         * Shows the filled icon for a favourite and the outline icon otherwise, including when the
         * banner or its metadata is missing.
         */
        public void updateFavouritesIcon(MyViewHolder holder, Banner mbanner) {
            if(mbanner!=null && mbanner.getMetadata()!= null) {
                boolean isfavourite = mbanner.getMetadata().getFavourite();
                if (isfavourite) {
                    holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);
                } else {
                    holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
                }
            }else{
                holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
            }
        }

        /**
         * Fills one banner item. Optional views are hidden first because holders are recycled, and
         * then only what this banner supports is switched back on.
         */
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (bannerList == null || bannerList.size() <= 0)
                return;

            // getItemCount equals the list size, so the modulo keeps the position as it is; e.g.
            // with 4 banners, position 3 gives 3.
            int realPosition= position % getRealCount();
            holder.banner_tittle.setTag(realPosition);

            // The SDK instance is stored in the public ottsdk field and reused by the favourite
            // click listener.
            if(ottsdk==null)
              ottsdk = OttSDK.getInstance();
            if (ottsdk.getApplicationManager() != null) {
                if (ottsdk.getApplicationManager().getAppConfigurations() != null) {
                    Configs appConfigurations = ottsdk.getApplicationManager().getAppConfigurations();
                    if (!TextUtils.isEmpty(appConfigurations.getFavbuttontxt())) {
                        myBingeList = appConfigurations.getFavbuttontxt();
                    }
                }
            }
            // Items that are null or not Banner objects are bound with nothing at all, so a
            // recycled holder keeps what it showed before.
            if (bannerList.get(realPosition) != null && bannerList.get(realPosition) instanceof Banner) {
                Banner mBanner = (Banner) bannerList.get(realPosition);
                holder.banner_tittle.setVisibility(View.GONE);
                holder.banner_subtittle.setVisibility(View.GONE);
                holder.live_badge.setVisibility(View.GONE);
                holder.premium_badge.setVisibility(View.GONE);
                holder.free_badge.setVisibility(View.GONE);
                holder.my_list.setVisibility(View.GONE);
                // The live badge appears only when the target's isLive attribute is "true" in any
                // letter case; a target without page attributes fails here.
                if(mBanner.getTarget()!=null && mBanner.getTarget().getPageAttributes().getIsLive()!=null){
                    if(mBanner.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true")){
                        holder.live_badge.setVisibility(View.VISIBLE);
                    }
                }

                // The favourite button appears only when the banner enables showFavourite and has
                // button text; the listener is attached whenever showFavourite is true, even if
                // the button stays hidden.
                if(mBanner.getCusomAttributes()!=null && mBanner.getCusomAttributes().getShowFavourite() != null) {
                    if (mBanner.getCusomAttributes().getShowFavourite().getValue()) {
                        if (mBanner.getMetadata() != null && mBanner.getMetadata().getFavourite() != null) {
                            if(mBanner.getMetadata().getFavourite() != null){
                                if (mBanner.getMetadata().getFavouritebuttontext() != null) {
                                    holder.my_list.setVisibility(View.VISIBLE);
                                    holder.my_list.setText(mBanner.getMetadata().getFavouritebuttontext());
                                }
                                if (mBanner.getMetadata().getFavourite()) {
                                    holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);
                                } else {
                                    holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
                                }
                            }

                        }
                        if(mBanner.getTarget()!=null && mBanner.getTarget().getPath()!=null){
                            page_path = mBanner.getTarget().getPath();
                        }
                        // A click without a logged-in user shows a sign-in toast instead of
                        // calling the server.
                        holder.my_list.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(ottsdk==null)
                                    ottsdk = APIUtils.getOTTSdkInstance(context.getApplicationContext());
                                // When the holder's context is a FusionViliteMainActivity it is
                                // never null, so in practice the first clause alone decides, and
                                // the cast assumes that activity is the host.
                                if (ottsdk.getPreferenceManager().getLoggedUser() == null
                                        && ((FusionViliteMainActivity) holder.my_list.getContext() != null
                                        || !((FusionViliteMainActivity) holder.my_list.getContext()).isFinishing())) {
                                    // Uses the sign-in message with "favourites" replaced by
                                    // myBingeList, e.g. the configured button text.
                                    String favLabelText = holder.my_list.getContext().getResources().getString(R.string.favourites_signin_toadd);
                                    String addSignInToFavouriteData = favLabelText.replace("favourites", myBingeList);
                                    Toast.makeText(holder.my_list.getContext(),addSignInToFavouriteData, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                updateFavourites(holder,mBanner);
                            }
                        });
                    }
                }

                // A pay type of "p" or "paid" shows the premium badge and "f" shows the free
                // badge, both case-insensitive; any other value, or none, leaves both hidden.
                if (mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes().getPayType() != null && (
                        mBanner.getTarget().getPageAttributes().getPayType().equalsIgnoreCase("p") || mBanner.getTarget().getPageAttributes().getPayType().equalsIgnoreCase("paid"))) {
                    isPremiumBadgeVisible = true;
                    holder.free_badge.setVisibility(View.GONE);
                    holder.premium_badge.setVisibility(View.VISIBLE);
                }
                else if (mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes().getPayType() != null && mBanner.getTarget().getPageAttributes().getPayType().equalsIgnoreCase("f")) {
                    isFreeBadgeVisible = true;
                    holder.premium_badge.setVisibility(View.GONE);
                    holder.free_badge.setVisibility(View.VISIBLE);
                }

                // The poster loads through Glide with the application context, falling back to the
                // default banner drawable when the load fails.
                if(OttSDK.getInstance()!=null) {
                    if(OttSDK.getInstance().getMediaManager()!=null){
                        Glide.with(holder.view.getContext().getApplicationContext())
                                .load(APIUtils.getAbsoluteImagePath(context.getApplicationContext(), mBanner.getImageUrl()))
                                .error(R.drawable.ic_banner_default)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.mImageView);
                    }
                }

                // The watch button is shown only for text that is not blank after trimming.
                if(mBanner.getButtonText()!=null && mBanner.getButtonText().trim().length() > 0){
                    holder.watch_btntxt.setVisibility(View.VISIBLE);
                    holder.watch_btntxt.setText(mBanner.getButtonText());
                }else{
                    holder.watch_btntxt.setVisibility(View.GONE);
                }
                // Poster click: records analytics context for the tapped banner and navigates, but
                // only while the click gate is open.
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The realPosition tag set during binding identifies which banner this
                        // recycled holder now shows.
                        int clickedPosition = (int)  holder.banner_tittle.getTag();
                        Banner clickedModel = (Banner) bannerList.get(clickedPosition);

                        // Analytics values are written on every tap, including taps that the click
                        // gate then ignores.
                        AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics( carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics( "");
                        MyRecoManager.getInstance().setContentPosition(position);
                        MyRecoManager.getInstance().setCarouselPosition(0);
                        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                        if (null != clickedModel && clickedModel.getTarget() != null && clickedModel.getTarget().getPageAttributes() != null) {
                            MyRecoManager.getInstance().setContentTitle(clickedModel.getTarget().getPageAttributes().getContentName() != null && clickedModel.getTarget().getPageAttributes().getContentName().trim().length() > 0 ? clickedModel.getTarget().getPageAttributes().getContentName() : "");
                            MyRecoManager.getInstance().setContentID(clickedModel.getTarget().getPageAttributes().getId());
                            MyRecoManager.getInstance().setContentTvShowName(clickedModel.getTarget().getPageAttributes().getTvShowName());
                            MyRecoManager.getInstance().setContentGenre(clickedModel.getTarget().getPageAttributes().getGenre());
                            //set network name for vimtv
                            if(!TextUtils.isEmpty(clickedModel.getTemplate()) && clickedModel.getTemplate().contains("lsdk_pro")){
                                MyRecoManager.getInstance().setContentPartnerName( clickedModel.getTarget().getPageAttributes().getNetworkName() + " - vimtv");
                            }else {
                                MyRecoManager.getInstance().setContentPartnerName(clickedModel.getTarget().getPageAttributes().getNetworkName());
                            }
                            String contentType = clickedModel.getTarget().getPageAttributes().getContentType();
                            boolean isLiveBanner = contentType != null
                                    && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                            // Content type for analytics: "trailer" when a trailer is available,
                            // otherwise the live type for live, live TV, EPG and channel content,
                            // otherwise the media content type; e.g. an available trailer on a
                            // live channel still records "trailer".
                            if(!TextUtils.isEmpty(clickedModel.getTarget().getPageAttributes().getIsTrailerAvailable()) && clickedModel.getTarget().getPageAttributes().getIsTrailerAvailable().equalsIgnoreCase("true")) {
                                MyRecoManager.getInstance().setContentType("trailer");
                            }else if(isLiveBanner){
                                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                            }else{
                                MyRecoManager.getInstance().setContentType(clickedModel.getTarget().getPageAttributes().getMediaContentType());
                            }

                            // The content model goes to ContentModelRecorder here, while the watch
                            // button stores it on MyRecoManager.
                            String contentModel = UiUtils.getContentModel(clickedModel.getTarget().getPageAttributes());
                            String contentTag = UiUtils.getContentTag(clickedModel.getTarget().getPageAttributes());
                            ContentModelRecorder.resolve(contentModel).setContentLanguage( clickedModel.getTarget().getPageAttributes().getLanguage());
                            MyRecoManager.getInstance().setContentTag(contentTag);
                        }
                        String bannerTitle = "";
                        String bannerPartnerName = "";
                        String targetPathStr = "-1";

                        if (mBanner != null) {
                            if (mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0) {
                                bannerTitle = mBanner.getTitle();
                            }
                            if (mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null
                                    && mBanner.getTarget().getPageAttributes().getNetworkName() != null
                                    && mBanner.getTarget().getPageAttributes().getNetworkName().trim().length() > 0) {
                                bannerPartnerName = mBanner.getTarget().getPageAttributes().getNetworkName();
                            }
                            if (mBanner.getTarget() != null && mBanner.getTarget().getPath() != null
                                    && mBanner.getTarget().getPath().trim().length() > 0) {
                                targetPathStr = mBanner.getTarget().getPath().trim();
                            }
                        }


                        // Closing the gate and posting the reopen runnable before navigating
                        // limits navigation to one per second; the preview is released so it does
                        // not play behind the new screen.
                        if (isBannerClicked) {
                            isBannerClicked = false;
                            bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                            resetVideoView();
                            trackEvent(mBanner);
                            MyRecoManager.getInstance().setTargetPath(targetPathStr);
                            NavigationUtils.performBannerClickNavigation((FragmentActivity) context, mBanner);
                        }

                    }
                });

                // Tapping the playing video does the same as tapping the poster, except that the
                // gate is checked before any analytics values are written.
                holder.videoSurfaceView.setOnClickListener(view -> {
                    if (isBannerClicked) {
                        int clickedPosition = (int)  holder.banner_tittle.getTag();
                        Banner clickedModel = (Banner) bannerList.get(clickedPosition);

                        AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics( carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics( "");
                        MyRecoManager.getInstance().setContentPosition(position);
                        MyRecoManager.getInstance().setCarouselPosition(0);
                        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                        if (null != clickedModel && clickedModel.getTarget() != null && clickedModel.getTarget().getPageAttributes() != null) {
                            MyRecoManager.getInstance().setContentTitle(clickedModel.getTarget().getPageAttributes().getContentName() != null && clickedModel.getTarget().getPageAttributes().getContentName().trim().length() > 0 ? clickedModel.getTarget().getPageAttributes().getContentName() : "");
                            MyRecoManager.getInstance().setContentID(clickedModel.getTarget().getPageAttributes().getId());
                            MyRecoManager.getInstance().setContentTvShowName(clickedModel.getTarget().getPageAttributes().getTvShowName());
                            MyRecoManager.getInstance().setContentGenre(clickedModel.getTarget().getPageAttributes().getGenre());
                            //set network name for vimtv
                            if(!TextUtils.isEmpty(clickedModel.getTemplate()) && clickedModel.getTemplate().contains("lsdk_pro")){
                                MyRecoManager.getInstance().setContentPartnerName( clickedModel.getTarget().getPageAttributes().getNetworkName() + " - vimtv");
                            }else {
                                MyRecoManager.getInstance().setContentPartnerName(clickedModel.getTarget().getPageAttributes().getNetworkName());
                            }
                            String contentType = clickedModel.getTarget().getPageAttributes().getContentType();
                            boolean isLiveBanner = contentType != null
                                    && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                            if(!TextUtils.isEmpty(clickedModel.getTarget().getPageAttributes().getIsTrailerAvailable()) && clickedModel.getTarget().getPageAttributes().getIsTrailerAvailable().equalsIgnoreCase("true")) {
                                MyRecoManager.getInstance().setContentType("trailer");
                            }else if(isLiveBanner){
                                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                            }else{
                                MyRecoManager.getInstance().setContentType(clickedModel.getTarget().getPageAttributes().getMediaContentType());
                            }

                            String contentModel = UiUtils.getContentModel(clickedModel.getTarget().getPageAttributes());
                            String contentTag = UiUtils.getContentTag(clickedModel.getTarget().getPageAttributes());
                            ContentModelRecorder.resolve(contentModel).setContentLanguage( clickedModel.getTarget().getPageAttributes().getLanguage());
                            MyRecoManager.getInstance().setContentTag(contentTag);
                        }
                        String bannerTitle = "";
                        String bannerPartnerName = "";
                        String targetPathStr = "-1";

                        if (mBanner != null) {
                            if (mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0) {
                                bannerTitle = mBanner.getTitle();
                            }
                            if (mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null
                                    && mBanner.getTarget().getPageAttributes().getNetworkName() != null
                                    && mBanner.getTarget().getPageAttributes().getNetworkName().trim().length() > 0) {
                                bannerPartnerName = mBanner.getTarget().getPageAttributes().getNetworkName();
                            }
                            if (mBanner.getTarget() != null && mBanner.getTarget().getPath() != null
                                    && mBanner.getTarget().getPath().trim().length() > 0) {
                                targetPathStr = mBanner.getTarget().getPath().trim();
                            }
                        }


                        isBannerClicked = false;
                        bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                        resetVideoView();
                        trackEvent(mBanner);
                        MyRecoManager.getInstance().setTargetPath(targetPathStr);
                        NavigationUtils.performBannerClickNavigation((FragmentActivity) context, mBanner);
                    }
                });

                // The partner icon is shown only when the app config sets showBannerPartnerIcon to
                // "true" and the banner has a non-empty network icon.
                Configs configs = APIUtils.getUtilAppConfigurations(context.getApplicationContext());
                if(configs!=null && configs.getShowBannerPartnerIcon()!=null && configs.getShowBannerPartnerIcon().trim().length() > 0
                        && configs.getShowBannerPartnerIcon().trim().equalsIgnoreCase("true")
                        && mBanner.getNetworkIcon()!=null && mBanner.getNetworkIcon().length() > 0
                        && !mBanner.getNetworkIcon().equalsIgnoreCase("")){
                    holder.partner_icon.setVisibility(View.VISIBLE);
                    Glide.with(holder.view.getContext().getApplicationContext())
                            .load(APIUtils.getAbsoluteImagePath(context.getApplicationContext(), mBanner.getNetworkIcon()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.partner_icon);
                }else {
                    holder.partner_icon.setVisibility(View.GONE);
                }


                // Watch button: two checks guard navigation, a one-second debounce on the shared
                // static timestamp and the shared click gate.
                holder.watch_btntxt.setOnClickListener(view -> {
                    // elapsedRealtime is not affected by wall-clock changes, so the debounce
                    // window stays one second even if the device time is changed.
                    if (SystemClock.elapsedRealtime() - watchNowBtn < 1000){
                        return;
                    }
                    String targetPathStr = "-1";
                    String bannerTitle = "";
                    String bannerPartnerName = "";
                    if (mBanner != null) {
                        if (mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0) {
                            bannerTitle = mBanner.getTitle();
                        }
                        if (mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null
                                && mBanner.getTarget().getPageAttributes().getNetworkName() != null
                                && mBanner.getTarget().getPageAttributes().getNetworkName().trim().length() > 0) {
                            bannerPartnerName = mBanner.getTarget().getPageAttributes().getNetworkName();
                        }
                        if (mBanner.getTarget() != null && mBanner.getTarget().getPath() != null
                                && mBanner.getTarget().getPath().trim().length() > 0) {
                            targetPathStr = mBanner.getTarget().getPath().trim();
                        }
                    }
                    // The timestamp is updated even when the gate below is closed, so each press
                    // restarts the one-second window.
                    watchNowBtn = SystemClock.elapsedRealtime();

                    // Unlike the poster click, this path does not call resetVideoView before
                    // navigating.
                    if (isBannerClicked) {
                        isBannerClicked = false;
                        bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                        trackEvent(mBanner);
                        if (mBanner != null) {
                            try {
                                // Any NullPointerException while recording analytics is ignored,
                                // so navigation still happens with partly set values.
                                MyRecoManager.getInstance().setContentPosition(position);
                                MyRecoManager.getInstance().setCarouselPosition(0);
                                MyRecoManager.getInstance().setTargetPath(targetPathStr);
                                if(mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null) {
                                    MyRecoManager.getInstance().setContentTitle(mBanner.getTarget().getPageAttributes().getContentName() != null && mBanner.getTarget().getPageAttributes().getContentName().trim().length() > 0 ? mBanner.getTarget().getPageAttributes().getContentName() : "");
                                    MyRecoManager.getInstance().setContentID(mBanner.getTarget().getPageAttributes().getId());
                                    MyRecoManager.getInstance().setContentTvShowName(mBanner.getTarget().getPageAttributes().getTvShowName());
                                    MyRecoManager.getInstance().setContentGenre(mBanner.getTarget().getPageAttributes().getGenre());
                                    //set network name for vimtv
                                    if(!TextUtils.isEmpty(mBanner.getTemplate()) && mBanner.getTemplate().contains("lsdk_pro")){
                                        MyRecoManager.getInstance().setContentPartnerName(mBanner.getTarget().getPageAttributes().getNetworkName() + " - vimtv");
                                    }else{
                                        MyRecoManager.getInstance().setContentPartnerName(mBanner.getTarget().getPageAttributes().getNetworkName());
                                    }

                                    String contentType = mBanner.getTarget().getPageAttributes().getContentType();
                                    boolean isLiveBanner = contentType != null
                                            && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                                    if(!TextUtils.isEmpty(mBanner.getTarget().getPageAttributes().getIsTrailerAvailable()) && mBanner.getTarget().getPageAttributes().getIsTrailerAvailable().equalsIgnoreCase("true")) {
                                        MyRecoManager.getInstance().setContentType("trailer");
                                    }else if(isLiveBanner){
                                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                                    }else{
                                        MyRecoManager.getInstance().setContentType(mBanner.getTarget().getPageAttributes().getMediaContentType());
                                    }

                                    String contentModel = UiUtils.getContentModel(mBanner.getTarget().getPageAttributes());
                                    String contentTag = UiUtils.getContentTag(mBanner.getTarget().getPageAttributes());
                                    MyRecoManager.getInstance().setContentModel(contentModel);
                                    MyRecoManager.getInstance().setContentLanguage(mBanner.getTarget().getPageAttributes().getLanguage());
                                    MyRecoManager.getInstance().setContentTag(contentTag);
                                }
                                // Records the banner event name as the carousel title, where
                                // poster and video clicks record carouselTitle.
                                MyRecoManager.getInstance().setCarouselTitle(AnalyticsUtils.EVENT_BANNER);
                            } catch (NullPointerException ignored) {

                            }
                        }
                        // The host context must be a FragmentActivity for this cast.
                        NavigationUtils.performBannerClickNavigation((FragmentActivity) context, mBanner);
                    }
                });
            }
        }

        /**
         * Inflates banner_item without attaching it to the parent; RecyclerView adds it itself.
         */
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
            // Setting a listener, even an empty one, makes the item root clickable.
            itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                }
            });
            return new MyViewHolder(itemView);
        }
    }


    /**
     * Auto-scroll handler; holding the view weakly means a queued tick does not keep a discarded
     * carousel in memory.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<RVPager> mBannerScrollWeakReference;

        public MyHandler(Looper mainLooper, RVPager bannerView) {
            super(mainLooper);
            mBannerScrollWeakReference = new WeakReference<>(bannerView);
        }

        /**
         * Message 0 is the only auto-scroll tick; it is dropped when the view has been collected
         * or auto-scroll has been turned off.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0 == msg.what) {
                RVPager tmpBannerView = mBannerScrollWeakReference.get();
                if (null == tmpBannerView || !tmpBannerView.mIsAutoScroll) {
                    return;
                }
                tmpBannerView.scrollOnce();
            }
        }
    }

    /**
     * Sets the title written into analytics when a poster or video is tapped; null or blank is
     * recorded as an empty string.
     */
    public void setCarosuelTitle(String title){
        this.carouselTitle = title;
    }

}
