/*
 * Shows one card of a horizontal banner carousel as an Epoxy model: it loads the card's poster
 * with Glide and, for PARTNER_BANNER2 cards that carry a preview URL, plays a preview with
 * ExoPlayer once the banner is fully visible. bind lays out the card, turns on the badges, buttons
 * and icons that the card's hover elements and markers ask for, sets the click handlers, and
 * registers a scroll listener and a local broadcast receiver. Automatic advance runs through
 * cyclingRunnable on the application-wide cyclingHandler: attaching, rightward scrolling, a
 * finished video and every failed play gate schedule it, and a player reaching READY clears it.
 * tryPlayVideoContent builds the player and its analytics session, and resetVideoView releases
 * them and restores the poster overlays; detach, unbind, pause broadcasts, video clicks and errors
 * all go through it. The mute state and the attached and fully-visible maps are static
 * OTTApplication fields shared by every banner.
 */
package com.evberen.ott.viewmodels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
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
import com.google.gson.Gson;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.MOUTrackerPreview;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.StartSnapHelper;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.Carousel;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Epoxy model for one banner card. Epoxy creates a PartnerAutoplayBannerHolder for each item view,
 * calls bind with it, and reports attach, detach and visibility changes, which drive the preview
 * playback. The model keeps its own references to the last bound holder and to copies of its
 * views, so it acts on whichever view it was most recently bound to.
 */
@EpoxyModelClass
public class PartnerAutoplayBannerModel extends EpoxyModelWithHolder<PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder> {

    GestureDetector gestureDetector;
    /**
     * Views copied from the holder by tryPlayVideoContent just before a player is built. The
     * player listener, addVideoView and resetVideoView work through these copies, because they run
     * later without access to the holder.
     */
    private ImageView mImageView;
    private ImageView mMuteButton;
    private ProgressBar progressBar;
    private PlayerView videoSurfaceView;
    public ExoPlayer videoPlayer;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Badge and icon views, also copied from the holder in tryPlayVideoContent. They stay null
     * until a play attempt gets that far, and resetVideoView only touches them while a player
     * exists, which is after they are set.
     */
    private ImageView free_badge, free_badge2, free_episode_badge, premium_badge, premium_badge2, partnerIcon;
    /**
     * Delay in milliseconds before cyclingRunnable fires. bind reads it from the app configuration
     * and falls back to 3000 when the configured value is null. When no configuration comes back
     * it keeps its previous value, which is 0 before the first bind. A configured value must be an
     * integer string, because Integer.parseInt throws on anything else.
     */
    private int AUTO_PLAY_WAIT_TIME;
    /**
     * Flags that bind sets when it shows an overlay for this card. resetVideoView and the error
     * path read them to bring back the same overlays after the video has hidden them. Nothing in
     * bind sets them back to false, so once true they stay true for this model instance.
     */
    public boolean isPremiumBadgeVisible = false, isWatchNowVisible = false, isMyBingeListVisible = false, isFreeBadgeVisible = false, isFreeEpisodeBadgeVisible = false, isPartnerIconVisible = false, isPartner_IconVisible = false;
    /**
     * is_fav mirrors the card's isfavourite hover value and flips after each successful add or
     * remove request. show_fav and show_text must both be true before the favourite button is
     * shown.
     */
    public boolean is_fav, show_fav, show_text, isPremiumBadge2Visible = false, isFreeBadge2Visible = false;
    @EpoxyAttribute
    public Card data;
    private PartnerAutoplayBannerHolder myViewHolder;
    /**
     * The holder passed to the latest bind. cyclingRunnable and tryPlayVideoContent cast it back
     * to PartnerAutoplayBannerHolder, and tryPlayVideoContent returns at once while it is still
     * null.
     */
    private EpoxyHolder epoxyHolder;
    /**
     * layoutManager and mRecyclerView are only filled by cyclingRunnable. TopBannerGestureDetector
     * reads them, so a fling before the first tick finds a null layout manager, and its catch
     * returns false.
     */
    private RecyclerView.LayoutManager layoutManager;
    private Carousel mRecyclerView;
    /**
     * The listener added by the latest bind, kept so that the next bind can remove it from the
     * carousel before adding a new one.
     */
    private RecyclerView.OnScrollListener bannerScrollListener;
    /**
     * Position of the carousel on the page. 0 is treated as the top carousel: the click handlers
     * then report the source "Carousel" with "Top Banners", and other positions report a static
     * content banner.
     */
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public String trackingId;
    @EpoxyAttribute
    public String tab;
    /**
     * Number of cards in the carousel. The last index, modelSize - 1, is the point where
     * cyclingRunnable and the fling handler wrap around to the first card.
     */
    @EpoxyAttribute
    public int modelSize;
    @EpoxyAttribute
    public int parentViewType;
    /**
     * Index of this card in the carousel. It is compared with the last visible index to decide
     * where cyclingRunnable scrolls, and it goes into every analytics event as the content
     * position.
     */
    @EpoxyAttribute
    public int position;
    public String fav_text;
    public AppCompatButton my_list, watch_btntxt;
    public OttSDK ottsdk;
    /**
     * Label for the favourites feature. A non-empty favbuttontxt in the configuration replaces it
     * in bind, and the sign-in toast puts it in place of the word "favourites".
     */
    private String myBingeList = "My BingeList";
    /**
     * Click gate. A poster or watch-button click clears it, and isBannerClickedRunnable sets it
     * back to true one second later. Only the watch button checks it, so a second watch click
     * within that second does nothing.
     */
    public boolean isBannerClicked = true;
    /**
     * Last visible carousel index found by cyclingRunnable; unbind sets it back to 0.
     */
    public int currentPosition = 0;
    private ImageView partner_Icon;
    public int cardViewWidth = 0;
    /**
     * Title of the banner that was visible when this view last attached, copied from
     * OTTApplication.visiblePartnerAutoplayBanner. The broadcast receiver uses it as the key into
     * the fully-visible map.
     */
    public String bannerTitle = "";
    /**
     * Receiver registered on the application's local broadcast manager in bind. It is kept so that
     * a later bind or unbind can unregister it.
     */
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Runs isBannerClickedRunnable to reopen the one-second click gate.
     */
    private Handler bannerHandler = new Handler();
    /**
     * Minutes-of-use tracker for one preview play. It is created at the first READY state and
     * dropped when the play stops, so start and stop reports come in pairs.
     */
    private MOUTrackerPreview mouTrackerAutoplay;
    private Runnable isBannerClickedRunnable = new Runnable() {
        public void run() {
            isBannerClicked = true;
        }
    };
    /**
     * Time of the last accepted watch-button click, from SystemClock.elapsedRealtime. The field is
     * static, so the one-second window is shared by every instance of this model: a click on one
     * banner blocks watch clicks on all the others for that second.
     */
    private static long watchNowBtn;

