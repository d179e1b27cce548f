/*
 * Drives one autoplay banner in a home carousel. It shows a poster and, once the banner is fully
 * in view, fetches a stream and builds an ExoPlayer that can use Widevine DRM, client-side IMA ads
 * or server-side DAI, then swaps the poster for video. When playback cannot start, a shared
 * handler scrolls the carousel to the next banner after a configured delay. Attach, visibility,
 * broadcast, tap and error callbacks all lead into tryPlayVideoContent or resetVideoView, which
 * share the player, the holder views and the stream state kept in fields. Analytics and
 * viewing-time tracking start on the first ready state and end when the player is reset.
 */
package com.evberen.ott.viewmodels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource;
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionUriBuilder;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AdEventLogger;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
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
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.InterfaceMOUTracking;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.MOUTrackerAutoplay;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Epoxy model that keeps its bound holder in epoxyHolder. Player code that runs outside bind, such
 * as broadcasts, stream callbacks and the cycling runnable, reaches the views through it. It also
 * answers playback position and duration queries through InterfaceMOUTracking.
 */
@EpoxyModelClass
public class AutoplayPosterModel extends EpoxyModelWithHolder<AutoplayPosterModel.AutoplayPosterHolder> implements InterfaceMOUTracking {
    public static final String TAG = AutoplayPosterModel.class.getSimpleName();
    /**
     * Assigned by registerBroadcastReceiver during each playback attempt that reaches view setup;
     * unbind unregisters whichever receiver this field holds at that time.
     */
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Stream URL chosen from the latest stream response. It is stored in the player bundle, sent
     * to analytics and stripped of its query in createTags, and it stops initAnalytics early when
     * empty.
     */
    public String mUrl = "";
    /**
     * Created on the first STATE_READY of a playback and set back to null after stoppedAt in
     * eventCTVideoStopped, so each start and stop pair uses its own tracker.
     */
    private MOUTrackerAutoplay mouTrackerAutoplay = null;
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int parentViewType;
    /**
     * Assigned when tryPlayVideoContent builds a player and set to null by resetVideoView. While
     * it is set, tryPlayVideoContent will not build another player and the cycling runnable will
     * not scroll.
     */
    public ExoPlayer videoPlayer;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Last response delivered to getStreamUrl's callback. tryPlayVideoContent takes the URL, DRM
     * key, AES params and DAI settings from its streams, and createTags reads its page attributes
     * and analytics info.
     */
    public StreamResponse streamResponseObject;

    @EpoxyAttribute
    public int modelsSize;
    /**
     * Null until the first bind; tryPlayVideoContent returns at once while it is, and the cycling
     * runnable's access through it fails into its empty catch.
     */
    private EpoxyHolder epoxyHolder;
    /**
     * These view fields are copied from the holder in tryPlayVideoContent, so the player listener,
     * resetVideoView and addVideoView can use them only after a playback attempt has got that far.
     */
    private ImageView mImageView;
    private PlayerView videoSurfaceView;
    private ImageView mMuteButton;
    private ImageView free_badge;
    private ImageView free_episode_badge;
    private ImageView premium_badge;
    private ImageView partnerIcon;
    private LineSpinFadeLoaderView progressBar;

    public YuppAnalytics mOttAnalytics;
    public YuppPlayerExoAnalyticsInterface mYuppPlayerExoAnalyticsInterface;

    /**
     * Analytics values filled by the stream response callback; customData and isSubscribed hold
     * "-1" until a response supplies them, and createTags parses customData as JSON.
     */
    public String metaDataId = "";
    public String navigationFrom = "";
    public String isAutoPlay = "false";
    public String customData = "-1";
    public String isSubscribed = "-1";
    @EpoxyAttribute
    public String trackingId;
    @EpoxyAttribute
    public String sourceForAnalytics;
    @EpoxyAttribute
    public String tab;