    /**
     * Number of retries after a BehindLiveWindowException. onPlayerError caps it at 3, and nothing
     * in this class resets it, so the cap holds for the lifetime of the model.
     */
    private int behindLiveWindowAutoRetryCount = 0;
    /**
     * Set once a 403 error has triggered a retry. A READY state clears it, so each successful
     * start allows one more retry of that kind.
     */
    private boolean forbiddenAutoRetried = false;
    /**
     * Moves the carousel on by one card. It returns at once while a preview player exists, so a
     * playing video holds the carousel still even if a tick was left queued.
     */
    public Runnable cyclingRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                return;
            }

            // Any failure during the lookup, for example a context that is not the main activity
            // or a layout manager that is not linear, ends the tick silently and schedules nothing
            // further.
            try {
                // The carousel is looked up again on every tick, because the holder may have been
                // rebound since the last run.
                myViewHolder = (PartnerAutoplayBannerHolder) epoxyHolder;
                mRecyclerView = ((FusionViliteMainActivity) (myViewHolder.cardView.getContext())).getPartnerCarouselRecycelerView();
                layoutManager = mRecyclerView.getLayoutManager();
                // Example with modelSize 5: if this card is at position 4 and is the last visible
                // item, 4 is not below 4, so the else branch jumps straight to index 0. At
                // position 2 with index 2 last visible, it smooth-scrolls to 3.
                currentPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                CustomLog.d("", "run124: " + position + " " + currentPosition);
                CustomLog.d("Jordan", "shouldAutoScroll: " + shouldAutoScroll);

                // When this card is not the last visible item, the step starts from what is on
                // screen, so the carousel still moves one card past the current view.
                if (position == currentPosition) {
                    if (layoutManager != null && position < modelSize - 1) {
                        layoutManager.smoothScrollToPosition(mRecyclerView, null, position + 1);
                        CustomLog.d("check_s", "smooth scroll called");
                    } else {
                        // scrollToPosition jumps without animation, which is how the carousel
                        // wraps from its last card back to the first.
                        layoutManager.scrollToPosition(0);
                    }
                } else {
                    if (layoutManager != null && currentPosition < modelSize - 1) {
                        layoutManager.smoothScrollToPosition(mRecyclerView, null, currentPosition + 1);
                        CustomLog.d("check_s", "smooth scroll called");
                    } else {
                        layoutManager.scrollToPosition(0);
                    }
                }
            } catch (Throwable t) {
            }
        }
    };
    /**
     * The analytics plugin and the player bridge attached to it for the current preview.
     * initAnalytics sets both, and releaseAnalytics clears the plugin reference so that the next
     * play fetches it again.
     */
    public YuppAnalytics mOttAnalytics;
    public YuppPlayerExoAnalyticsInterface mYuppPlayerExoAnalyticsInterface;
    /**
     * True once the video-started event has been sent for the current player. resetVideoView
     * clears it, so the next player sends its own start event.
     */
    private boolean isContentPlayed = false;

    /**
     * Cached duration in milliseconds, filled by getDuration from the first positive value the
     * player reports.
     */
    private int mDuration = 0;
    public String metaDataId = "";
    public String navigationFrom = "";
    /**
     * Values passed into the analytics tags. isAutoPlay becomes "true" once a preview has played
     * to its end. initAnalytics replaces customData with the card metadata as JSON. mUrl holds the
     * preview URL being played and must be non-empty before initAnalytics starts a session.
     */
    public String isAutoPlay = "false";
    public String customData = "-1";
    public String isSubscribed = "-1";
    public String mUrl = "";
    /**
     * Content page of the details screen, read during bind when that screen is in the content
     * frame; otherwise left unchanged.
     */
    public ContentPage contentPage;

    /**
     * Same value as getDuration, including its -1 when no duration is known.
     */
    public int getCachedDuration() {
        return getDuration();
    }

    @Override
    public PartnerAutoplayBannerHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder gets parentViewType up front, so it knows which row style it belongs to
        // before bindView runs.
        return new PartnerAutoplayBannerHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.partner_autoplay_banner;
    }

    @Override
    public void bind(@NonNull PartnerAutoplayBannerHolder holder) {
        // Stored first, because the scroll listener, cyclingRunnable and tryPlayVideoContent all
        // reach the holder through this field.
        epoxyHolder = holder;
        Configs configs = APIUtils.getUtilAppConfigurations(holder.cardView.getContext());
        if (configs != null) {
            // Example: a configured value of "5000" gives a five-second pause between automatic
            // moves, and a null value gives 3000.
            AUTO_PLAY_WAIT_TIME = configs.getBannersautoscrolltime() != null ? Integer.parseInt(configs.getBannersautoscrolltime()) : 3000;
            if (!TextUtils.isEmpty(configs.getFavbuttontxt())) {
                myBingeList = configs.getFavbuttontxt();
            }
        }

        PartnerAutoplayBannerHolder myViewHolder = (PartnerAutoplayBannerHolder) epoxyHolder;

        // Row items of type PARTNER_BANNER2 use the banner aspect ratio and show both gradients,
        // and other row items use the autoplay ratio. The PARTNER_BANNER check below hides the
        // gradients for that type.
        if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            myViewHolder.thumbnailContainer.setmAspectRatio(myViewHolder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.banner_aspect_ratio, 1, 1));
            myViewHolder.iV_Gradient_top.setVisibility(View.VISIBLE);
            holder.bottom_gradient.setVisibility(View.VISIBLE);
        } else if (parentViewType == NavigationConstants.ROW_ITEM) {
            myViewHolder.thumbnailContainer.setmAspectRatio(myViewHolder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.autoplay_banner_aspect_ratio, 1, 1));
        }

        if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER) {
            myViewHolder.iV_Gradient_top.setVisibility(View.GONE);
            holder.bottom_gradient.setVisibility(View.GONE);
        }

        if (parentViewType == NavigationConstants.ROW_ITEM) {
            // Each row card is as wide as the screen. The first measured width goes into the
            // application-wide field and is reused by every later bind, including binds of other
            // instances.
            Display display = ((Activity) myViewHolder.cardView.getContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            if (OTTApplication.partnerAutoplayBannerWidthPortrait == 0) {
                OTTApplication.partnerAutoplayBannerWidthPortrait = displayMetrics.widthPixels;
            }
            myViewHolder.cardView.getLayoutParams().width = OTTApplication.partnerAutoplayBannerWidthPortrait;
        }

        // The carousel comes from the activity. A null carousel skips both the snapping and the
        // scroll listener.
        RecyclerView recyclerView = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getPartnerCarouselRecycelerView();
        if (recyclerView != null) {
            // PARTNER_BANNER2 carousels snap each card to the start edge. A fling listener left
            // from an earlier bind is removed before a new StartSnapHelper is attached to the same
            // carousel.
            if (PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                if (recyclerView.getOnFlingListener() != null) {
                    recyclerView.setOnFlingListener(null);
                }
                StartSnapHelper startSnapHelper = new StartSnapHelper();
                startSnapHelper.attachToRecyclerView(recyclerView);
            }

            // Every bind replaces this model's previous listener. Any rightward scroll (dx > 0) clears all pending
            // work on the shared cycling handler, including other models' ticks. It then restarts
            // the countdown with this model's runnable.
            recyclerView.removeOnScrollListener(bannerScrollListener);
            bannerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dx > 0) {
                        if (OTTApplication.cyclingHandler != null) {
                            OTTApplication.cyclingHandler.removeCallbacksAndMessages(null);
                            OTTApplication.cyclingHandler.postDelayed(cyclingRunnable, AUTO_PLAY_WAIT_TIME);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(bannerScrollListener);
        }

        // The big display layout is hidden and the image card shown on every bind, because the
        // recycled view may have shown another card before.
        myViewHolder.zaltetraBigDisplayBanner.setVisibility(View.GONE);
        myViewHolder.imageCradView.setVisibility(View.VISIBLE);

        // Load card image.
        if (data.getMetadata() == null || data.getMetadata() != null && data.getMetadata().getAdUnitId() == null) {
            // Only cards without an ad unit id get a poster. PARTNER_BANNER2 and other types
            // differ only in the placeholder and error drawable. The loader builds the request
            // from the card, and the cross-fade softens the switch from placeholder to image.
            if (PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                RequestManager manager = GlideRequestManagerProvider.forView(holder.cardView);
                Context context = holder.cardView.getContext();
                BaseRequestOptions options = PosterImageLoader.load(data, context, manager);
                ((RequestBuilder) ((RequestBuilder) options.placeholder(R.drawable.ic_banner_default))
                        .error(R.drawable.ic_banner_default))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.mImageView);
            } else {
                RequestManager manager = GlideRequestManagerProvider.forView(holder.cardView);
                Context context = holder.cardView.getContext();
                BaseRequestOptions options = PosterImageLoader.load(data, context, manager);
                ((RequestBuilder) ((RequestBuilder) options.placeholder(R.drawable.default_banner))
                        .error(R.drawable.default_banner))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.mImageView);
            }
        }
        // A transition name per position lets a shared-element transition find this poster.
        holder.mImageView.setTransitionName("transition" + position);

        // The content page is only read when the details screen is what the content frame holds.
        Object fragment = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment != null && fragment instanceof DetailsFragment) {
            contentPage = ((DetailsFragment) fragment).getContentPageObject();
        }
        // Poster click: records the source, sub-source, position, carousel, title, genre, type and
        // partner of the card in the shared MyRecoManager, sends the click analytics event, closes
        // the click gate for a second and hands the card to the adapter callbacks with the source
        // that was just set.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carouselPosition 0 counts as the top carousel; any other position is reported as
                // a static content banner.
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                }
                Fragment currentfragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                if (currentfragment instanceof DetailsFragment) {
                    // On a details screen the saved sub-source of that screen is carried along;
                    // anywhere else the sub-source is cleared.
                    String subsourceDetail = ((DetailsFragment) currentfragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subsourceDetail);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data) > 0 ? ContentTitleResolver.resolve(data) : "");
                    TvShowNameRecorder.apply(data, CardSourceResolver.apply(data, MyRecoManager.getInstance())).setContentGenre(data.getTarget().getPageAttributes().getGenre());
                    String mediaContentType = data.getTarget().getPageAttributes().getContentType();
                    // Live, live TV, EPG and channel types are all reported as live. The branch
                    // below then overwrites the type again, with the preview type for cards that
                    // have a preview URL or with the media content type otherwise, so the last
                    // setContentType call is the one that counts.
                    if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }
                    if (isPreviewContent()) {
                        MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    } else {
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        if (!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.apply(data, MyRecoManager.getInstance());
                        }
                    }

                    String id1 = ContentModelResolver.resolve(data);
                    String id2 = ContentTagResolver.resolve(data);
                    AnalyticsEventSender.send(data, ContentModelRecorder.resolve(id1), id2, "no");
                }


                // The carousel title is only recorded when the content type does not contain
                // "episode". A blank title becomes empty, and the top carousel reports "Top
                // Banners".
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null && !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? (carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "" : "Top Banners");
                }
                isBannerClicked = false;
                // The gate reopens after 1000 ms through isBannerClickedRunnable.
                bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                callBacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(), data, position);
            }
        });

        // Video click: records the same analytics as the poster click and also sets the carousel
        // title for every content type. It then releases the preview player before handing the
        // card over with an empty source.
        myViewHolder.item_video_exoplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                }
                Fragment currentfragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                if (currentfragment instanceof DetailsFragment) {
                    String subsourceDetail = ((DetailsFragment) currentfragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subsourceDetail);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? (carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "" : "Top Banners");
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data) > 0 ? ContentTitleResolver.resolve(data) : "");
                    TvShowNameRecorder.apply(data, CardSourceResolver.apply(data, MyRecoManager.getInstance())).setContentGenre(data.getTarget().getPageAttributes().getGenre());
                    String mediaContentType = data.getTarget().getPageAttributes().getContentType();
                    if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }
                    if (isPreviewContent()) {
                        MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    } else {
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        if (!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.apply(data, MyRecoManager.getInstance());
                        }
                    }

                    String id1 = ContentModelResolver.resolve(data);
                    String id2 = ContentTagResolver.resolve(data);
                    AnalyticsEventSender.send(data, ContentModelRecorder.resolve(id1), id2, "no");
                }
                resetVideoView();
                callBacks.onItemClicked("", data, position);
            }
        });

        // The receiver is replaced on every bind, so each instance of this model has at most one
        // registered at a time.
        registerBroadcastReceiver((FusionViliteMainActivity) myViewHolder.cardView.getContext());
        // Every overlay starts hidden because the recycled view may still show the state of
        // another card. The hover elements and markers below turn on only the overlays this card
        // asks for.
        myViewHolder.movieTextView.setVisibility(View.GONE);
        myViewHolder.emptyView.setVisibility(View.VISIBLE);
        myViewHolder.live_badge.setVisibility(View.GONE);
        myViewHolder.free_badge.setVisibility(View.GONE);
        myViewHolder.free_episode_badge.setVisibility(View.GONE);
        myViewHolder.free_badge2.setVisibility(View.GONE);
        myViewHolder.premium_badge.setVisibility(View.GONE);
        myViewHolder.premium_badge2.setVisibility(View.GONE);
        myViewHolder.watch_btntxt.setVisibility(View.GONE);
        myViewHolder.my_list.setVisibility(View.GONE);
        myViewHolder.partnerIcon.setVisibility(View.GONE);
        myViewHolder.partner_Icon.setVisibility(View.GONE);

        // Hover elements are key and value pairs, matched without regard to case.
        // showfavouritebutton "true" together with a non-empty favonhovertext shows the favourite
        // button, isfavourite picks its icon, and a non-empty buttontext shows the watch button
        // with that label.
        if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data != null && data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
                for (int i = 0; i < HoverElementCounter.count(data); i++) {
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("showfavouritebutton") && HoverElementAccessor.get(data, i).getValue() != null && HoverElementAccessor.get(data, i).getValue().equalsIgnoreCase("true"))
                        show_fav = true;
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("favonhovertext") && !TextUtils.isEmpty(HoverElementAccessor.get(data, i).getValue())) {
                        show_text = true;
                        fav_text = HoverElementAccessor.get(data, i).getValue();
                    }
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("isfavourite")) {
                        // The isfavourite value must not be null, because isEmpty is called on it
                        // first. Any value other than "true" counts as not a favourite.
                        if (!HoverElementAccessor.get(data, i).getValue().isEmpty() && HoverElementAccessor.get(data, i).getValue().equalsIgnoreCase("true"))
                            is_fav = true;
                        else is_fav = false;
                    }

                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("buttontext")) {
                        if (HoverElementAccessor.get(data, i).getValue() != null && !HoverElementAccessor.get(data, i).getValue().isEmpty()) {
                            myViewHolder.watch_btntxt.setText(HoverElementAccessor.get(data, i).getValue());
                            myViewHolder.watch_btntxt.setVisibility(View.VISIBLE);
                            isWatchNowVisible = true;
                        }
                    }
                }

                if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                    // Example: showfavouritebutton "true", favonhovertext "Add" and isfavourite
                    // "true" show a button labelled "Add" with the added-to-watchlist icon.
                    if (show_fav && show_text) {
                        myViewHolder.my_list.setText(fav_text);
                        myViewHolder.my_list.setVisibility(View.VISIBLE);
                        isMyBingeListVisible = true;
                        if (is_fav) {
                            myViewHolder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);
                        } else {
                            myViewHolder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
                        }
                    }

                    // The click handler is set on every PARTNER_BANNER2 bind that has hover
                    // elements, even when the button stays hidden.
                    myViewHolder.my_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The SDK instance is fetched on the first click and then kept in
                            // ottsdk.
                            if (ottsdk == null)
                                ottsdk = APIUtils.getOTTSdkInstance(v.getContext());
                            // The click event is sent before the login check, so it is logged
                            // whether or not the favourite changes.
                            eventCTBingelistbtnClick(v.getContext(), data, "button", myViewHolder.my_list.getText().toString(), "");
                            // Without a logged-in user a toast asks the user to sign in, using the
                            // configured label in place of "favourites". Otherwise
                            // updateFavourites sends the add or remove request.
                            if (ottsdk.getPreferenceManager().getLoggedUser() == null && ((FusionViliteMainActivity) myViewHolder.my_list.getContext() != null || !((FusionViliteMainActivity) holder.my_list.getContext()).isFinishing())) {
                                String notApplicable = myViewHolder.my_list.getContext().getResources().getString(R.string.favourites_signin_toadd).replace("favourites", myBingeList);
                                Toast.makeText(holder.my_list.getContext(), notApplicable, Toast.LENGTH_SHORT).show();
                            } else {
                                updateFavourites(myViewHolder, data);
                            }

                        }
                    });
                }
            }
        }

        // Markers are type and value pairs, and both must be non-null because equalsIgnoreCase is
        // called on them; the card's display must also be non-null. showtitle "true" shows the
        // title text only when the display title is non-empty, and shows the empty spacer
        // otherwise.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String key = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                if (key.equalsIgnoreCase("showtitle") && value.equalsIgnoreCase("true")) {
                    if (data.getDisplay().getTitle() != null && DisplayTitleLength.of(data) > 0) {
                        TitleTextBinder.bind(data, myViewHolder.movieTextView);
                        myViewHolder.movieTextView.setVisibility(View.VISIBLE);
                        myViewHolder.emptyView.setVisibility(View.GONE);
                    } else {
                        myViewHolder.movieTextView.setVisibility(View.GONE);
                        myViewHolder.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // livebadge shows the live badge whatever its value. badge "free" or "premium"
                // shows one badge and hides the other of the same pair, so the later marker wins
                // when both are present; PARTNER_BANNER2 row items use the second pair.
                // free_episode can show alongside either.
                if (key.equalsIgnoreCase("livebadge")) {
                    myViewHolder.live_badge.setVisibility(View.VISIBLE);
                } else {
                    if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                        if (value.equalsIgnoreCase("free")) {
                            if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                                myViewHolder.premium_badge2.setVisibility(View.GONE);
                                myViewHolder.free_badge2.setVisibility(View.VISIBLE);
                                isFreeBadge2Visible = true;
                            } else {
                                myViewHolder.premium_badge.setVisibility(View.GONE);
                                myViewHolder.free_badge.setVisibility(View.VISIBLE);
                                isFreeBadgeVisible = true;
                            }
                        } else if (value.equalsIgnoreCase("premium")) {
                            if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                                myViewHolder.premium_badge2.setVisibility(View.VISIBLE);
                                myViewHolder.free_badge2.setVisibility(View.GONE);
                                isPremiumBadge2Visible = true;
                            } else {
                                myViewHolder.premium_badge.setVisibility(View.VISIBLE);
                                myViewHolder.free_badge.setVisibility(View.GONE);
                                isPremiumBadgeVisible = true;
                            }
                        }
                        if (value.equalsIgnoreCase("free_episode")) {
                            myViewHolder.free_episode_badge.setVisibility(View.VISIBLE);
                            isFreeEpisodeBadgeVisible = true;
                        }
                    }
                }
            }
        }

        // Two guards apply to the watch button. The static timestamp rejects a click within 1000
        // ms of the last accepted one on any banner, and isBannerClicked rejects a click within a
        // second of the last poster or watch click on this model. Example: clicks at 0 ms and 600
        // ms, and the second is dropped by the timestamp check.
        myViewHolder.watch_btntxt.setOnClickListener(v -> {
            long SystemClocksDiff = SystemClock.elapsedRealtime() - watchNowBtn;
            if (SystemClocksDiff < 1000) return;
            else watchNowBtn = SystemClock.elapsedRealtime();
            if (isBannerClicked) {
                isBannerClicked = false;
                bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? (carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "" : "Top Banners");
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data) > 0 ? ContentTitleResolver.resolve(data) : "");
                    TvShowNameRecorder.apply(data, CardSourceResolver.apply(data, MyRecoManager.getInstance())).setContentGenre(data.getTarget().getPageAttributes().getGenre());
                    String mediaContentType = data.getTarget().getPageAttributes().getContentType();
                    if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }
                    if (isPreviewContent()) {
                        MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    } else {
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        if (!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.apply(data, MyRecoManager.getInstance());
                        }
                    }

                    String id1 = ContentModelResolver.resolve(data);
                    String id2 = ContentTagResolver.resolve(data);
                    AnalyticsEventSender.send(data, ContentModelRecorder.resolve(id1), id2, "no");
                }
                // After the shared analytics, the banner event is attempted, the button's label is
                // recorded as the clicked button, and the card is passed on with an empty source.
                trackEvent(data);
                MyRecoManager.getInstance().setClickedButton(myViewHolder.watch_btntxt.getText().toString());
                callBacks.onItemClicked("", data, position);
            }
        });

        // When the display has a partner icon that passes PartnerIconCheck, it is loaded into
        // partnerIcon for PARTNER_BANNER2 cards and into partner_Icon for all other types. The
        // matching flag lets resetVideoView show it again after a preview.
        if (PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2 && data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.matches(data, "")) {
            myViewHolder.partnerIcon.setVisibility(View.VISIBLE);
            isPartnerIconVisible = true;
            RequestManager manager = GlideRequestManagerProvider.forView(holder.cardView);
            Context context = holder.cardView.getContext();
            ((RequestBuilder) PartnerIconLoader.load(data, context, manager).error(R.drawable.default_poster))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        } else if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.matches(data, "")) {
            myViewHolder.partner_Icon.setVisibility(View.VISIBLE);
            isPartner_IconVisible = true;
            RequestManager manager = GlideRequestManagerProvider.forView(holder.cardView);
            Context context = holder.cardView.getContext();
            ((RequestBuilder) PartnerIconLoader.load(data, context, manager).error(R.drawable.default_poster))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partner_Icon);
        }
    }

    /**
     * Sends the watchlist change event. value is is_fav as it was before the toggle, so false
     * reports "added" and true reports "removed". The card's display, target and page attributes
     * must be non-null, because they are read before the null check on the target.
     */
    private void eventCTAddToRemoveWatchlist(boolean value) {
        Card d = data;
        String templateName = "";
        int getValue = position;
        String Language = "na";
        String title = "", contentType = "", partnerName = "", programID = "", id1 = "na", id2 = "", genre = "";

        if (d != null) {
            title = (d.getDisplay().getTitle() != null && DisplayTitleLength.of(d) > 0) ? d.getDisplay().getTitle() : "";
            genre = d.getTarget().getPageAttributes().getGenre();
            Language = d.getTarget().getPageAttributes().getLanguage();
            partnerName = d.getTarget().getPageAttributes().getNetworkName();
            programID = d.getTarget().getPageAttributes().getId();

            if (d.getTarget() != null && d.getTarget().getPageAttributes() != null) {
                id1 = ContentModelResolver.resolve(d);
                id2 = ContentTagResolver.resolve(d);
                String mediaContentType = ContentTypeResolver.resolve(d);
                if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else {
                    contentType = d.getTarget().getPageAttributes().getMediaContentType();
                }
                if (isPreviewContent()) {
                    partnerName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                }
            }
        }
        CleverTap.moviesEventAddedRemovedToWatchlist("Carousel", "Top Banners", templateName, (!value ? "added" : "removed"), carouselPosition, getValue, programID, title, Language, id1,
                partnerName, contentType, id2, genre);
    }

    @Override
    public void onViewAttachedToWindow(final PartnerAutoplayBannerHolder holder) {
        // The card's target path is the key into the application-wide attached map that
        // tryPlayVideoContent checks. The activity is told that this instance is now the current
        // banner model.
        String partnerModelPath = data.getTarget().getPath();
        ((FusionViliteMainActivity) holder.cardView.getContext()).setPartnerAutoplayBannerModel(PartnerAutoplayBannerModel.this);
        OTTApplication.isPartnerAttachedToWindowHashmap.put(partnerModelPath, true);
        // Taking the visible banner title at attach time fixes the key the broadcast receiver uses
        // for this instance.
        bannerTitle = OTTApplication.visiblePartnerAutoplayBanner;
        // Attaching starts the countdown to the next card; a preview that reaches READY clears it.
        cycleToNextContent();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(final PartnerAutoplayBannerHolder holder) {
        // Marking the path as detached makes later play attempts for this card back off; the
        // player is then released.
        super.onViewDetachedFromWindow(holder);
        String partnerModelPath = data.getTarget().getPath();
        OTTApplication.isPartnerAttachedToWindowHashmap.put(partnerModelPath, false);
        resetVideoView();
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeightPx, int visibleWidthPx, @NonNull PartnerAutoplayBannerHolder holder) {
        // Only a fully visible width starts a preview. Epoxy reports visibility again and again
        // while the carousel scrolls; a repeat while a player exists only reschedules the
        // countdown, and cyclingRunnable does nothing while that player lives.
        if (percentVisibleWidth == 100) {
            playLiveAutoPlay();
        }
        CustomLog.d("check_per", "percentVisibleHeight : " + percentVisibleHeight + ", percentVisibleWidth : " + percentVisibleWidth);
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, holder);
    }

    private void cycleToNextContent() {
        // removeCallbacks drops only this instance's pending runnable, so ticks queued by other
        // banners stay. The scroll listener and the READY state clear the whole handler instead.
        // With no handler, nothing is scheduled.
        if (OTTApplication.cyclingHandler != null) {
            OTTApplication.cyclingHandler.removeCallbacks(cyclingRunnable);
            OTTApplication.cyclingHandler.postDelayed(cyclingRunnable, AUTO_PLAY_WAIT_TIME);
        }
    }

    private boolean isPreviewContent() {
        // True only for PARTNER_BANNER2 cards whose previewurl hover value is non-empty. The
        // analytics code uses it to report the preview type and partner in place of the card's
        // own.
        if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data != null && data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
                for (int i = 0; i < HoverElementCounter.count(data); i++) {
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("previewurl")) {
                        if (!TextUtils.isEmpty(HoverElementAccessor.get(data, i).getValue())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Listens for the app's pause and resume broadcasts. A receiver from an earlier bind is
     * unregistered first, so the model does not react twice to one broadcast.
     */
    private void registerBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.PAUSE_BROADCAST);
        intentFilter.addAction(Constants.RESUME_BROADCAST);
        if (localBroadCastReceiver != null) {
            OTTApplication.getLocalBroadcastManager(context).unregisterReceiver(localBroadCastReceiver);
        }
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    // Pause clears the visible banner and marks this banner as not fully visible,
                    // so play attempts back off until a resume arrives. The player is then
                    // released.
                    if (intent.getAction().equalsIgnoreCase(Constants.PAUSE_BROADCAST)) {
                        OTTApplication.visiblePartnerAutoplayBanner = "";
                        OTTApplication.isPartnerViewVisibleCompletelyHashmap.put(bannerTitle, false);
                        resetVideoView();
                    } else if (intent.getAction().equalsIgnoreCase(Constants.RESUME_BROADCAST)) {
                        // Resume marks this banner as the visible one and as fully visible, then
                        // tries to play; the attach check in tryPlayVideoContent still applies.
                        OTTApplication.visiblePartnerAutoplayBanner = bannerTitle;
                        OTTApplication.isPartnerViewVisibleCompletelyHashmap.put(OTTApplication.visiblePartnerAutoplayBanner, true);
                        tryPlayVideoContent();
                    }
                }
            }
        };
        OTTApplication.getLocalBroadcastManager(context)
                .registerReceiver(localBroadCastReceiver, intentFilter);

    }

    /**
     * Starts a preview for the bound card when every gate passes, and each gate that fails
     * restarts the countdown to the next card instead. On success it builds an ExoPlayer, sets up
     * analytics and mute, and prepares the preview URL. The poster stays on screen until the READY
     * state swaps in the video.
     */
    public void tryPlayVideoContent() {
        PartnerAutoplayBannerHolder myViewHolder = (PartnerAutoplayBannerHolder) epoxyHolder;
        if (myViewHolder == null) return;

        // Only play while the home pager or a details page is on screen
        Object fragment = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getSupportFragmentManager().findFragmentById(R.id.contentframe);

        // Previews only play while the content frame holds the home pager or a details screen; any
        // other screen returns without scheduling anything.
        if (!(fragment instanceof ViewPagerFragment) && !(fragment instanceof DetailsFragment))
            return;

        String partnerModelPath = data.getTarget().getPath();
        // The visible banner must be marked fully visible, no player may exist yet, the
        // application-wide minimize flag must be off, and this card's path must be marked
        // attached. Boolean.TRUE.equals treats a missing map entry as false.
        if (!Boolean.TRUE.equals(OTTApplication.isPartnerViewVisibleCompletelyHashmap.get(OTTApplication.visiblePartnerAutoplayBanner))
                || videoPlayer != null || OTTApplication.minimizePlayer
                || !Boolean.TRUE.equals(OTTApplication.isPartnerAttachedToWindowHashmap.get(partnerModelPath))) {
            cycleToNextContent();
            return;
        }

        // Playback also needs the SDK, its preference manager and a current user.
        if (OttSDK.getInstance() == null || OttSDK.getInstance().getPreferenceManager() == null || CurrentUserHolder.get() == null) {
            cycleToNextContent();
            return;
        }

        if (TextUtils.isEmpty(data.getCardType()) || PosterType.getPosterType(data.getCardType()) != PosterType.PARTNER_BANNER2) {
            cycleToNextContent();
            return;
        }

        // Each hover element is checked in turn. Every element whose key is not previewurl
        // restarts this instance's countdown, and a previewurl element starts playback only when
        // its value is non-empty and neither OTTApplication.fav nor isPlayerPage is set.
        if (data != null && data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
            for (int i = 0; i < HoverElementCounter.count(data); i++) {
                if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("previewurl")) {
                    String previewURL = HoverElementAccessor.get(data, i).getValue();
                    if (!TextUtils.isEmpty(previewURL) && !OTTApplication.fav && !OTTApplication.isPlayerPage) {
                        mUrl = previewURL;
                        // The holder's views are copied into fields, because the player listener,
                        // addVideoView and resetVideoView run later without the holder.
                        mImageView = myViewHolder.mImageView;
                        progressBar = myViewHolder.progressBar;
                        mMuteButton = myViewHolder.mMuteButton;
                        free_badge = myViewHolder.free_badge;
                        free_episode_badge = myViewHolder.free_episode_badge;
                        premium_badge = myViewHolder.premium_badge;
                        free_badge2 = myViewHolder.free_badge2;
                        premium_badge2 = myViewHolder.premium_badge2;
                        partnerIcon = myViewHolder.partnerIcon;
                        partner_Icon = myViewHolder.partner_Icon;
                        my_list = myViewHolder.my_list;
                        watch_btntxt = myViewHolder.watch_btntxt;
                        videoSurfaceView = myViewHolder.item_video_exoplayer;
                        // Adaptive track selection lets the player switch between the renditions
                        // of an adaptive stream as bandwidth changes.
                        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(myViewHolder.cardView.getContext(), videoTrackSelectionFactory);

                        // Extension decoders are only switched on when the application asks for
                        // them.
                        boolean preferExtensionDecoders =
                                OTTApplication.getInstance().useExtensionRenderers();
                        int extensionRendererMode =
                                preferExtensionDecoders
                                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
                        DefaultRenderersFactory renderersFactory =
                                new DefaultRenderersFactory(myViewHolder.cardView.getContext()).setExtensionRendererMode(extensionRendererMode);
                        //build and initiate player
                        videoPlayer = new ExoPlayer.Builder(myViewHolder.cardView.getContext(), renderersFactory).setTrackSelector(trackSelector).build();

                        // No playback controls are shown over the banner.
                        videoSurfaceView.setUseController(false);
                        // Analytics errors are swallowed, so they do not stop the preview from
                        // starting.
                        try {
                            initAnalytics(myViewHolder.cardView.getContext(), videoPlayer, false);
                        } catch (Exception ex) {
                        }
                        if (mMuteButton != null) {
                            // The mute toggle writes the application-wide flag, so the choice
                            // carries over to the next preview of any banner.
                            mMuteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoPlayer != null) {
                                        if (videoPlayer.getVolume() == 0f) {
                                            OTTApplication.muteUnmutePartnerAutoPlayBannerContents = true;
                                            mMuteButton.setImageResource(R.drawable.volume_icon);
                                            videoPlayer.setVolume(1f);
                                        } else {
                                            OTTApplication.muteUnmutePartnerAutoPlayBannerContents = false;
                                            mMuteButton.setImageResource(R.drawable.mute_icon);
                                            videoPlayer.setVolume(0f);
                                        }
                                    }
                                }
                            });
                        }

                        if (mMuteButton != null) {
                            // A new player starts at the stored mute state: volume 1 with the
                            // volume icon, or volume 0 with the mute icon.
                            if (OTTApplication.muteUnmutePartnerAutoPlayBannerContents) {
                                mMuteButton.setImageResource(R.drawable.volume_icon);
                                videoPlayer.setVolume(1f);
                            } else {
                                mMuteButton.setImageResource(R.drawable.mute_icon);
                                videoPlayer.setVolume(0f);
                            }
                        }

                        videoPlayer.addListener(new Player.Listener() {
                            // playBackState and reason keep the latest values from the other
                            // callbacks, so each call to the analytics bridge can pass both.
                            private int playBackState;
                            private int reason;
                            private boolean isPlayerReady = false;

                            @Override
                            public void onIsPlayingChanged(boolean isPlaying) {
                                if (isPlaying) {
                                    if (videoPlayer != null && videoPlayer.getVideoFormat() != null) {
                                        // The format bitrate is in bits per second; it is turned
                                        // into Mbps and then multiplied by 1024. Example:
                                        // 2,500,000 becomes 2.5 and then 2560. The library's
                                        // unknown value of -1 rounds to 0.
                                        final float bitrateInMbps = videoPlayer.getVideoFormat().bitrate / 1E6f;
                                        int bitrate_mb = Math.round(bitrateInMbps * 1024f);
                                        if (mOttAnalytics != null) {
                                            mOttAnalytics.setBitrate(bitrate_mb);
                                        }
                                        if (mYuppPlayerExoAnalyticsInterface != null) {
                                            mYuppPlayerExoAnalyticsInterface.updateBitrate(bitrate_mb);
                                        }
                                    }
                                }
                                if (mYuppPlayerExoAnalyticsInterface != null) {
                                    mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlaying, playBackState);
                                }
                                Player.Listener.super.onIsPlayingChanged(isPlaying);
                            }

                            @Override
                            public void onPlayWhenReadyChanged(boolean play, int reason) {
                                this.reason = reason;
                                this.isPlayerReady = play;
                                if (mYuppPlayerExoAnalyticsInterface != null) {
                                    mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(play, playBackState);
                                    mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                                }
                                Player.Listener.super.onPlayWhenReadyChanged(play, reason);
                            }


                            @Override
                            public void onPlaybackStateChanged(int state) {
                                this.playBackState = state;

                                switch (state) {
                                    case Player.STATE_BUFFERING:
                                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video buffering.");
                                        break;
                                    case Player.STATE_ENDED:
                                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video ended.");

                                        // At the end of a preview the countdown restarts before
                                        // the player is released, so the carousel moves on after
                                        // the usual wait. isAutoPlay is set for later analytics
                                        // tags.
                                        cycleToNextContent();
                                        if (videoPlayer != null) {
                                            if (mYuppPlayerExoAnalyticsInterface != null) {
                                                mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(state);
                                            }
                                        }
                                        isAutoPlay = "true";
                                        resetVideoView();

                                        break;
                                    case Player.STATE_IDLE:
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        break;
                                    case Player.STATE_READY:
                                        CustomLog.e("DEBUG", "onPlayerStateChanged: Ready to play.");
                                        if (videoPlayer != null && !videoPlayer.isPlayingAd()) {
                                            if (mOttAnalytics != null) {
                                                // The total duration goes to analytics, or -1 when
                                                // the player does not report one yet.
                                                mOttAnalytics.setTotalDuration((videoPlayer.getDuration() > 0) ? videoPlayer.getDuration() : -1);
                                            }
                                        }
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        // A ready preview clears every pending tick on the shared
                                        // handler, other banners' included, so the carousel holds
                                        // while the video plays.
                                        if (OTTApplication.cyclingHandler != null) {
                                            OTTApplication.cyclingHandler.removeCallbacksAndMessages(null);
                                        }
                                        // READY can come again after every rebuffer;
                                        // isContentPlayed makes the start event fire once per
                                        // player.
                                        if (!isContentPlayed) {
                                            eventCTVideoStarted(myViewHolder.cardView.getContext());
                                        }
                                        if (mYuppPlayerExoAnalyticsInterface != null) {
                                            mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlayerReady, reason);
                                            mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                                        }
                                        isContentPlayed = true;
                                        forbiddenAutoRetried = false;
                                        // Swaps the poster and its overlays for the video surface.
                                        addVideoView();
                                        break;
                                }
                                Player.Listener.super.onPlaybackStateChanged(state);
                            }

                            @Override
                            public void onPlayerError(@NonNull PlaybackException error) {
                                // A playback that fell behind the live window is rebuilt from
                                // scratch, at most three times in the lifetime of this instance.
                                if (isBehindLiveWindow(error) && behindLiveWindowAutoRetryCount < 3) {
                                    behindLiveWindowAutoRetryCount++;
                                    resetVideoView();
                                    tryPlayVideoContent();
                                } else {
                                    // Any other error releases the player and brings back the
                                    // poster and overlays. Only one of the four free and premium
                                    // badges returns, in the order premium, free, second premium,
                                    // second free.
                                    resetVideoView();
                                    mMuteButton.setVisibility(View.INVISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);

                                    if (isPartnerIconVisible) {
                                        partnerIcon.setVisibility(View.VISIBLE);
                                    }
                                    if (isPartner_IconVisible) {
                                        partner_Icon.setVisibility(View.VISIBLE);
                                    }
                                    if (isWatchNowVisible) {
                                        watch_btntxt.setVisibility(View.VISIBLE);
                                    }
                                    if (isMyBingeListVisible) {
                                        my_list.setVisibility(View.VISIBLE);
                                    }
                                    if (isPremiumBadgeVisible) {
                                        premium_badge.setVisibility(View.VISIBLE);
                                    } else if (isFreeBadgeVisible) {
                                        free_badge.setVisibility(View.VISIBLE);
                                    } else if (isPremiumBadge2Visible) {
                                        premium_badge2.setVisibility(View.VISIBLE);
                                    } else if (isFreeBadge2Visible) {
                                        free_badge2.setVisibility(View.VISIBLE);
                                    }
                                    if (isFreeEpisodeBadgeVisible) {
                                        free_episode_badge.setVisibility(View.VISIBLE);
                                    }

                                    try {
                                        // A cause that is an HTTP response code error with code
                                        // 403, or whose message contains "403", gets one fresh
                                        // attempt. A cause of another type fails the cast, which
                                        // ends in the catch with only a log line.
                                        if (error != null && error.getCause() != null) {
                                            final String message = error.getCause().getMessage();
                                            int responseCode = ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode;
                                            CustomLog.e("Player Error", message);
                                            if ((responseCode == 403 || message.contains("403")) && !forbiddenAutoRetried) {
                                                forbiddenAutoRetried = true;
                                                tryPlayVideoContent();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        CustomLog.e("Player Error ", ex.getLocalizedMessage());
                                    }
                                }
                                // The error is passed to the analytics bridge on every path,
                                // retries included.
                                if (mYuppPlayerExoAnalyticsInterface != null) {
                                    mYuppPlayerExoAnalyticsInterface.updateErrorCause(error);
                                }
                            }
                        });
                        // The view is attached to the player before prepare, so there is a surface
                        // once decoding starts.
                        videoSurfaceView.setPlayer(videoPlayer);
                        MediaSource mediaSource = buildMediaSource(Uri.parse(previewURL));
                        // Passing true as the second argument starts the media from its default
                        // position; the player begins as soon as it is ready because playWhenReady
                        // is set.
                        videoPlayer.prepare(mediaSource, true, false);
                        videoPlayer.setPlayWhenReady(true);
                    } else {
                        cycleToNextContent();
                    }
                } else {
                    cycleToNextContent();
                }
            }
        }
    }

    /**
     * Walks the whole cause chain, so a BehindLiveWindowException wrapped at any depth counts.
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
     * Entry point used when the banner becomes fully visible.
     */
    public void playLiveAutoPlay() {
        tryPlayVideoContent();
    }


    /* ================ PLAYER CONTROLLER =============== */

    public void resetVideoView() {
        // Does nothing when no player exists, so repeated calls from detach, unbind, clicks,
        // errors and the end of a video are harmless. Exceptions inside are swallowed.
        try {
            if (videoPlayer != null) {
                if (videoSurfaceView != null) {
                    // The stop event uses the surface's context, so it is sent before the surface
                    // is hidden.
                    eventCTVideoStopped(videoSurfaceView.getContext());
                    videoSurfaceView.setVisibility(View.INVISIBLE);
                }
                isContentPlayed = false;
                // The player is rewound, detached from its surface and released, and the field is
                // set to null so that the next tryPlayVideoContent can build a new one.
                videoPlayer.seekTo(0);
                videoPlayer.clearVideoSurface();
                videoPlayer.release();
                videoPlayer = null;
                // The mute button is hidden and the poster restored; the other overlays only
                // return when bind recorded them as shown.
                mMuteButton.setVisibility(View.INVISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                if (isPartnerIconVisible)
                    partnerIcon.setVisibility(View.VISIBLE);
                if (isPartner_IconVisible)
                    partner_Icon.setVisibility(View.VISIBLE);
                if (isWatchNowVisible)
                    watch_btntxt.setVisibility(View.VISIBLE);
                if (isMyBingeListVisible)
                    my_list.setVisibility(View.VISIBLE);
                // Only the first true flag in this chain is shown, the same order as the error
                // path.
                if (isPremiumBadgeVisible)
                    premium_badge.setVisibility(View.VISIBLE);
                else if (isFreeBadgeVisible)
                    free_badge.setVisibility(View.VISIBLE);
                else if (isPremiumBadge2Visible)
                    premium_badge2.setVisibility(View.VISIBLE);
                else if (isFreeBadge2Visible)
                    free_badge2.setVisibility(View.VISIBLE);
                if (isFreeEpisodeBadgeVisible)
                    free_episode_badge.setVisibility(View.VISIBLE);

                // The analytics session ends last, after the view has been restored.
                releaseAnalytics();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Precondition: tryPlayVideoContent has copied the holder's views into the fields; it is
     * called from the READY state. The video surface is made visible and focused at full alpha and
     * the mute button appears, while the poster, badges, buttons and icons are hidden.
     */
    private void addVideoView() {
        videoSurfaceView.requestFocus();
        videoSurfaceView.setVisibility(View.VISIBLE);
        mMuteButton.setVisibility(View.VISIBLE);
        videoSurfaceView.setAlpha(1);
        mImageView.setVisibility(View.GONE);
        free_badge.setVisibility(View.GONE);
        free_episode_badge.setVisibility(View.GONE);
        free_badge2.setVisibility(View.GONE);
        premium_badge.setVisibility(View.GONE);
        premium_badge2.setVisibility(View.GONE);
        my_list.setVisibility(View.GONE);
        watch_btntxt.setVisibility(View.GONE);
        partnerIcon.setVisibility(View.GONE);
        partner_Icon.setVisibility(View.GONE);
    }

    /**
     * The bandwidth meter is only attached when asked for, and buildMediaSource asks for it for
     * HLS and progressive media.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return OTTApplication.getInstance()
                .buildDataSourceFactory(useBandwidthMeter ? new DefaultBandwidthMeter.Builder(OTTApplication.getContext()).build() : null);
    }

    /**
     * Undoes bind. The receiver registered in bind is unregistered. The player is
     * released, and the keep-screen-on flag that bindView adds is cleared.
     */
    @Override
    public void unbind(@NonNull PartnerAutoplayBannerHolder holder) {
        if (localBroadCastReceiver != null) {
            OTTApplication.getLocalBroadcastManager(holder.cardView.getContext()).unregisterReceiver(localBroadCastReceiver);
        }
        resetVideoView();
        if (holder.cardView != null) {
            ((Activity) holder.cardView.getContext()).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Clears the cached last visible index.
        currentPosition = 0;
    }


    public int getCurrentPosition() {
        // Playback position in milliseconds, cast to int, or 0 when no player exists.
        return videoPlayer != null ? (int) videoPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // The first positive duration is cached. Until then, a negative unset duration is clamped
        // to 0 by Math.max and -1 is returned. Example: once 90,500 ms is cached it is returned on
        // every later call, even after the player is released.
        if (mDuration <= 0 && videoPlayer != null) {
            mDuration = (int) Math.max(videoPlayer.getDuration(), 0);
        }
        return mDuration > 0 ? mDuration : -1;
    }

    public boolean isPlaying() {
        // False when no player exists.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }


    /* ================= ANALYTICS ======================================*/

    private void eventCTVideoStarted(Context context) {
        // Builds the video-started event from the card: the title when non-empty, and genre,
        // language, network name, id and TV show name from the page attributes. Live-like types
        // are reported as live, and preview cards as preview with the fixed partner value. The
        // display, target and page attributes must be non-null. The source tab comes from the main
        // activity, or is "Home" for any other context.
        Card d = data;
        int getValue = position;
        String Language = "na";
        String title = "", contentType = "", partnerName = "", programID = "", channelId = "", id1 = "na", id2 = "", genre = "";

        if (d != null) {
            title = (d.getDisplay().getTitle() != null && DisplayTitleLength.of(d) > 0) ? d.getDisplay().getTitle() : "";
            genre = d.getTarget().getPageAttributes().getGenre();
            Language = d.getTarget().getPageAttributes().getLanguage();
            partnerName = d.getTarget().getPageAttributes().getNetworkName();
            programID = d.getTarget().getPageAttributes().getId();

            channelId = d.getTarget().getPageAttributes().getTvShowName();
            if (d.getTarget() != null && d.getTarget().getPageAttributes() != null) {
                id1 = ContentModelResolver.resolve(d);
                id2 = ContentTagResolver.resolve(d);
                String mediaContentType = ContentTypeResolver.resolve(d);
                if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else {
                    contentType = d.getTarget().getPageAttributes().getMediaContentType();
                }
                if (isPreviewContent()) {
                    partnerName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                }
            }
        }
        String sourcetab = "Home";
        if (context instanceof FusionViliteMainActivity) {
            sourcetab = ((FusionViliteMainActivity) context).bottomTabSelected;
        }

        // A tracker is only started when none is running, so a repeated start event does not
        // restart its clock.
        if (mouTrackerAutoplay == null) {
            mouTrackerAutoplay = new MOUTrackerPreview(this);
            mouTrackerAutoplay.start();
        }
        CleverTap.moviesEventVideoStarted(false, false,
                "", "", "", "Carousel", "Top Banners", "", carouselPosition, getValue, programID, title, Language,
                partnerName, id1, id2, contentType, genre, true, false, channelId, 0, sourcetab, "",
                "", false, "", false,
                "", false);

    }

    /**
     * Uses the same fields as the start event. The stop is only reported while a tracker is
     * running, and the tracker is then dropped so that the next start creates a new one.
     */
    private void eventCTVideoStopped(Context context) {
        Card d = data;
        int getValue = position;
        String Language = "na";
        String title = "", contentType = "", partnerName = "", programID = "", channelId = "", id1 = "na", id2 = "", genre = "";

        if (d != null) {
            title = (d.getDisplay().getTitle() != null && DisplayTitleLength.of(d) > 0) ? d.getDisplay().getTitle() : "";
            genre = d.getTarget().getPageAttributes().getGenre();
            Language = d.getTarget().getPageAttributes().getLanguage();
            partnerName = d.getTarget().getPageAttributes().getNetworkName();
            programID = d.getTarget().getPageAttributes().getId();

            channelId = d.getTarget().getPageAttributes().getTvShowName();
            if (d.getTarget() != null && d.getTarget().getPageAttributes() != null) {
                id1 = ContentModelResolver.resolve(d);
                id2 = ContentTagResolver.resolve(d);
                String mediaContentType = ContentTypeResolver.resolve(d);
                if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else {
                    contentType = d.getTarget().getPageAttributes().getMediaContentType();
                }
                if (isPreviewContent()) {
                    partnerName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                }
            }
        }

        String sourcetab = "Home";
        if (context instanceof FusionViliteMainActivity) {
            sourcetab = ((FusionViliteMainActivity) context).bottomTabSelected;
        }

        if (mouTrackerAutoplay != null) {
            mouTrackerAutoplay.stoppedAt(context,
                    "", "", "Carousel", "Top Banners", "", carouselPosition, getValue, programID, title, Language,
                    partnerName, id1, id2, contentType, genre, true, false, channelId, 0, sourcetab, "",
                    "", false, "", false,
                    "");
            mouTrackerAutoplay = null;
        }

    }

    /**
     * Sends one request for each isfavourite hover element, chosen by the current is_fav: remove
     * when true, add when false. Only PARTNER_BANNER2 cards with hover elements are handled; for
     * other cards nothing is sent.
     */
    public void updateFavourites(PartnerAutoplayBannerModel.PartnerAutoplayBannerHolder holder, Card mData) {
        if (!TextUtils.isEmpty(mData.getCardType()) && PosterType.getPosterType(mData.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (mData.getHover() != null && mData.getHover().getElements() != null && HoverElementCounter.count(mData) > 0) {
                for (int i = 0; i < HoverElementCounter.count(mData); i++) {
                    if (HoverElementAccessor.get(mData, i).getKey() != null && HoverElementAccessor.get(mData, i).getKey().equalsIgnoreCase("isfavourite")) {
                        String temp = HoverElementAccessor.get(mData, i).getKey();
                        if (is_fav) {
                            // Action to remove from favorites
                            final int j = i;
                            OttSDK.getInstance().getUserManager().removeUserFavourite(mData.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // Without a context the callback returns early. Otherwise it
                                    // updates the card, the icon and analytics, then shows the
                                    // string returned by the server as a toast.
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() == null) {
                                        return;
                                    }
                                    eventCTAddToRemoveWatchlist(is_fav);
                                    if (temp.equalsIgnoreCase("isfavourite")) {
                                        if (is_fav) {
                                            PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("false");
                                            is_fav = false;
                                        } else {
                                            PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("true");
                                            is_fav = true;
                                        }
                                    } else {
                                        PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("true");
                                        is_fav = true;
                                    }

                                    updateFavouritesIcon(holder, mData, j);
                                    // 0 reports a removal to the analytics helper.
                                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, mData);
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), data, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() == null) {
                                        return;
                                    }
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    // On failure the error message is shown and the endpoint and
                                    // formatted error are logged through NavigationUtils; the card
                                    // and is_fav stay as they were.
                                    NavigationUtils.logKibanaError("PartnerAutoplayBannerModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                                }
                            });
                        } else {
                            // Action to add to favorites
                            final int j = i;
                            // Add path: on success the element value and is_fav switch to the
                            // opposite of what they were.
                            OttSDK.getInstance().getUserManager().addUserFavourite(mData.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() == null) {
                                        return;
                                    }
                                    eventCTAddToRemoveWatchlist(is_fav);
                                    if (temp.equalsIgnoreCase("isfavourite")) {
                                        if (is_fav) {
                                            PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("false");
                                            is_fav = false;
                                        } else {
                                            PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("true");
                                            is_fav = true;
                                        }
                                    } else {
                                        PartnerAutoplayBannerModel.this.data.getHover().getElements().get(j).setValue("true");
                                        is_fav = true;
                                    }
                                    updateFavouritesIcon(holder, mData, j);
                                    // 1 reports an addition to the analytics helper.
                                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 1, mData);
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), data, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if ((FusionViliteMainActivity) holder.my_list.getContext() == null) {
                                        return;
                                    }
                                    CustomLog.e("Content not available", error.getMessage());
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    NavigationUtils.logKibanaError("PartnerAutoplayBannerModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the banner event only when the argument is a Banner, using its title and id. A
     * NullPointerException inside is ignored.
     */
    private void trackEvent(Object mData) {
        if (mData != null && mData instanceof Banner) {
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put(AnalyticsV2.ATTRIBUTE_BANNERNAME, ((Banner) mData).getTitle());
                eventMap.put(AnalyticsV2.ATTRIBUTE_BANNERID, ((Banner) mData).getId() + "");
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_HOME_BANNER, eventMap);
            } catch (NullPointerException e) {
            }
        }
    }

    private void trackEvents(String action, int value, Card mData1)//value 0 = removed ; 1 = added
    {
        try {
            HashMap<String, String> eventMap = new HashMap<>();
            // Any value other than 0 is reported as added. The event goes out with the player
            // screen type and the player-page source.
            eventMap.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, value == 0 ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + value);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, mData1, null, action, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, eventMap);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Sets the favourite button icon from the hover element at counter, which must have the
     * isfavourite key for anything to change. "true" picks the added icon and any other value the
     * add icon.
     */
    public void updateFavouritesIcon(PartnerAutoplayBannerHolder holder,
                                     Card item, int counter) {
        if (item != null && HoverElementAccessor.get(item, counter).getKey() != null && HoverElementAccessor.get(item, counter).getKey().equalsIgnoreCase("isfavourite")) {
            if (!HoverElementAccessor.get(item, counter).getValue().isEmpty() && HoverElementAccessor.get(item, counter).getValue() != null && HoverElementAccessor.get(item, counter).getValue().equalsIgnoreCase("true")) {
                holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);
            } else
                holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
        }
    }

    /**
     * Sends the favourite-button click event. A non-empty ExtraInfo becomes the source detail with
     * source "MyReco", and otherwise both are "na". Card fields are only read when item is a Card,
     * with the same rules as the video events.
     */
    public void eventCTBingelistbtnClick(Context context, Object item, String objVal, String labelVal, String ExtraInfo) {
        int getValue = position;
        String Language = "na";
        String title = "", contentType = "", partnerName = "", programID = "", genre = "", channelId = "", id1 = "na", id2 = "";
        String sourceDetails_Analytics = "", source_Analytics = "";
        if (!TextUtils.isEmpty(ExtraInfo)) {
            sourceDetails_Analytics = ExtraInfo;
            source_Analytics = "MyReco";
        } else {
            sourceDetails_Analytics = "na";
            source_Analytics = "na";
        }
        Card d = null;
        if (item instanceof Card) {
            d = (Card) item;
            if (d != null) {
                title = (d.getDisplay().getTitle() != null && DisplayTitleLength.of(d) > 0) ? d.getDisplay().getTitle() : "";
                genre = d.getTarget().getPageAttributes().getGenre();
                Language = d.getTarget().getPageAttributes().getLanguage();
                partnerName = d.getTarget().getPageAttributes().getNetworkName();
                programID = d.getTarget().getPageAttributes().getId();

                channelId = d.getTarget().getPageAttributes().getTvShowName();
                if (d.getTarget() != null && d.getTarget().getPageAttributes() != null) {
                    id1 = ContentModelResolver.resolve(d);
                    id2 = ContentTagResolver.resolve(d);

                    String mediaContentType = ContentTypeResolver.resolve(d);
                    if (mediaContentType != null && (mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || mediaContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        contentType = Constants.CONTENT_TYPE_LIVE;
                    } else {
                        contentType = d.getTarget().getPageAttributes().getMediaContentType();
                    }
                    if (isPreviewContent()) {
                        partnerName = Constants.VALUE_YVS.toString();
                        contentType = Constants.CONTENT_TYPE_PREVIEW;
                    }
                }
            }
        }


        String sourcetab = "Home";
        if (context instanceof FusionViliteMainActivity) {
            sourcetab = ((FusionViliteMainActivity) context).bottomTabSelected;
        }
        CleverTap.moviesEventClicked("no", objVal, labelVal, title, genre, contentType, Language, partnerName, programID, "Carousel", "Top Banners", "", sourcetab, 0, channelId,
                id1, id2, getValue, carouselPosition, sourceDetails_Analytics, source_Analytics);
    }

    /**
     * Returns one of two fixed product names, depending on whether the build is the live tenant
     * build type.
     */
    private String getPdnName(Context context, PreferenceManager preferenceManager) {
        String pdnName;
        preferenceManager.getTenantCode();
        if (UiUtils.getTenantBuildType(context) == TenantBuildType.VIMTV_LIVE) {
            pdnName = "acme-telco";
        } else {
            pdnName = "test-acme-telco";
        }
        return pdnName;
    }

    /**
     * Sets up the analytics plugin and bridge for a new player. The client is initialised with the
     * SDK session id when one exists. The session part only runs when mUrl is set, which
     * tryPlayVideoContent does before calling this. Order matters: metadata is set first, then the
     * bridge is bound to the play-state machine and player, the session is created, and the player
     * is attached last.
     */
    private void initAnalytics(Context context, ExoPlayer player, Boolean isGuestLogin) {
        if (context != null && mOttAnalytics == null) {
            mOttAnalytics = YuppAnalytics.getInstance(context);
        }
        String mAnalyticsSessionId = "";

        if (context != null && mOttAnalytics != null) {
            PreferenceManager preferenceManager;
            String clientSessionId;
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                    && (preferenceManager = OttSDK.getInstance().getPreferenceManager()).getSessionId() != null) {
                clientSessionId = preferenceManager.getSessionId();
            } else {
                clientSessionId = "";
            }
            try {
                mOttAnalytics.initClient(context, clientSessionId, ClientConfiguration.IS_PRODUCTION);
            } catch (Exception e) {
            }
        }
        // A bridge left from an earlier play is cleaned up before the shared instance is set up
        // again.
        if (mOttAnalytics != null && (mUrl != null && mUrl.length() != 0 && !mUrl.equalsIgnoreCase(""))) {
            if (mYuppPlayerExoAnalyticsInterface != null) {
                mYuppPlayerExoAnalyticsInterface.cleanup();
            }
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (preferenceManager.getSessionId() != null) {
                    mAnalyticsSessionId = preferenceManager.getSessionId();
                }
            }
            Gson gson = new Gson();
            // The card metadata as JSON becomes customData, or "-1" when there is none; createTags
            // parses it back into an object.
            customData = data.getMetadata() != null ? (gson.toJson(data.getMetadata())) : ("-1");
            Map<String, String> tags = createTags(context, metaDataId, navigationFrom, mUrl, customData, isSubscribed, "true");
            // No tags means there was no context, and no session is started.
            if (tags == null) return;
            mOttAnalytics.initInternalAnalyticsMetaData(tags, mAnalyticsSessionId, ClientConfiguration.IS_PRODUCTION);

            YuppPlayerExoAnalyticsInterface.getInstance(context).cleanup();
            mYuppPlayerExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(context);
            mYuppPlayerExoAnalyticsInterface.intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), player);

            // start the analytics session
            mOttAnalytics.createSession();
            // attach the video player to the analytics plugin
            mYuppPlayerExoAnalyticsInterface.attachPlayer(player);
        }
    }

    /**
     * Reports a play ended by the user, tears down the bridge and drops the plugin reference, so
     * initAnalytics fetches it again next time.
     */
    private void releaseAnalytics() {
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEndedByUser();
        }
        if (mYuppPlayerExoAnalyticsInterface != null) {
            mYuppPlayerExoAnalyticsInterface.cleanup();
            mYuppPlayerExoAnalyticsInterface.releaseYuppExoAnalyticsInterface();
        }
        mOttAnalytics = null;
    }

    /**
     * Builds the string tags for the analytics session, with "-1" for every missing value. Returns
     * null when there is no context. customData must be a JSON object, or "-1" for none: anything
     * else that is not an object throws JSONException, which is rethrown unchecked below.
     */
    private Map<String, String> createTags(Context context, String metaDataId, String navigationFrom, String streamurl, String customData, String isSubscribed, String isAutoPlayEnabled) {
        if (context != null) {
            PreferenceManager preferenceManager = APIUtils.getOTTSdkInstance(context).getPreferenceManager();
            String clientIP = "";
            String country = "";
            String city = "";
            String state = "";
            // The location tags default to "-1" when no IP information is stored or a field is
            // empty.
            if (preferenceManager.getIpInfo() != null) {
                clientIP = (preferenceManager.getIpInfo().getTrueIP() != null && (preferenceManager.getIpInfo().getTrueIP().length() > 0)) ? (preferenceManager.getIpInfo().getTrueIP()) : ("-1");
                country = preferenceManager.getIpInfo().getCountry() != null && (preferenceManager.getIpInfo().getCountry().length() > 0) ? preferenceManager.getIpInfo().getCountry() : "-1";
                city = preferenceManager.getIpInfo().getCity() != null && (preferenceManager.getIpInfo().getCity().length() > 0) ? preferenceManager.getIpInfo().getCity() : "-1";
                state = preferenceManager.getIpInfo().getRegion() != null && (preferenceManager.getIpInfo().getRegion().length() > 0) ? preferenceManager.getIpInfo().getRegion() : "-1";
            } else {
                clientIP = ("-1");
                country = "-1";
                city = "-1";
                state = "-1";
            }


            String a1Str = null;
            JSONObject a2;
            a2 = new JSONObject();
            // a2 records where the play came from: carousel, tracking id, content path, position,
            // origin source, carousel position and title, content id and type, and source tab,
            // with "-1" for missing strings. A JSONException keeps the keys already added.
            try {
                a2.put("originMedium", "Carousel");
                a2.put("trackingId", !TextUtils.isEmpty(trackingId) ? trackingId : "-1");
                a2.put("contentPath", data != null && data.getTarget() != null && !TextUtils.isEmpty(data.getTarget().getPath()) ? data.getTarget().getPath() : "-1");
                a2.put("contentPosition", position);
                a2.put("originSource", !TextUtils.isEmpty(MyRecoManager.getInstance().getOriginSource()) ? MyRecoManager.getInstance().getOriginSource() : "-1");
                a2.put("carouselPosition", carouselPosition);
                a2.put("originName", (carouselTitle != null && !carouselTitle.trim().isEmpty()) ? carouselTitle : "-1");
                a2.put("myRecoContentId", data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getId()) ? data.getTarget().getPageAttributes().getId() : "-1");
                a2.put("myRecoContentType", data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getContentType()) ? data.getTarget().getPageAttributes().getContentType() : "-1");
                // The context must be the main activity; the cast throws ClassCastException
                // otherwise, which the catch below does not handle.
                a2.put("sourceTab", ((FusionViliteMainActivity) context).bottomTabSelected);
            } catch (JSONException e) {
            }
            Map<String, String> tags = new HashMap<>();

            try {
                // a1 is customData with extra keys: grouplistName from the TV show name or "-1",
                // fixed "-1" genre and language codes, and the logged user's circle id and code
                // when present. The keys read here go straight into the tags. Example: customData
                // with only seasonNumber "2" gives seasonNumber "2" and "-1" for every other key
                // read.
                JSONObject jsonObject = "-1".equals(customData) ? new JSONObject() : new JSONObject(customData);

                //check item are available in object and put in map if it is there
                String seasonNumber = jsonObject.has("seasonNumber") ? jsonObject.getString("seasonNumber") : "-1";
                tags.put("seasonNumber", seasonNumber);

                String subcategory = jsonObject.has("subCategory") ? jsonObject.getString("subCategory") : "-1";
                tags.put("subCategory", subcategory);

                String channelId =
                        jsonObject.has("channelId") ? jsonObject.getString("channelId") : "-1";
                tags.put("channelID", channelId);

                String episodeNumber = jsonObject.has("episodeNumber") ? jsonObject.getString("episodeNumber") : "-1";
                tags.put("episodeNumber", episodeNumber);

                String partnerId = jsonObject.has("networkId") ? jsonObject.getString("networkId") : "-1";
                tags.put("partnerID", partnerId);

                // Partner, content type and channel name are fixed to the preview values in every
                // tag set built here, and programID, dataType and dataKey are fixed to "-1".
                tags.put("partnerName", Constants.VALUE_YVS.toString());

                tags.put("contentType", Constants.CONTENT_TYPE_PREVIEW
                );

                tags.put("programID", "-1");

                tags.put("dataType", "-1"
                );

                tags.put("dataKey", "-1"
                );

                tags.put("channelName", Constants.VALUE_YVS.toString());

                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getTvShowName())) {
                        jsonObject.put("grouplistName", data.getTarget().getPageAttributes().getTvShowName());
                    } else {
                        jsonObject.put("grouplistName", "-1");
                    }
                    jsonObject.put("genreCode", "-1");
                    jsonObject.put("languageCode", "-1");

                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getGenre())) {
                        tags.put("genre", data.getTarget().getPageAttributes().getGenre());
                    } else {
                        tags.put("genre", "-1");
                    }

                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getStartTime())) {
                        tags.put("startTime", data.getTarget().getPageAttributes().getStartTime());
                    } else {
                        tags.put("startTime", "-1");
                    }

                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getEndTime())) {
                        tags.put("endTime", data.getTarget().getPageAttributes().getEndTime());
                    } else {
                        tags.put("endTime", "-1");
                    }
                }

                if (data != null && data.getDisplay() != null) {
                    if (!TextUtils.isEmpty(data.getDisplay().getLanguage())) {
                        tags.put("language", data.getDisplay().getLanguage());
                    } else {
                        tags.put("language", "-1");
                    }
                    if (!TextUtils.isEmpty(data.getDisplay().getTitle())) {
                        tags.put("programName", data.getDisplay().getTitle());
                    } else {
                        tags.put("programName", "-1");
                    }
                }

                if (preferenceManager.getLoggedUser() != null) {
                    User user = preferenceManager.getLoggedUser();
                    if (user.getAttributes() != null) {
                        if (!TextUtils.isEmpty(user.getAttributes().getCircleId())) {
                            jsonObject.put("circleId", user.getAttributes().getCircleId());
                        }
                        if (!TextUtils.isEmpty(user.getAttributes().getCircleCode())) {
                            jsonObject.put("circleCode", user.getAttributes().getCircleCode());
                        }
                    }
                }
                a1Str = jsonObject.toString();

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }


            // metaDataID is fixed to "-1", and isSubscribed is 1 when the logged user has at least
            // one package and 0 otherwise.
            tags.put("metaDataID", "-1");
            tags.put("deviceID", Constants.DEVICE_ID.getValue());
            tags.put("navigationFrom", navigationFrom);
            tags.put("vendorID", preferenceManager.getTenantCode());
            int subscribed = 0;
            if (preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getPackages() != null && preferenceManager.getLoggedUser().getPackages().size() > 0) {
                subscribed = 1;
            }
            tags.put("isSubscribed", subscribed + "");
            if (a1Str != null)
                tags.put("a1", a1Str);
            tags.put("a2", a2.toString());
            tags.put("boxID", preferenceManager.getDeviceUniqueId());
            if (preferenceManager.getLoggedUser() != null) {
                tags.put("userID", preferenceManager.getLoggedUser().getUserId() + "");
            } else {
                tags.put("userID", "-1");
            }
            CustomLog.d("tenantcode", " " + getPdnName(context, preferenceManager));
            tags.put("deviceType", "androidMobile"); // fixed value
            tags.put("deviceClient", "Android Mobile"); // fixed value
            tags.put("autoPlay", isAutoPlayEnabled);
            tags.put("clientIP", clientIP);

            String temp = getPdnName(context, preferenceManager);
            tags.put("productName", temp);

            // The query string is cut off the stream URL, so "a/b.m3u8?t=1" becomes "a/b.m3u8". An
            // empty URL is sent as "-1".
            String[] streamUrlParts = streamurl.split(Pattern.quote("?"));
            if (streamUrlParts.length > 1) {
                streamurl = streamUrlParts[0];
            }
            if (streamurl.equalsIgnoreCase(""))
                tags.put("streamUrl", "-1"); //played file url
            else tags.put("streamUrl", streamurl);
            tags.put("adType", "-1");
            tags.put("country", country);
            tags.put("city", city);
            tags.put("state", state);
            return tags;

        } else {
            return null;
        }
    }

    /**
     * Picks the media source from the type the library infers for the URI; for example a path
     * ending in .m3u8 gives HLS and .mpd gives DASH. HLS and progressive sources get a bandwidth
     * meter. A type the switch does not list throws IllegalStateException, which reaches
     * tryPlayVideoContent.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri, "");

        switch (type) {
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                throw new IllegalStateException("Unsupported type:" + type);
            }
        }
    }


    /**
     * View holder for the banner layout. bindView fills the public view fields that bind, the
     * click handlers and tryPlayVideoContent use.
     */
    public class PartnerAutoplayBannerHolder extends EpoxyHolder {

        public View cardView;
        public FixedAspectRatioRelativeLayout thumbnailContainer;
        public AppCompatImageView iV_Gradient_top, bottom_gradient;
        public PlayerView item_video_exoplayer;
        public ImageView mImageView, free_badge, free_episode_badge, premium_badge, premium_badge2, free_badge2, mMuteButton, live_badge, partnerIcon, partner_Icon;
        public ProgressBar progressBar;
        public View emptyView;
        public LinearLayout zaltetraBigDisplayBanner;
        public CardView imageCradView;
        public TextView movieTextView;
        public AppCompatButton my_list, watch_btntxt;
        public int parentViewType;

        public PartnerAutoplayBannerHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Adding FLAG_KEEP_SCREEN_ON keeps the display awake while a banner view is bound, and
         * unbind clears it. The item view's context must be the main activity, which is told about
         * this model here as well as on attach.
         */
        @Override
        public void bindView(@NonNull View itemView) {

            ((Activity) itemView.getContext()).getWindow().addFlags(WindowManager.
                    LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((FusionViliteMainActivity) itemView.getContext()).setPartnerAutoplayBannerModel(PartnerAutoplayBannerModel.this);

            //inner content
            item_video_exoplayer = (PlayerView) itemView.findViewById(R.id.item_video_exoplayer);
            mImageView = (ImageView) itemView.findViewById(R.id.poster_image);
            emptyView = itemView.findViewById(R.id.emptyView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            mMuteButton = (ImageView) itemView.findViewById(R.id.muteButton);
            live_badge = (ImageView) itemView.findViewById(R.id.live_badge);
            free_badge = (ImageView) itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = (ImageView) itemView.findViewById(R.id.iv_free_episode_badge);
            free_badge2 = (ImageView) itemView.findViewById(R.id.iv_free_badge2);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partnerIcon);
            partner_Icon = (ImageView) itemView.findViewById(R.id.partner_Icon);
            premium_badge = (ImageView) itemView.findViewById(R.id.iv_premium_badge);
            premium_badge2 = (ImageView) itemView.findViewById(R.id.iv_premium_badge2);
            watch_btntxt = (AppCompatButton) itemView.findViewById(R.id.watch_btntxt);
            my_list = (AppCompatButton) itemView.findViewById(R.id.my_list);
            cardView = itemView.findViewById(R.id.poster_root);
            thumbnailContainer = (FixedAspectRatioRelativeLayout) itemView.findViewById(R.id.thumbnail_container);
            iV_Gradient_top = (AppCompatImageView) itemView.findViewById(R.id.iV_Gradient_top);
            imageCradView = (CardView) itemView.findViewById(R.id.card_view);
            zaltetraBigDisplayBanner = (LinearLayout) itemView.findViewById(R.id.zaltetraBigDisplayBanner);
            movieTextView = (TextView) itemView.findViewById(R.id.partner_banner_title);
            // Caps the title at the app's poster line limit.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            bottom_gradient = (AppCompatImageView) itemView.findViewById(R.id.iV_Gradient_bottom);

        }
    }

    /**
     * In this class it is only read by a log line in cyclingRunnable.
     */
    static boolean shouldAutoScroll = true;

    /**
     * Fling handler that steps the carousel by one card. It works from layoutManager and
     * mRecyclerView, which cyclingRunnable fills, so it depends on a cycle tick having run.
     */
    public class TopBannerGestureDetector extends android.view.GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the GestureDetector go on to report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A negative X velocity is a leftward swipe. The first visible card is the base,
                // and the carousel moves forward or wraps to 0. Example with modelSize 4: first
                // visible 3 jumps to 0, and first visible 1 smooth-scrolls to 2.
                if (velocityX < 0) {
                    int currentPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    CustomLog.d("Jordan", "position: " + position + " modelSize: " + modelSize + " currentPosition: " + currentPosition);
                    // scroll to the next item, wrapping to the first one at the end
                    if (layoutManager != null && currentPosition < modelSize - 1) {
                        layoutManager.smoothScrollToPosition(mRecyclerView, null, currentPosition + 1);
                    } else if (layoutManager != null && currentPosition == modelSize - 1)
                        layoutManager.scrollToPosition(0);

                    return true;
                } else if (velocityX > 0) {
                    // A rightward swipe starts from the last visible card and moves back, wrapping
                    // from 0 to the last card, modelSize - 1.
                    int currentPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    CustomLog.d("Jordan", "position: " + position + " modelSize: " + modelSize + " currentPosition: " + currentPosition);
                    // scroll to the previous item
                    if (layoutManager != null && currentPosition > 0) {
                        layoutManager.smoothScrollToPosition(mRecyclerView, null, currentPosition - 1);
                    } else if (layoutManager != null && currentPosition == 0) {
                        layoutManager.scrollToPosition(modelSize - 1);
                    }

                    return true;
                }
            } catch (Exception ex) {

            }
            // Zero X velocity or a failure returns false, leaving the event unhandled.
            return false;
        }
    }

}