    /**
     * Rebuilt at the start of every tryPlayVideoContent call, so DRM entries added by
     * updateDrmLicense last only for that attempt. The presence of drm_license_url decides between
     * the DRM media item path and the plain media source path.
     */
    private Bundle mPlayerBundle;
    /**
     * AES session and token taken from a dishaes stream. When both are non-blank,
     * buildDataSourceFactory hands them to the application's data source factory. resetVideoView
     * clears both on every call.
     */
    private String mAesToken = "";
    private String mAesSession = "";
    private AdPosition adPosition;
    /**
     * Counts retries after behind-live-window errors. Nothing in this class sets it back, so at
     * most three such retries happen over this model's life; the fourth such error takes the
     * normal error branch.
     */
    private int behindLiveWindowAutoRetryCount = 0;
    /**
     * True once a 403 error has triggered a fresh stream fetch. STATE_READY clears it, so after
     * playback succeeds again a later 403 can retry once more.
     */
    private boolean forbiddenAutoRetried = false;
    /**
     * Kept so the next bind can remove the listener it installed before adding a new one, which
     * leaves one listener from this model on the carousel list.
     */
    private RecyclerView.OnScrollListener carouselScrollListener;
    /**
     * Posted by cycleToNextContent on the shared OTTApplication.cyclingHandler, and cancelled by
     * any carousel scroll or by the player reaching STATE_READY. It moves the carousel one step
     * and wraps: with modelsSize 4, position 2 scrolls to 3 and position 3 scrolls back to 0.
     */
    public Runnable cyclingRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                // don't cycle while a video is playing
                return;
            }
            try {
                // The holder's context must be the main activity. A failed cast, a missing holder
                // or a missing list ends in the empty catch, and the carousel stays where it is.
                FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) ((AutoplayPosterHolder) epoxyHolder).cardView.getContext();
                RecyclerView carousalRecyclerView = mainActivity.getCarouselRecycelerView();
                RecyclerView.LayoutManager layoutManager = carousalRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (position < modelsSize - 1) {
                        layoutManager.smoothScrollToPosition(carousalRecyclerView, null, position + 1);
                    } else {
                        layoutManager.smoothScrollToPosition(carousalRecyclerView, null, 0);
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    };
    /**
     * Delay in milliseconds before the carousel moves on. It is recomputed on every
     * cycleToNextContent call from the configuration, falling back to 3000 when no value is
     * configured.
     */
    private int AUTO_PLAY_WAIT_TIME;
    /**
     * Set by tryPlayVideoContent when the first stream has SSAI enabled and a DAI asset key. It
     * switches the media item to an IMA server-side URI and installs the server-side ads loader.
     */
    public boolean isDAIStream = false;
    /**
     * Stream type of the first stream; for DAI it decides whether the server-side URI requests HLS
     * or DASH.
     */
    public String streamType = "";
    public String daiAssetKey = "";
    /**
     * isPlayingAd follows ad break events from both the DAI and the client-side ads loader.
     * isAdLoaded is set on LOADED and cleared on completion, skip, fetch error and
     * all-ads-completed events.
     */
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;
    /**
     * Cleared at the start of each playback attempt and set true by updateDrmLicense when a
     * widevine stream is chosen.
     */
    public boolean isdrm = false;
    private ImaServerSideAdInsertionMediaSource.AdsLoader imaDaiAdsLoader;
    private ImaServerSideAdInsertionMediaSource.AdsLoader.State imaDaiAdsLoaderState;
    /**
     * Client-side IMA loader, built once on demand by getAdsLoader and reused by every later
     * player of this model.
     */
    private AdsLoader adsLoader;
    /**
     * Ad position label derived from the pod index on STARTED; later PAUSED, RESUMED, COMPLETED
     * and SKIPPED events reuse it in logs and analytics calls.
     */
    private String adType = "";

    @Override
    public AutoplayPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder gets parentViewType so bindView can stretch row items to the display width.
        return new AutoplayPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.autoplay_poster;
    }

    /**
     * Makes the video-started event fire once per playback, on the first STATE_READY;
     * resetVideoView clears it so the next playback reports again.
     */
    private boolean isContentPlayed = false;
    /**
     * Duration in milliseconds, cached by getDuration once the player reports a positive value.
     */
    private int mDuration = 0;

    @Override
    public void bind(@NonNull AutoplayPosterHolder holder) {
        // Store a reference to the holder so we can cycle the carousel programatically with it
        this.epoxyHolder = holder;

        // Each bind looks the carousel list up through the main activity, so the holder's context
        // has to be that activity or the cast throws.
        RecyclerView recyclerView = ((FusionViliteMainActivity) holder.cardView.getContext()).getCarouselRecycelerView();
        // Any scroll of the carousel cancels this banner's pending cycle, so a user's swipe is not
        // followed by an automatic one. Each bind replaces this model's previous listener.
        if (recyclerView != null) {
            // Stop the auto cycling once the carousel is scrolled
            recyclerView.removeOnScrollListener(carouselScrollListener);
            carouselScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // The shared handler may be null, in which case there is no pending cycle to
                    // cancel.
                    if (OTTApplication.cyclingHandler != null) {
                        OTTApplication.cyclingHandler.removeCallbacks(cyclingRunnable);
                    }
                }
            };
            recyclerView.addOnScrollListener(carouselScrollListener);
        }


        // The poster uses the landscape placeholder both while loading and on error, so a failed
        // load leaves the placeholder rather than an empty image.
        RequestManager glideRequestManager = GlideRequestManagerProvider.forView(holder.cardView);
        Context context = holder.cardView.getContext().getApplicationContext();
        PosterImageLoader.load(data, context, glideRequestManager).placeholder(R.drawable.landscape_placeholder)
                .error(R.drawable.landscape_placeholder).transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mImageView);
        // A transition name unique to the position keeps shared-element transitions apart between
        // banners in the same list.
        holder.mImageView.setTransitionName("transition" + position);
        // A poster tap records the click source in MyRecoManager, takes sub-source details from a
        // DetailsFragment when one is current and blanks them otherwise, sends the content
        // analytics event, and finally hands the card to callBacks.onItemClicked.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyRecoManager recoManager = AnalyticsSourceFactory.withSource("AutoPlay Banner");
                // A null or blank carousel title is reported as an empty string.
                String idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                recoManager.setSourceDetailsForAnalytics(idAutoplayBannerChange);
                FusionViliteMainActivity activity = (FusionViliteMainActivity) view.getContext();

                Fragment frag = activity.getCurrentFragment();

                if (frag instanceof DetailsFragment) {
                    String subSourceDetailsTemp = ((DetailsFragment) frag).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsTemp);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                if (data != null
                        && data.getTarget() != null
                        && data.getTarget().getPageAttributes() != null) {
                    String contentTitleTemp = ContentTitleResolver.resolve(data);
                    String someTitle =contentTitleTemp != null &&CardTitleLength.get(data)  > 0 ? contentTitleTemp : "";
                    MyRecoManager.getInstance().setContentTitle(someTitle);
                    // ProContentChecker's result picks the analytics path: a card it does not flag
                    // whose template contains lsdk_pro goes through TitleBuilder, and every other
                    // card goes through CardAnalyticsTracker.
                    boolean isProCard = ProContentChecker.check(data, TvShowNameRecorder.apply(data, CardSourceResolver.apply(data, MyRecoManager.getInstance())));
                    if(!isProCard&&data.getTemplate().contains("lsdk_pro")){
                        TitleBuilder.build(data, new StringBuilder(), " - exampletv", MyRecoManager.getInstance());
                    } else {
                        CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }

                    // Live, live TV, EPG and channel types are all reported as CONTENT_TYPE_LIVE,
                    // so a channel card is sent as live; any other type is left to
                    // ContentTypeSetter.
                    String contentTypeTemp = ContentTypeResolver.resolve(data);
                    if (contentTypeTemp != null &&
                            (contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    ||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        contentTypeTemp = Constants.CONTENT_TYPE_LIVE;
                        MyRecoManager.getInstance().setContentType(contentTypeTemp);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }
                    String seriesSeason = ContentModelResolver.resolve(data);
                    String seriesSeasonId = ContentTagResolver.resolve(data);
                    MyRecoManager contentType = ContentModelRecorder.resolve(seriesSeason);

                    AnalyticsEventSender.send(data, contentType, seriesSeasonId, "no");
                }
                // The carousel title is recorded only when the page's content type does not
                // contain episode; the player tap below records it for every card.
                if (data != null &&
                        data.getTarget() != null &&
                        data.getTarget().getPageAttributes() != null &&
                        ContentTypeResolver.resolve(data) !=null &&
                        !data.getTarget().getPageAttributes().getContentType().contains("episode")){
                    idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                    MyRecoManager.getInstance().setCarouselTitle(idAutoplayBannerChange);
                }
                callBacks.onItemClicked("", data, position);
            }
        });
        // Tapping the playing video first releases the player through resetVideoView, so the
        // banner stops and the stop event is sent before navigation, then the same click analytics
        // as for the poster are recorded.
        holder.item_video_exoplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetVideoView("playeronclick");
                MyRecoManager.getInstance().setSourceForAnalytics("AutoPlay Banner");
                String idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                MyRecoManager.getInstance().setSourceDetailsForAnalytics(idAutoplayBannerChange);

                FusionViliteMainActivity activity = (FusionViliteMainActivity) view.getContext();

                Fragment frag = activity.getCurrentFragment();

                if (frag instanceof DetailsFragment) {
                    String subSourceDetailsTemp = ((DetailsFragment) frag).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsTemp);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);

                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                MyRecoManager.getInstance().setCarouselTitle(idAutoplayBannerChange);
                if (data != null
                        && data.getTarget() != null
                        && data.getTarget().getPageAttributes() != null) {
                    TvShowNameRecorder.apply(data, CardSourceResolver.apply(data, MyRecoManager.getInstance())).setContentGenre(data.getTarget().getPageAttributes().getGenre());
                    MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                    // Here the lsdk_pro template alone picks TitleBuilder, with no pro-content
                    // check; an empty or null template counts as not pro.
                    boolean hasProArray=false;
                    if(!TextUtils.isEmpty(data.getTemplate())&&data.getTemplate().contains("lsdk_pro")){
                        hasProArray=true;
                    }
                    if (hasProArray) {
                        TitleBuilder.build(data, new StringBuilder(), " - exampletv", MyRecoManager.getInstance());
                    } else {
                        CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }
                    String contentTypeTemp = ContentTypeResolver.resolve(data);
                    if (contentTypeTemp != null &&
                            (contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    ||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)||contentTypeTemp.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        contentTypeTemp = Constants.CONTENT_TYPE_LIVE;
                        MyRecoManager.getInstance().setContentType(contentTypeTemp);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }
                    String seriesSeason = ContentModelResolver.resolve(data);
                    String seriesSeasonId = ContentTagResolver.resolve(data);
                    MyRecoManager contentType = ContentModelRecorder.resolve(seriesSeason);
                    AnalyticsEventSender.send(data, contentType, seriesSeasonId, "no");
                }
                callBacks.onItemClicked("", data, position);
            }
        });
        // The title and every badge are reset first so a recycled holder keeps nothing from an
        // earlier card; the markers below then turn on only what they name.
        holder.movieTextView.setVisibility(View.GONE);
        holder.emptyView.setVisibility(View.VISIBLE);
        holder.live_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        // Markers are read in order, so for badge markers the last free or premium one wins: badge
        // free followed by badge premium shows only premium. A free_episode badge is shown
        // alongside either.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String markerType = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                // A showtitle marker with value true shows the title only when the card has a
                // non-empty title; otherwise the empty spacer view stays visible.
                if (markerType.equalsIgnoreCase("showtitle") && value.equalsIgnoreCase("true")) {
                    if(data.getDisplay().getTitle() != null&&DisplayTitleLength.get(data)>0) {
                        TitleTextBinder.bind(data, holder.movieTextView);
                        holder.movieTextView.setVisibility(View.VISIBLE);
                        holder.emptyView.setVisibility(View.GONE);
                    }else {
                        holder.movieTextView.setVisibility(View.GONE);
                        holder.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (value.equalsIgnoreCase("free")) {
                        holder.free_badge.setVisibility(View.VISIBLE);
                        holder.premium_badge.setVisibility(View.GONE);
                    } else if (value.equalsIgnoreCase("premium")) {
                        holder.premium_badge.setVisibility(View.VISIBLE);
                        holder.free_badge.setVisibility(View.GONE);
                    }
                    if(value.equalsIgnoreCase("free_episode")){
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
        //Adding Partner Icon
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null&&!PartnerIconCheck.matches(data, "")) {
            // The partner icon is shown only when the card has an icon path that PartnerIconCheck
            // does not match against an empty string; otherwise it is hidden so a recycled holder
            // drops an old icon.
            holder.partnerIcon.setVisibility(View.VISIBLE);
            RequestManager glideReq = GlideRequestManagerProvider.forView(holder.cardView);
            Context context1 = holder.cardView.getContext().getApplicationContext();
            PartnerIconLoader.load(data, context1, glideReq)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(AutoplayPosterHolder holder) {

        // The attach flag is keyed by the card's target path, which tryPlayVideoContent checks
        // before building a player; attaching also makes this model the activity's current
        // autoplay model.
        String key = data.getTarget().getPath();
        ((FusionViliteMainActivity) holder.cardView.getContext()).setAutoplayPosterModel(this);
        OTTApplication.isAttachedToWindowHashmap.put(key, true);

        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(AutoplayPosterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Marking the path detached before resetting means a stream response arriving afterwards
        // fails the attach check in tryPlayVideoContent and only schedules a cycle.
        String key = data.getTarget().getPath();
        OTTApplication.isAttachedToWindowHashmap.put(key, false);
        resetVideoView("onViewDetachedFromWindow");
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, @NonNull AutoplayPosterHolder holder) {
        // Playback is attempted only when the banner is visible across its whole width; any
        // partial width, such as 99.5 percent, starts nothing here.
        if (percentVisibleWidth == 100f) {
            playLiveAutoplay("autoplayposter Visib");
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public void unbind(AutoplayPosterHolder holder) {
        //Unregister broadcast receiver
        if (localBroadCastReceiver != null) {
            // Uses videoSurfaceView's context; both the view field and the receiver are set only
            // once a playback attempt has reached view setup in tryPlayVideoContent.
            OTTApplication.getLocalBroadcastManager(videoSurfaceView.getContext()).unregisterReceiver(localBroadCastReceiver);
        }

        resetVideoView("onTabSwitch");
        // After the reset the player view is hidden so a rebound holder starts from the poster.
        updateSurfaceView(videoSurfaceView, false);
    }

    public void playLiveAutoplay(String source) {
        // Passing no URL makes tryPlayVideoContent fetch a fresh stream before it plays anything.
        tryPlayVideoContent(null, source + " : PLAY LIVE AUTOPLAY");
    }

    /**
     * Works in two passes. With an empty URL it starts the stream fetch and returns, and the
     * stream callback calls it again with a URL. That second pass checks the current fragment,
     * global player flags, visibility, attachment and login, scheduling a carousel cycle and
     * returning when any check fails, and otherwise builds, wires and prepares the player.
     */
    public void tryPlayVideoContent(String videoPlayerUrl, String navigatedFrom) {
        isdrm =false;
        // A fresh bundle per attempt drops DRM entries left by an earlier stream, and isdrm is
        // cleared for the same reason.
        mPlayerBundle = new Bundle();
        // Calls that arrive before the first bind have no holder and return at once.
        final AutoplayPosterHolder myViewHolder = (AutoplayPosterHolder) epoxyHolder;
        if (myViewHolder == null) return;
        if (TextUtils.isEmpty(videoPlayerUrl)) { // to get playerUrl
            getStreamUrl(myViewHolder.cardView.getContext(), data);
            return;
        }

        OttSDK ottSDK = APIUtils.getOTTSdkInstance(myViewHolder.cardView.getContext().getApplicationContext());

        Fragment fragment = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getSupportFragmentManager().findFragmentById(R.id.contentframe);

        // Autoplay runs only while the home or view-pager fragment occupies the content frame.
        if (!(fragment instanceof HomeFragment || fragment instanceof ViewPagerFragment)) {
            return;
        }

        // No banner playback while the full player is minimised or present.
        if (OTTApplication.minimizePlayer) return;
        if (OTTApplication.playerPresent) return;
        String key = data.getTarget().getPath();

        // Visibility is read for the banner key held in OTTApplication.visibleAutoplayBanner,
        // while attachment is read for this card's path; a missing map entry counts as false. An
        // existing player also lands here, so a repeated attempt never builds a second player.
        if (!(Boolean.TRUE.equals(OTTApplication.isViewVisibleCompletelyHashmap.get(OTTApplication.visibleAutoplayBanner))
                && videoPlayer == null
                && !OTTApplication.minimizePlayer
                && Boolean.TRUE.equals(OTTApplication.isAttachedToWindowHashmap.get(key)))) {
            cycleToNextContent(myViewHolder.cardView.getContext());
            return;
        }

        // A missing SDK or user, a logged user whose status is 0, or the fav flag all skip
        // playback and move the carousel on instead.
        if (ottSDK == null
                || ottSDK.getPreferenceManager().getLoggedUser() == null
                || ottSDK.getPreferenceManager().getLoggedUser().getStatus() == 0
                ||OTTApplication.fav) {
            cycleToNextContent(myViewHolder.cardView.getContext());
            return;
        }

        if (TextUtils.isEmpty(videoPlayerUrl))
        {
            getStreamUrl(myViewHolder.cardView.getContext(), data);
            return;
        }

        // A cycle is scheduled even when playback goes ahead. With the default 3000 ms, a player
        // still buffering after three seconds makes the runnable return without scrolling because
        // videoPlayer is set, and reaching STATE_READY cancels the run outright.
        cycleToNextContent(myViewHolder.cardView.getContext());

        mImageView = myViewHolder.mImageView;
        progressBar = myViewHolder.progressBar;
        mMuteButton = myViewHolder.mMuteButton;
        free_badge = myViewHolder.free_badge;
        free_episode_badge = myViewHolder.free_episode_badge;
        premium_badge = myViewHolder.premium_badge;
        videoSurfaceView = myViewHolder.item_video_exoplayer;
        partnerIcon = myViewHolder.partnerIcon;
        // Registered at this point so pause and resume broadcasts reach the banner only once it
        // holds views to act on.
        registerBroadcastReceiver(videoSurfaceView.getContext());

        CustomLog.e("autoplay_playback", "play content - navigatedfrom : " + navigatedFrom);
        CustomLog.e("autoplay_playback", "==================  : " + videoPlayer);
        {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(myViewHolder.cardView.getContext(), videoTrackSelectionFactory);
            // The application setting decides whether extension renderers are switched on.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = OTTApplication.getInstance().useExtensionRenderers()
                    ? (DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                    : (DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(myViewHolder.cardView.getContext())
                    .setExtensionRendererMode(extensionRendererMode);
            isDAIStream = false;
            daiAssetKey = "";
            String customSSAIUrl = "";
            if (streamResponseObject != null && streamResponseObject.getStreams() != null && streamResponseObject.getStreams().size() > 0) {
                int streamSize = streamResponseObject.getStreams().size();
                if (streamSize > 0) {
                    // The first stream's URL is the default, then the loop overrides it. A
                    // widevine entry wins and stops the loop; otherwise the last entry's URL
                    // stays. For streams hls A then akamai B the URL is B; for akamai B, widevine
                    // C, hls D it is C with C's license key. The final branch also takes entries
                    // whose URL or type is null.
                    mUrl = streamResponseObject.getStreams().get(0).getUrl() != null ? streamResponseObject.getStreams().get(0).getUrl() : customSSAIUrl;
                    for (int i = 0; i < streamSize; i++) {
                        if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null
                                && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("widevine")) {
                            CustomLog.e("Widevine", "DRM Stream");
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();
                            updateDrmLicense(streamResponseObject.getStreams().get(i).getStreamKeys().getLicenseKey());
                            break;
                        } else if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null
                                && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();
                        } else if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null
                                && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("dishaes")) {
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();

                            // For a dishaes entry, non-blank session id and token are kept trimmed
                            // for the data source factory; blank ones leave whatever values were
                            // already held.
                            Stream.StreamParams streamParams = streamResponseObject.getStreams().get(i).getParams();
                            if (streamParams != null && streamParams.getSessionid() != null && streamParams.getSessionid().trim().length() > 0)
                                mAesSession = streamParams.getSessionid().trim();
                            if (streamParams != null && streamParams.getToken() != null && streamParams.getToken().trim().length() > 0)
                                mAesToken = streamParams.getToken().trim();
                        } else {
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();
                        }
                    }
                }
                // DAI is decided from the first stream alone and needs both SSAI enabled and a
                // non-empty asset key.
                if (streamResponseObject.getStreams().get(0) != null && streamResponseObject.getStreams().get(0).getParams() != null && streamResponseObject.getStreams().get(0).getParams().getSsaiEnabled() != null && streamResponseObject.getStreams().get(0).getParams().getSsaiEnabled() && !TextUtils.isEmpty(streamResponseObject.getStreams().get(0).getParams().getDaiAssetKey())) {
                    isDAIStream = true;
                    daiAssetKey = streamResponseObject.getStreams().get(0).getParams().getDaiAssetKey();
                }
                if (streamResponseObject.getStreams().get(0) != null && streamResponseObject.getStreams().get(0).getStreamType() != null)
                    streamType = streamResponseObject.getStreams().get(0).getStreamType();
            }

            if (mPlayerBundle == null) {
                mPlayerBundle = new Bundle();
            }
            // The chosen URL is passed through the bundle; a null URL makes the read further down
            // return before any media is set.
            mPlayerBundle.putString("playerurl", mUrl);
            // License requests go through the application's HTTP data source factory without a
            // bandwidth meter, while media segments go through the AES-aware factory from
            // buildDataSourceFactory.
            DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(buildHttpDataSourceFactory(false, myViewHolder.cardView.getContext()));
            // The factory also resolves ad tags in media items through getAdsLoader, with the
            // player view as the ad overlay container.
            DefaultMediaSourceFactory defaultMediaSourceFactory =
                    new DefaultMediaSourceFactory(myViewHolder.cardView.getContext())
                            .setDataSourceFactory(buildDataSourceFactory(true))
                            .setDrmSessionManagerProvider(drmSessionManagerProvider)
                            .setLocalAdInsertionComponents(this::getAdsLoader, videoSurfaceView);

            if (isDAIStream) {
                // The server-side loader has to exist before the factory is configured with it; it
                // receives the player only after the player is built, further down.
                imaDaiAdsLoader = createAdsLoader(myViewHolder.cardView.getContext());
                defaultMediaSourceFactory.setServerSideAdInsertionMediaSourceFactory(new ImaServerSideAdInsertionMediaSource.Factory(imaDaiAdsLoader, defaultMediaSourceFactory));
            }

            videoPlayer = new ExoPlayer.Builder(myViewHolder.cardView.getContext(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(headers()))
                    .setMediaSourceFactory(defaultMediaSourceFactory)
                    .build();

            // Playback controls stay hidden, leaving the mute button as the only control on the
            // banner.
            videoSurfaceView.setUseController(false);

            // Any exception from analytics setup is swallowed and playback continues without
            // analytics.
            try {
                initAnalytics(videoSurfaceView.getContext(), videoPlayer, false);
            } catch (Exception ex) {
            }

            // The mute listener is attached to the same button for every new player, replacing the
            // earlier one.
            if (mMuteButton != null) {
                mMuteButton.setOnClickListener(this::toggleMute);
            }
            if (mMuteButton != null) {
                // The mute choice is kept globally in OTTApplication, so a new player starts at
                // the volume last chosen on any banner.
                if (OTTApplication.muteUnmutePartnerAutoPlayBannerContents) {
                    // sound on
                    mMuteButton.setImageResource(R.drawable.volume_icon);
                    videoPlayer.setVolume(1);
                } else {
                    // muted
                    mMuteButton.setImageResource(R.drawable.mute_icon);
                    videoPlayer.setVolume(0);
                }
            }
        }
    // The DAI loader is tied to the player only after the player exists.
    if (isDAIStream) {
      imaDaiAdsLoader.setPlayer(this.videoPlayer);
    }
        videoPlayer.addListener(new Player.Listener() {
            // Last values seen by this listener, replayed to the analytics interface from later
            // callbacks so it receives a consistent state.
            private int playBackState;
            private int reason;
            private boolean isPlayerReady = false;

            @Override
            public void onRenderedFirstFrame() {
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                playBackState = playbackState;
                CustomLog.e("VideoAnalytics", "onPlayerStateChanged playbackState " + playbackState);

                switch (playbackState) {
                    case Player.STATE_IDLE:
                        // Idle only hides the progress view; the poster and player views stay as
                        // they are.
                        if (progressBar != null) {
                            showProgress(false);
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video buffering.");
                        break;
                    case Player.STATE_READY:
                        CustomLog.e("DEBUG", "onPlayerStateChanged: Ready to play.");
                        if (mYuppPlayerExoAnalyticsInterface != null) {
                            mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlayerReady, reason);
                            mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                        }
                        isAutoPlay = "false";

                        if (progressBar != null) {
                            showProgress(false);
                        }
                        // stop cycling while the video plays
                        if (OTTApplication.cyclingHandler != null) {
                            OTTApplication.cyclingHandler.removeCallbacks(cyclingRunnable);
                        }
                        // On ready the player view is shown and addVideoView hides the poster,
                        // badges and partner icon; isContentPlayed makes the started event fire on
                        // the first ready state only, not after each rebuffer.
                        updateSurfaceView(videoSurfaceView, true);
                        if (!isContentPlayed) {
                            eventCTVideoStarted(myViewHolder.cardView.getContext());
                        }
                        isContentPlayed = true;
                        forbiddenAutoRetried = false;
                        addVideoView();
                        break;
                    case Player.STATE_ENDED:
                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video ended.");
                        // to show banner again
                        if (videoPlayer != null) {
                            if (mYuppPlayerExoAnalyticsInterface != null)
                                mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playbackState);
                        }

                        // Ending releases the player and brings the poster back; this path
                        // schedules no carousel cycle.
                        isAutoPlay = "true";
                        resetVideoView("STATE_ENDED");
                        break;
                }
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Falling behind the live window resets and refetches the stream, up to three
                // times over this model's life; the fourth such error takes the normal error
                // branch.
                if (isBehindLiveWindow(error) && behindLiveWindowAutoRetryCount < 3) {
                    behindLiveWindowAutoRetryCount++;
                    resetVideoView("onPlayerError1");
                    tryPlayVideoContent(null, "ERROR 1");
                } else {
                    resetVideoView("onPlayerError2");
                    if (error != null) {
                        try {
                            if (error.getCause() != null) {
                                String errorMessage = error.getCause().getMessage();
                                int responseCode = 0;
                                responseCode = ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode;
                                CustomLog.e("Player Error", errorMessage);
                                // A 403 status, or "403" in the message, triggers one fresh stream
                                // fetch until playback starts again. Other errors leave the poster
                                // and partner icon showing.
                                if ((responseCode == 403 || errorMessage.contains("403")) && !forbiddenAutoRetried) {
                                    forbiddenAutoRetried = true;
                                    tryPlayVideoContent(null, "ERROR 403");
                                } else {
                                    updateSurfaceView(videoSurfaceView, false);
                                    videoSurfaceView.setVisibility(View.INVISIBLE);
                                    mMuteButton.setVisibility(View.INVISIBLE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null&&!data.getDisplay().getPartnerIcon().equalsIgnoreCase("")) {
                                        partnerIcon.setVisibility(View.VISIBLE);
                                        Glide.with(partnerIcon.getContext().getApplicationContext())
                                                .load(APIUtils.getAbsoluteImagePath(partnerIcon.getContext().getApplicationContext(), data.getDisplay().getPartnerIcon()))
                                                .error(R.drawable.default_poster)
                                                .transition(DrawableTransitionOptions.withCrossFade())
                                                .into(partnerIcon);
                                    } else {
                                        partnerIcon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception err) {
                            CustomLog.e("Player Error ", err.getLocalizedMessage());
                        }
                    }
                }
            // The error is passed to the analytics interface whichever branch ran, including after
            // a retry has started.
            if (mYuppPlayerExoAnalyticsInterface != null)
                mYuppPlayerExoAnalyticsInterface.updateErrorCause(error);

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    if (videoPlayer != null && videoPlayer.getVideoFormat() != null) {
                        // Format bitrate is in bits per second and is reported as megabits times
                        // 1024: 2,500,000 gives 2.5 and then 2560, and an unknown bitrate of -1
                        // rounds to 0.
                        int bitrate = videoPlayer.getVideoFormat().bitrate;
                        float fbitRate = (float) bitrate / 1000000f;
                        int convertedvalue = Math.round(fbitRate * 1024);
                        if (mOttAnalytics != null) mOttAnalytics.setBitrate(convertedvalue);
                        if (mYuppPlayerExoAnalyticsInterface != null)
                            mYuppPlayerExoAnalyticsInterface.updateBitrate(convertedvalue);
                    }
                }
                if (mYuppPlayerExoAnalyticsInterface != null) {
                    mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlaying, playBackState);
                }
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean isPlayerReady, int reason) {
                // Stored so the STATE_READY branch can hand the latest play-when-ready flag and
                // reason to analytics.
                this.reason = reason;
                this.isPlayerReady = isPlayerReady;
                if (mYuppPlayerExoAnalyticsInterface != null) {
                    mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlayerReady, playBackState);
                    mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                }
                Player.Listener.super.onPlayWhenReadyChanged(isPlayerReady, reason);
            }

        });
        // The view receives the player before any media item is set.
        videoSurfaceView.setPlayer(videoPlayer);

        // A null URL, for example when the last stream considered had no URL, stops here; the
        // player built above stays in videoPlayer until resetVideoView runs.
        String playerurl = mPlayerBundle.getString("playerurl");
        if (playerurl == null) return;
        Uri[] uris = {Uri.parse(playerurl)};
        if (isDAIStream) {
            // The format starts as DASH and becomes HLS unless the stream type is dash or
            // widevine: hls, akamai or a null type give HLS, while dash and widevine give DASH.
            int format = C.TYPE_DASH;
            if ((streamType != null && streamType.equalsIgnoreCase("hls")) || streamType == null || (!streamType.equalsIgnoreCase("dash") && !streamType.equalsIgnoreCase("widevine"))) {
                format = C.TYPE_HLS;
            }
            ImaServerSideAdInsertionUriBuilder imaServerSideAdInsertionUriBuilder =
                    new ImaServerSideAdInsertionUriBuilder().setAssetKey(daiAssetKey).setFormat(format);

            MediaItem mediaItem = MediaItem.fromUri(imaServerSideAdInsertionUriBuilder.build());
            videoPlayer.setMediaItem(mediaItem);
            videoPlayer.setPlayWhenReady(true);
            videoPlayer.prepare();
        } else {
            // A license URL is in the bundle only when a widevine stream was chosen on this
            // attempt; that path builds a media item carrying its DRM settings.
            if (mPlayerBundle != null && mPlayerBundle.containsKey("drm_license_url")) {
                ArrayList<MediaItem> mediaItems = new ArrayList<>();
                mediaItems.add(createMediaItem(mPlayerBundle, uris[0]));
                videoPlayer.setMediaItems(mediaItems, false);
                if (videoPlayer != null) {
                    videoPlayer.prepare();
                }
            } else {
                // Without DRM the URL passed in is played, which from the stream callback is the
                // first stream's URL rather than mUrl; its inferred type picks the media source.
                MediaSource mediaSource = buildMediaSource(Uri.parse(videoPlayerUrl));
                videoPlayer.prepare(mediaSource, true, false);
                videoPlayer.setPlayWhenReady(true);
            }
        }
        ((Activity) videoSurfaceView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Any volume other than 0 counts as sound on and is muted; the choice is stored globally so
     * the next banner's player starts the same way.
     */
    private void toggleMute(View view) {
        if (videoPlayer.getVolume() == 0) {
            OTTApplication.muteUnmutePartnerAutoPlayBannerContents = true;
            mMuteButton.setImageResource(R.drawable.volume_icon);
            videoPlayer.setVolume(1);
        } else {
            OTTApplication.muteUnmutePartnerAutoPlayBannerContents = false;
            mMuteButton.setImageResource(R.drawable.mute_icon);
            videoPlayer.setVolume(0);
        }
    }

    /**
     * Puts the license URL, the Widevine scheme UUID and an empty key-request property list into
     * the bundle. The UUID from UiUtils replaces the C.WIDEVINE_UUID default when it parses; a
     * ParserException leaves the default.
     */
    private void updateDrmLicense(String drm_license_url) {
        isdrm=true;
        mPlayerBundle.putString("drm_license_url", drm_license_url);
        mPlayerBundle.putString("drm_scheme_uuid", C.WIDEVINE_UUID.toString());
        try {
            mPlayerBundle.putString("drm_scheme_uuid", UiUtils.getDrmUuid("widevine").toString());
        } catch (ParserException e) {
        }
        String[] headers = {};
        mPlayerBundle.putStringArray("drm_key_request_properties", headers);
        mPlayerBundle.putString("drm_license_url", drm_license_url);
    }

    /**
     * Builds an HTTP data source factory whose requests all carry sessionid and token headers with
     * the values set here.
     */
    public DataSource.Factory headers() {
        Map<String, String> headerPropertiesMap = new HashMap<>();
        String SESSIONID = "<SESSION_ID>";
        String TOKEN = "<TOKEN>";

        headerPropertiesMap.put("sessionid", SESSIONID);
        headerPropertiesMap.put("token", TOKEN);
        return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headerPropertiesMap);
    }


    /**
     * Builds a media item from the bundle's DRM settings, with a MIME type inferred from the URI,
     * so an .mpd URL becomes a DASH item. Key request properties are read as alternating name and
     * value entries, so name1, value1 gives one header and the empty array from updateDrmLicense
     * gives none. Without a scheme UUID the item has no DRM configuration.
     */
    private MediaItem createMediaItem(Bundle mPlayerBundle, Uri uri) {

        String drmLicenseUrl = mPlayerBundle.getString("drm_license_url");
        String[] keyRequestPropertiesArray =
                mPlayerBundle.getStringArray("drm_key_request_properties");
        UUID drmSchemeUuid =
                mPlayerBundle.containsKey("drm_scheme_uuid")
                        ? UUID.fromString(mPlayerBundle.getString("drm_scheme_uuid"))
                        : null;
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        MediaItem mediaItem;
        if (drmSchemeUuid == null) {
            mediaItem = new MediaItem.Builder().setUri(uri).setMimeType(mimeType).build();
        } else {
            MediaItem.DrmConfiguration.Builder drmConfiguration =
                    new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                            .setLicenseUri(Uri.parse(drmLicenseUrl));
            HashMap<String, String> drmKeyRequestProperties = new HashMap<>();
            if (keyRequestPropertiesArray != null) {
                for (int i = 0; i < keyRequestPropertiesArray.length; i += 2) {
                    drmKeyRequestProperties.put(
                            keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
            drmConfiguration.setLicenseRequestHeaders(drmKeyRequestProperties);
            mediaItem =
                    new MediaItem.Builder()
                            .setUri(uri)
                            .setMimeType(mimeType)
                            .setDrmConfiguration(drmConfiguration.build())
                            .build();
        }
        return mediaItem;
    }

    @Override
    public boolean isPlaying() {
        // Reports false when no player exists, so the banner counts as not playing once
        // resetVideoView has released it.
        if (videoPlayer != null)
        {
            return videoPlayer.isPlaying();
        }else{
            return false;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Position in milliseconds, narrowed to int; 0 when no player exists.
        if (videoPlayer != null) {
            return (int) videoPlayer.getCurrentPosition();
        }
        return  0;
    }

    /**
     * Caches the first positive duration. An unknown player duration is negative, clamps to 0 and
     * gives -1, as does having no player; for a 90-second clip the first call after the duration
     * is known caches and returns 90000.
     */
    public int getDuration() {
        if (mDuration <= 0) {
            if (videoPlayer != null) {
                mDuration = (int) Math.max(videoPlayer.getDuration(), 0);
            }
        }
        if (mDuration > 0) return mDuration;
        return -1;
    }

    @Override
    public int getCachedDuration() {
        return getDuration();
    }

    /**
     * Builds the server-side IMA loader with the player view as ad container, restores a saved
     * loader state when one is held, and routes its ad events to buildAdEventListener.
     */
    private ImaServerSideAdInsertionMediaSource.AdsLoader createAdsLoader(Context context) {
        ImaServerSideAdInsertionMediaSource.AdsLoader.Builder imaServerSideAdInsertionMediaSourceAdsLoaderBuilder =
                new ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(context, videoSurfaceView);
        if (imaDaiAdsLoaderState != null) {
            imaServerSideAdInsertionMediaSourceAdsLoaderBuilder.setAdsLoaderState(imaDaiAdsLoaderState);
        }
        return imaServerSideAdInsertionMediaSourceAdsLoaderBuilder.setAdEventListener(buildAdEventListener()).build();
    }

    /**
     * For DAI streams only the ad break start, end and all-completed events are used, to keep
     * isPlayingAd current.
     */
    public AdEvent.AdEventListener buildAdEventListener() {
        return event -> {
            AdEvent.AdEventType eventType = event.getType();
            if (eventType == AdEvent.AdEventType.AD_BREAK_STARTED) {
                isPlayingAd = true;
            } else if (eventType == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                isPlayingAd = false;
            } else if (eventType == AdEvent.AdEventType.AD_BREAK_ENDED) {
                isPlayingAd = false;
            }
        };
    }


    public AdEvent.AdEventListener imaAdEventListener;

    /**
     * Called by the media source factory for items that carry an ad configuration. The listener
     * and the loader are built once and reused, and each call binds the loader to the current
     * player, so after a reset the new player takes it over.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (imaAdEventListener == null) {
            imaAdEventListener = event -> {
                AdEvent.AdEventType eventType = event.getType();
                Ad ad = event.getAd();
                AdPodInfo adPodInfo;
                switch (eventType) {
                    case LOADED:
                        CustomLog.d("DEBUG " + TAG, "Ad Loaded" + " index: " + adType);
                        CustomLog.e("AdEvent ::", "LOADED : ");
                        isAdLoaded = true;
                        break;
                    case STARTED:
                        CustomLog.d("DEBUG " + TAG, "Ad Started");
                        // isPlayingAd is set and the ad start reported only when analytics exists;
                        // without it STARTED changes nothing.
                        if (mOttAnalytics != null) {
                            isPlayingAd = true;
                            if (ad != null) {
                                adPodInfo = ad.getAdPodInfo();
                                if (adPodInfo != null) {
                                    // Pod index -1 is a postroll, 0 a preroll, and any other
                                    // index, such as 2, a midroll.
                                    adType = (adPodInfo.getPodIndex() == -1)
                                            ? "postroll"
                                            : (adPodInfo.getPodIndex() == 0)
                                            ? "preroll"
                                            : "midroll";
                                    adPosition = (adPodInfo.getPodIndex() == -1)
                                            ? AdPosition.POSTROLL
                                            : (adPodInfo.getPodIndex() == 0)
                                            ? AdPosition.PREROLL
                                            : AdPosition.MIDROLL;
                                    AdEventLogger.log(new StringBuilder("STARTED : "), adType, "AdEvent ::");
                                }
                            }
                            // When the ad or its pod info is missing, adPosition keeps its
                            // previous value, which is null before the first labelled ad.
                            mOttAnalytics.handleAdStart(adPosition);
                        }
                        break;
                    case PAUSED:
                        CustomLog.d("DEBUG " + TAG, "Ad Paused");

                        AdEventLogger.log(new StringBuilder("PAUSED : "), adType, "AdEvent ::");
                        break;
                    case RESUMED:
                        CustomLog.d("DEBUG " + TAG, "Ad Resumed");
                        AdEventLogger.log(new StringBuilder("RESUMED : "), adType, "AdEvent ::");
                        // A resume is reported to analytics as another ad start with the stored
                        // position.
                        if (mOttAnalytics != null) mOttAnalytics.handleAdStart(adPosition);
                        break;
                    case COMPLETED:
                        CustomLog.d("DEBUG " + TAG, "Ad Ended");
                        AdEventLogger.log(new StringBuilder("COMPLETED : "), adType, "AdEvent ::");
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null) mOttAnalytics.handleAdEnd(adType);
                        break;
                    case SKIPPED:
                        CustomLog.d("DEBUG " + TAG, "Ad Skipped");
                        AdEventLogger.log(new StringBuilder("SKIPPED : "), adType, "AdEvent ::");
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null) mOttAnalytics.handleAdSkipped(adType);
                        break;
                    case TAPPED:
                        CustomLog.d("DEBUG " + TAG, "Ad TAPPED");
                        AdEventLogger.log(new StringBuilder("TAPPED : "), adType, "AdEvent ::");
                        break;
                    case ALL_ADS_COMPLETED:
                        CustomLog.d("DEBUG " + TAG, "All Ads completed");
                        isPlayingAd = false;
                        isAdLoaded = false;
                        AdEventLogger.log(new StringBuilder("ALL_ADS_COMPLETED : "), adType, "AdEvent ::");
                        break;
                    case AD_BREAK_FETCH_ERROR:
                        CustomLog.d("DEBUG " + TAG, "Ad Error");
                        AdEventLogger.log(new StringBuilder("AD_BREAK_FETCH_ERROR : "), adType, "AdEvent ::");
                        isPlayingAd = false;
                        isAdLoaded = false;
                        // error - AD_EVENT_AD_BREAK_FETCH_ERROR
                        if (mOttAnalytics != null) {
                            mOttAnalytics.handleAdEnd(adType);
                        }
                        break;
                }
            };
        }

        if (adsLoader == null) {
            adsLoader =
                    new ImaAdsLoader.Builder(videoSurfaceView.getContext())
                            .setAdEventListener(imaAdEventListener)
                            .setFocusSkipButtonWhenAvailable(true)
                            .build();
        }
        adsLoader.setPlayer(videoPlayer);
        return adsLoader;
    }

    /**
     * Both AES session and token must be non-blank to use the AES-aware factory; otherwise the
     * application's default factory is returned.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        if (mAesSession != null && mAesSession.trim().length() > 0 && mAesToken != null && mAesToken.trim().length() > 0)
            return OTTApplication.getInstance().buildDataSourceFactory(mAesSession, mAesToken);
        else
            return OTTApplication.getInstance().buildDataSourceFactory();
    }

    /**
     * Delegates to the application, passing the shared bandwidth meter only when one is asked for.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter, Context context) {
        return OTTApplication.getInstance().buildHttpDataSourceFactory(useBandwidthMeter ? ExoPlayerFragment.BANDWIDTH_METER : null);
    }

    /**
     * Picks the media source from the type inferred from the URI: an .m3u8 URL gives HLS, and a
     * URL with no recognised extension gives a progressive source. Any other type throws
     * IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri, "");
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(buildDataSourceFactory(false)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(buildDataSourceFactory(false)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(buildDataSourceFactory(true)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(buildDataSourceFactory(true)).createMediaSource(MediaItem.fromUri(uri));
            default: {
                throw new IllegalStateException("Unsupported type:" + type);
            }
        }
    }

    /**
     * Starts an asynchronous stream request for the card's target path; the callback stores the
     * response and calls tryPlayVideoContent with the first stream's URL. A null card or target
     * sends nothing and schedules no cycle.
     */
    private void getStreamUrl(Context context, Card data) {
        if (data != null && data.getTarget() != null) {
            String path = data.getTarget().getPath();

            MediaCatalogManager.MediaCatalogCallback<StreamResponse> callback = new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                @Override
                public void onSuccess(StreamResponse streamResponse) {
                    CustomLog.e("AUTOPLAY_POSTER_LOG", "onSuccess Stream response");
                    streamResponseObject = streamResponse;
                    if (streamResponse != null && streamResponse.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().getDataKey() != null) {
                        metaDataId = streamResponseObject.getAnalyticsInfo().getDataKey();
                    }

                    if (streamResponse != null) {
                        AnalyticsInfo analyticsInfo = streamResponse.getAnalyticsInfo();
                        if (analyticsInfo != null) {
                            // Blank or missing custom data is stored as "-1".
                            customData = analyticsInfo.getCustomData() != null && analyticsInfo.getCustomData().trim().length() > 0 ? analyticsInfo.getCustomData() : "-1";

                            String checkKey = analyticsInfo.getPackageType() != null ? analyticsInfo.getPackageType() : "";

                            // Package type regular or promo counts as subscribed; any other value,
                            // or none, as not subscribed.
                            if (checkKey.equalsIgnoreCase("regular") || checkKey.equalsIgnoreCase("promo"))

                            {
                                isSubscribed = "1";
                            } else {
                                isSubscribed = "0";
                            }
                        }
                    }

                    // The response and its analytics values are stored before this login check, so
                    // they stay current even when playback is skipped.
                    if (OttSDK.getInstance() == null
                            || OttSDK.getInstance().getPreferenceManager() == null
                            || CurrentUserHolder.get() == null
                    ) {
                        cycleToNextContent(context);
                        return;
                    }

                    // A response without a first-stream URL ends here with neither playback nor a
                    // scheduled cycle.
                    if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0 && !TextUtils.isEmpty(streamResponse.getStreams().get(0).getUrl())) {
                        mUrl = streamResponse.getStreams().get(0).getUrl();
                        tryPlayVideoContent(mUrl, "ON STREAM RESPONSE"); // to get fresh video content
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // A failed request moves the carousel on and logs the error against the stream
                    // endpoint path.
                    cycleToNextContent(context);
                    CustomLog.e("AUTOPLAY_POSTER_LOG", "onFailure Stream response");
                    NavigationUtils.logKibanaError(
                            "AutoPlayPosterModel",
                            "API",
                            "/service/api/v1/page/stream",
                            "NA",
                            "NA",
                            "NA",
                            ErrorFormatter.format(error, new StringBuilder(""))
                            ,
                            error.getMessage()
                            );

                }
            };

            MediaCatalogManager mediaCatalogManager = APIUtils.getmMediaManager(context);
            mediaCatalogManager.getStreamContent(path, "live_player", "", "", Boolean.FALSE, "", Boolean.FALSE, "", callback);
        }
    }


    /**
     * Gathers the card's fields for the video-started event, with language and category defaulting
     * to na, and starts a MOU tracker if none is running. The tab is this model's tab when set,
     * else the activity's selected bottom tab, and Home for any other context.
     */
    private void eventCTVideoStarted(Context context) {
        int contentPosition = position;
        String idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";

        String title = "";
        String language = "na";
        String partnerName = "";
        String programId = "";
        String genre = "";
        String contentType = "";
        String contentCategory = "na";
        String contentSubType = "";
        String programName = "";


        if (data != null) {
            String contentTitleTemp = data.getDisplay().getTitle();

            if (contentTitleTemp != null &&
                    DisplayTitleLength.get(data) > 0) {
                title = data.getDisplay().getTitle();
            }

            genre = data.getTarget().getPageAttributes().getGenre();
            language = data.getTarget().getPageAttributes().getLanguage();
            partnerName = data.getTarget().getPageAttributes().getNetworkName();
            programId = data.getTarget().getPageAttributes().getId();
            programName = data.getTarget().getPageAttributes().getTvShowName();
            if (data != null
                    && data.getTarget() != null
                    && data.getTarget().getPageAttributes() != null ) {
                contentType = ContentTypeResolver.resolve(data);
                // Live-like types are reported as CONTENT_TYPE_LIVE; other types send the page's
                // media content type.
                if (contentType != null &&
                        (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        ||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else {
                    contentType =  data.getTarget().getPageAttributes().getMediaContentType();
                }
                String contentCategoryTemp = ContentModelResolver.resolve(data);
                contentCategory = contentCategoryTemp ;
                String contentSubTypeTemp = ContentTagResolver.resolve(data);
                contentSubType = contentSubTypeTemp;
            }


        }
        String tabName = "Home";
        if (context instanceof FusionViliteMainActivity) {
            tabName = TextUtils.isEmpty(tab) ? ((FusionViliteMainActivity) context).bottomTabSelected : tab;
        }
        // A tracker still held from an earlier start is kept rather than replaced.
        if (mouTrackerAutoplay == null) {
            mouTrackerAutoplay = new MOUTrackerAutoplay(this);
            mouTrackerAutoplay.start();
        }
        MyRecoManager.getInstance().setPROMOTIONAL_VIEW("no");
        CleverTap.moviesEventVideoStarted(false,false,"no","","",
                "AutoPlay Banner",idAutoplayBannerChange,"",carouselPosition,contentPosition,programId,title,language,partnerName,
                contentCategory,contentSubType,contentType,genre,false,false,programName,0,tabName,"",
                "",false,"",false,
                "",false);

    }

    /**
     * Builds the same fields as the started event and reports them through the tracker's
     * stoppedAt, then drops the tracker; when no tracker is running nothing is sent.
     */
    private void eventCTVideoStopped(Context context) {
        int contentPosition = position;
        String idAutoplayBannerChange = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";

        String title = "";
        String language = "na";
        String partnerName = "";
        String programId = "";
        String genre = "";
        String contentType = "";
        String contentCategory = "na";
        String contentSubType = "";
        String programName = "";
        if (data != null) {
            String contentTitleTemp = data.getDisplay().getTitle();
            if ( contentTitleTemp  != null &&
                    DisplayTitleLength.get(data) > 0){

                title = data.getDisplay().getTitle();
            }

            genre = data.getTarget().getPageAttributes().getGenre();
            language = data.getTarget().getPageAttributes().getLanguage();
            partnerName = data.getTarget().getPageAttributes().getNetworkName();
            programId = data.getTarget().getPageAttributes().getId();
            programName = data.getTarget().getPageAttributes().getTvShowName();
            if (data != null
                    && data.getTarget() != null
                    && data.getTarget().getPageAttributes() != null ) {
                contentType = ContentTypeResolver.resolve(data);
                if (contentType != null &&
                        (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                ||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)||contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else {
                    contentType =  data.getTarget().getPageAttributes().getMediaContentType();
                }
                String contentCategoryTemp = ContentModelResolver.resolve(data);
                contentCategory = contentCategoryTemp ;
                String contentSubTypeTemp = ContentTagResolver.resolve(data);
                contentSubType = contentSubTypeTemp;
            }

        }
        String tabName = "Home";
        if (context instanceof FusionViliteMainActivity) {
            tabName = TextUtils.isEmpty(tab) ? ((FusionViliteMainActivity) context).bottomTabSelected : tab;
        }
        if (mouTrackerAutoplay != null) {
            mouTrackerAutoplay.stoppedAt("no",context,"","",
                    "AutoPlay Banner",idAutoplayBannerChange,"",carouselPosition,contentPosition,programId,title,language,partnerName,
                    contentCategory,contentSubType,contentType,genre,false,false,programName,0,tabName,"",
                    "",false,"",false,
                    "");
            mouTrackerAutoplay = null;
        }
    }

    /**
     * Called from detach, unbind, taps, broadcasts, errors and playback end. AES values and the
     * keep-screen-on flag are cleared every time, while the rest runs only when a player exists,
     * so a second call does nothing further. Any exception is swallowed.
     */
    public void resetVideoView(String s) {
        try {
            mAesToken = "";
            mAesSession = "";

            if (videoSurfaceView != null)
                ((Activity) videoSurfaceView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (videoPlayer != null) {
                // The stop event is sent while videoPlayer is still set, so this model's position
                // and duration still come from the live player during that call.
                if (videoSurfaceView != null)
                    eventCTVideoStopped(videoSurfaceView.getContext());
                isContentPlayed = false;
                videoPlayer.seekTo(0);
                videoPlayer.clearVideoSurface();
                videoPlayer.release();
                videoPlayer = null;
                CustomLog.e("autoplay_playback", " reset videoPlayer - null : " + s);
                updateSurfaceView(videoSurfaceView, false);
                videoSurfaceView.setVisibility(View.INVISIBLE);
                mMuteButton.setVisibility(View.INVISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null&&!data.getDisplay().getPartnerIcon().equalsIgnoreCase("")) {
                    partnerIcon.setVisibility(View.VISIBLE);
                    Glide.with(partnerIcon.getContext().getApplicationContext())
                            .load(APIUtils.getAbsoluteImagePath(partnerIcon.getContext().getApplicationContext(), data.getDisplay().getPartnerIcon()))
                            .error(R.drawable.default_poster)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(partnerIcon);
                } else {
                    partnerIcon.setVisibility(View.GONE);
                }

                // Analytics are released after the player, and mOttAnalytics becomes null, so the
                // next initAnalytics fetches the instance again.
                releaseAnalytics();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows or hides both the player view and its inner video surface. A SurfaceView is marked
     * secure, which keeps its content out of screenshots and off non-secure displays.
     */
    public void updateSurfaceView(PlayerView playerView, boolean visible) {
        if (playerView != null) {
            playerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (playerView.getVideoSurfaceView() instanceof SurfaceView)
                    ((SurfaceView) playerView.getVideoSurfaceView()).setSecure(true);
            }
        }
    }

    /**
     * Swaps the poster for the video on STATE_READY; it relies on the view fields copied in
     * tryPlayVideoContent.
     */
    private void addVideoView() {
        videoSurfaceView.requestFocus();
        videoSurfaceView.setVisibility(View.VISIBLE);
        mMuteButton.setVisibility(View.VISIBLE);
        videoSurfaceView.setAlpha(1);
        mImageView.setVisibility(View.GONE);
        free_badge.setVisibility(View.GONE);
        free_episode_badge.setVisibility(View.GONE);
        premium_badge.setVisibility(View.GONE);
        partnerIcon.setVisibility(View.GONE);
    }

    public void showProgress(boolean show) {
        if (progressBar != null) progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

        // A null progress view fails this type check, so no animation call is made when none is
        // held.
        if (progressBar instanceof LineSpinFadeLoaderView) {
            if (show) {
                progressBar.startAnimation();
            } else {
                progressBar.stopAnimation();
            }
        }
    }

    /**
     * Walks the whole cause chain, so a BehindLiveWindowException wrapped at any depth counts.
     */
    private boolean isBehindLiveWindow(PlaybackException e) {
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pause broadcasts stop the banner; resume broadcasts restart it through a fresh stream fetch,
     * but only while the player view field is set.
     */
    private void registerBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.PAUSE_BROADCAST);
        intentFilter.addAction(Constants.RESUME_BROADCAST);
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) return;
                if (intent.getAction().equalsIgnoreCase(Constants.PAUSE_BROADCAST)) {
                    resetVideoView("PAUSE_BROADCAST");
                } else if (videoSurfaceView != null && intent.getAction().equalsIgnoreCase(Constants.RESUME_BROADCAST)) {
                    tryPlayVideoContent(null, "RESUME_BROADCAST");
                }

            }
        };
        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, intentFilter);
    }

    /**
     * Reads the auto-scroll time from the configuration, falling back to 3000 ms when the
     * configuration or the value is missing, so a configured 5000 waits five seconds. Removing
     * before posting leaves at most one pending run of this model's runnable.
     */
    private void cycleToNextContent(Context context) {
        Configs configs = null;
        try {
            configs = APIUtils.getUtilPreferenceManager(context) != null ? APIUtils.getUtilPreferenceManager(context).getConfigurationData().getConfigs() : null;
        } catch (Exception ex) {

        }
        AUTO_PLAY_WAIT_TIME = configs != null && configs.getBannersautoscrolltime() != null ? Integer.parseInt(configs.getBannersautoscrolltime()) : 3000;
        //Setting timer value and handler to cycle continuously to autoplay candidates
        if (OTTApplication.cyclingHandler != null) {
            OTTApplication.cyclingHandler.removeCallbacks(cyclingRunnable);
            OTTApplication.cyclingHandler.postDelayed(cyclingRunnable, AUTO_PLAY_WAIT_TIME);
        }
    }

    /**
     * Order matters here. The analytics client is set up with the session id, the previous player
     * interface is cleaned, tags are built, metadata is loaded, and only then is the shared player
     * interface bound to this player and a session created. An empty mUrl or null tags stop it
     * before any player interface is attached.
     */
    private void initAnalytics(Context context, ExoPlayer player, Boolean isTargetedFromList) {

        if (context != null && mOttAnalytics == null) {
            mOttAnalytics = YuppAnalytics.getInstance(context);
        }

        String analyticsSessionId = "";
        if (context != null && mOttAnalytics != null) {
            PreferenceManager preferenceManager;
            String sessionId = "";
            if (OttSDK.getInstance() != null
                    && OttSDK.getInstance().getPreferenceManager() != null
                    && (preferenceManager = OttSDK.getInstance().getPreferenceManager()).getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }
            try {
                mOttAnalytics.initClient(context, sessionId, ClientConfiguration.IS_PRODUCTION);
            } catch (Exception ex) {
            }
        }

        if (mOttAnalytics != null) {
            if (mUrl == null || mUrl.length() == 0 || mUrl.equalsIgnoreCase(""))
                return;


            if (mYuppPlayerExoAnalyticsInterface != null) {
                mYuppPlayerExoAnalyticsInterface.cleanup();
            }

            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (preferenceManager.getSessionId() != null)
                    analyticsSessionId = preferenceManager.getSessionId();
            }

            Map<String, String> createTagMap = createTags(context, metaDataId, navigationFrom, mUrl, customData, isSubscribed, "true");
            if (createTagMap == null) return;
            mOttAnalytics.initInternalAnalyticsMetaData(createTagMap, analyticsSessionId, ClientConfiguration.IS_PRODUCTION);
            YuppPlayerExoAnalyticsInterface.getInstance(context).cleanup();
            mYuppPlayerExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(context);
            mYuppPlayerExoAnalyticsInterface.intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), player);
            mOttAnalytics.createSession();

            mYuppPlayerExoAnalyticsInterface.attachPlayer(player);

        }
    }

    private String getPdnName(Context context, PreferenceManager preferenceManager) {
        preferenceManager.getTenantCode();
        if (UiUtils.getTenantBuildType(context) == TenantBuildType.VIMTV_LIVE)
            return "example-tenant";
        else
            return "test-example-tenant";
    }

    /**
     * Returns null only when the context is null. a2 carries click-source JSON from this model and
     * MyRecoManager; a1 carries customData parsed as a JSON object, with grouplist name, genre
     * code and language code added from the stream's page attributes.
     */
    private Map<String, String> createTags(Context context, String metadataId, String navigationFrom, String mediaUrl, String customData, String isSubscribed, String is_autoplay) {
        Map<String, String> videoData = new HashMap<>();
        String ipAddress = "-1";
        String country = "-1";
        String state = "-1";
        String city = "-1";

        if (context != null) {
            PreferenceManager preferenceManager = APIUtils.getOTTSdkInstance(context).getPreferenceManager();

            // Location fields stay -1 when IP info or a single value is missing or empty.
            if (preferenceManager.getIpInfo() != null) {
                ipAddress = preferenceManager.getIpInfo().getTrueIP() != null && preferenceManager.getIpInfo().getTrueIP().length() > 0 ? preferenceManager.getIpInfo().getTrueIP() : "-1";
                country = preferenceManager.getIpInfo().getCountry() != null && preferenceManager.getIpInfo().getCountry().length() > 0 ? preferenceManager.getIpInfo().getCountry() : "-1";
                city = preferenceManager.getIpInfo().getCity() != null && preferenceManager.getIpInfo().getCity().length() > 0 ? preferenceManager.getIpInfo().getCity() : "-1";
                state = preferenceManager.getIpInfo().getRegion() != null && preferenceManager.getIpInfo().getRegion().length() > 0 ? preferenceManager.getIpInfo().getRegion() : "-1";
            }


            JSONObject mapData = new JSONObject();
            try {
                mapData.put("originMedium", sourceForAnalytics);
                mapData.put("trackingId", !TextUtils.isEmpty(trackingId) ? trackingId : "-1");
                mapData.put("contentPath", data != null
                        && data.getTarget() != null
                        && !TextUtils.isEmpty(data.getTarget().getPath())
                        ? data.getTarget().getPath()
                        : "-1");
                mapData.put("contentPosition", position);
                mapData.put("originSource", !TextUtils.isEmpty(MyRecoManager.getInstance().getOriginSource()) ? MyRecoManager.getInstance().getOriginSource() : "-1");
                mapData.put("carouselPosition", carouselPosition);
                mapData.put("originName", carouselTitle != null && !carouselTitle.trim().isEmpty() ? carouselTitle : "-1");
                mapData.put("myRecoContentId", data != null
                        && data.getTarget() != null
                        && data.getTarget().getPageAttributes() != null
                        && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getId())
                        ? data.getTarget().getPageAttributes().getId()
                        : "-1");
                mapData.put("myRecoContentType", data != null
                        && data.getTarget() != null
                        && data.getTarget().getPageAttributes() != null
                        && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getContentType())
                        ? data.getTarget().getPageAttributes().getContentType()
                        : "-1");
                mapData.put("sourceTab",
                        ((FusionViliteMainActivity) context).bottomTabSelected
                );
            } catch (JSONException e) {
            }
            String mediaJson;
            try {
                // customData has to parse as a JSON object. With the default -1 or any other
                // non-object text the JSONException is rethrown unchecked, the catch around
                // initAnalytics absorbs it, and no analytics session starts.
                JSONObject mainObject = new JSONObject(customData);
                videoData.put("seasonNumber", mainObject.has("seasonNumber") ? mainObject.getString("seasonNumber") : "-1");
                videoData.put("subCategory", mainObject.has("subCategory") ? mainObject.getString("subCategory") : "-1");
                videoData.put("channelID", mainObject.has("channelId") ? mainObject.getString("channelId") : "-1");
                videoData.put("episodeNumber", mainObject.has("episodeNumber") ? mainObject.getString("episodeNumber") : "-1");
                videoData.put("partnerID", mainObject.has("networkId") ? mainObject.getString("networkId") : "-1");
                videoData.put("partnerName", mainObject.has("networkName") ? mainObject.getString("networkName") : "-1");
                videoData.put("contentType", !TextUtils.isEmpty(streamResponseObject.getPageAttributes().getContentType()) ? streamResponseObject.getPageAttributes().getContentType()
                        : "-1");
                videoData.put("programID", streamResponseObject.getAnalyticsInfo() != null ? streamResponseObject.getAnalyticsInfo().getId().toString() : "-1");
                videoData.put("dataType", streamResponseObject.getAnalyticsInfo() != null ? streamResponseObject.getAnalyticsInfo().getDataType().toString() : "-1");
                videoData.put("dataKey", streamResponseObject.getAnalyticsInfo() != null ? streamResponseObject.getAnalyticsInfo().getDataKey().toString() : "-1");
                videoData.put("channelName", mainObject.has("networkName") ? mainObject.getString("networkName") : "-1");
                if (streamResponseObject.getPageAttributes() != null) {
                    if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getTvShowName())) {
                        mainObject.put("grouplistName", streamResponseObject.getPageAttributes().getTvShowName());
                    } else {
                        mainObject.put("grouplistName", "-1");
                    }
                    if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getGenreCode())) {
                        mainObject.put("genreCode", streamResponseObject.getPageAttributes().getGenreCode());
                    } else {
                        mainObject.put("genreCode", "-1");
                    }
                    if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getLanguageCode())) {
                        mainObject.put("languageCode", streamResponseObject.getPageAttributes().getLanguageCode());
                    } else {
                        mainObject.put("languageCode", "-1");
                    }
                    if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().
                            getGenre())) {
                        videoData.put("genre", streamResponseObject.getPageAttributes().getGenre());
                    } else {
                        videoData.put("genre", "-1");
                    }
                    if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getLanguage())) {
                        videoData.put("language", streamResponseObject.getPageAttributes().getLanguage());
                    } else {
                        videoData.put("language", "-1");
                    }
                    mediaJson = mainObject.toString();
                } else {
                    // Without page attributes the raw customData text is sent as a1.
                    mediaJson = customData;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            videoData.put("metaDataID", metadataId);
            videoData.put("deviceID", Constants.DEVICE_ID.getValue());
            videoData.put("navigationFrom", navigationFrom);
            videoData.put("vendorID", preferenceManager.getTenantCode());
            // Subscription here is 1 when the logged user has at least one package, and 0
            // otherwise.
            videoData.put("isSubscribed", preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getPackages()!= null && preferenceManager.getLoggedUser().getPackages().size()> 0 ? "1" : "0");
            if (mediaJson != null) videoData.put("a1", mediaJson);
            videoData.put("a2", mapData.toString());
            videoData.put("boxID", preferenceManager.getDeviceUniqueId());
            if(preferenceManager.getLoggedUser() != null)
            {
                videoData.put("userID", ""+preferenceManager.getLoggedUser().getUserId());
            }else
            {
                videoData.put("userID","-1");

            }
            CustomLog.d("tenantcode", " " + getPdnName(context, preferenceManager));
            videoData.put("deviceType", "androidMobile");
            videoData.put("deviceClient", "Android Mobile");
            videoData.put("autoPlay", is_autoplay);
            if (data != null && data.getDisplay() != null && data.getDisplay().getTitle() != null) {
                videoData.put("programName", String.valueOf(data.getDisplay().getTitle()));
            }
            videoData.put("clientIP", ipAddress);
            videoData.put("productName", getPdnName(context, preferenceManager));
            // The query string is dropped before reporting, so a.m3u8?t=1 becomes a.m3u8; an empty
            // URL is reported as -1.
            String mediaUrl_tmp = mediaUrl;
            String[] mediaUrlArray = mediaUrl_tmp.split(Pattern.quote("?"));
             if(mediaUrlArray.length > 1){
                 mediaUrl_tmp = mediaUrlArray[0];
             }
            if(mediaUrl_tmp.equalsIgnoreCase("")){
                videoData.put("streamUrl", "-1");
            }else{
                videoData.put("streamUrl", mediaUrl_tmp);
            }
            videoData.put("adType", "-1");
            videoData.put("country", country);
            videoData.put("city", city);
            videoData.put("state", state);
            return videoData;
        }
        return null;
    }

    /**
     * Ends the play session as stopped by the user and releases the shared player interface before
     * dropping the analytics reference.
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
     * View references for one banner, filled in by bindView and read by bind and
     * tryPlayVideoContent.
     */
    public class AutoplayPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView mImageView;
        public PlayerView item_video_exoplayer;
        public View emptyView;
        public TextView movieTextView;
        public LineSpinFadeLoaderView progressBar;
        public ImageView mMuteButton;
        public ImageView live_badge;
        public ImageView free_badge;
        public ImageView free_episode_badge;
        public ImageView premium_badge;
        public ImageView partnerIcon;
        public int parentViewType;

        public AutoplayPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            ((FusionViliteMainActivity) itemView.getContext()).setAutoplayPosterModel(AutoplayPosterModel.this);
            item_video_exoplayer = itemView.findViewById(R.id.item_video_exoplayer);
            mImageView = itemView.findViewById(R.id.poster_image);
            emptyView = itemView.findViewById(R.id.emptyView);
            progressBar = itemView.findViewById(R.id.progressBar);
            mMuteButton = itemView.findViewById(R.id.muteButton);
            live_badge = itemView.findViewById(R.id.live_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            cardView = itemView.findViewById(R.id.poster_root);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            movieTextView = itemView.findViewById(R.id.roller_poster_title);
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            // Row items are stretched to the display width in pixels, so on a screen 1080 pixels
            // wide the card is 1080 pixels wide.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                Display display = ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                cardView.getLayoutParams().width = metrics.widthPixels;
            }
        }
    }
}
