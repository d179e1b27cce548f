/*
 * Drives a one-item RecyclerView carousel. The item shows a card's artwork and badges, then
 * auto-plays the card's stream in an ExoPlayer view laid over that artwork. Binding calls
 * getStreamUrl, which uses the card's cached live stream URL or asks the SDK media manager for
 * one; both paths end in tryPlayVideoContent. That method plays only when the hosting tab is the
 * visible one, and it builds the player with DRM, client-side and server-side ad loaders and
 * analytics. resetVideoView tears the player down and restores the artwork; with "notify" it also
 * swaps in a card queued by setCardData.
 */
package com.evberen.ott.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource;
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionUriBuilder;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.InterfaceMOUTracking;
import com.evberen.ott.interfaces.IonUpdateMediaUrl;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.MOUTrackerAutoplay;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.GenericExoplayerContainerView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getItemCount returns 1, so the adapter keeps the last bound holder in myViewHolder and its
 * position in holderPosition. Player, ad and analytics state live in the adapter's own fields, so
 * one adapter drives a single videoPlayer at a time, and tryPlayVideoContent builds one only while
 * that field is null.
 */
public class DaypartPlayerAdapter extends RecyclerView.Adapter<DaypartPlayerAdapter.ViewHolder> implements InterfaceMOUTracking {

    public static final String TAG = DaypartPlayerAdapter.class.getSimpleName();
    /**
     * Receives the resolved stream URL together with contentPosition after a successful stream
     * lookup in getStreamUrl.
     */
    private final IonUpdateMediaUrl ionUpdateMediaUrl;
    private Context context;
    private AdapterCallbacks callBacks;
    private Card cardData;
    /**
     * Holds the card and position queued by setCardData; they replace cardData and contentPosition
     * only in notifyData, which runs when resetVideoView is called with "notify".
     */
    private Card updatedCardData;
    private String carouselTitle;
    /**
     * Holds the current stream URL. It is set from the card's live stream URL or the stream
     * response, and tryPlayVideoContent picks it again from the full stream list before it goes to
     * the player and the analytics tags.
     */
    private String mUrl = "";
    /**
     * Hold the token and session id taken from a "dishaes" stream's params. When both are
     * non-blank, buildDataSourceFactory uses the keyed factory; resetVideoView clears both.
     */
    private String mAesToken = "";
    private String mAesSession = "";
    private int carouselPosition;
    private int contentPosition;
    private int updatedContentPosition;
    private int tabpos;
    private int subtabpos;
    /**
     * Holds the analytics data key from the stream response, sent as the metaDataID tag.
     */
    private String metaDataId = "";
    private String navigationFrom = "";
    /**
     * Set to "true" when playback ends and to "false" when the player becomes ready.
     */
    private String isAutoPlay = "false";
    private String trackingId;
    /**
     * Holds the arguments for one play attempt: "playerurl" and, for a widevine stream, the DRM
     * entries written by updateDrmLicense. It is recreated at the start of each
     * tryPlayVideoContent call.
     */
    private Bundle mPlayerBundle;
    /**
     * Holds the raw custom-data text from the stream's analytics info, or "-1" when that is blank;
     * createTags parses it as a JSON object into the a1 tag.
     */
    private String customData = "-1";
    /**
     * Set to "1" for "regular" or "promo" package types in the stream response, otherwise "0".
     */
    private String isSubscribed = "-1";
    private StreamResponse streamResponseObject;
    public String tab;
    /**
     * Counts resets caused by the player falling behind a live window; once it reaches 3, that
     * error takes the same path as any other error.
     */
    private int behindLiveWindowAutoRetryCount = 0;
    public ExoPlayer videoPlayer;
    public PlayerView exoplayerView;
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Remember which overlays the bind showed, so resetVideoView and the error path can restore
     * what addVideoView hid during playback.
     */
    public boolean isFreeBadgeVisible, isPremiumBadgeVisible, isPartnerIconVisible =
            false;
    /**
     * Holds the time of the last resume broadcast in elapsedRealtime milliseconds. The handler
     * belongs to the looper of the thread that constructs the adapter, and its messages with what
     * 111 are cleared when two resumes arrive within a second.
     */
    public long mLastScrollTime = 0L;
    public Handler handler = new Handler();
    /**
     * Makes sure the video-started event is sent once per player; resetVideoView clears it so the
     * next player sends a new one.
     */
    private boolean isContentPlayed = false;

    /** ExoPlayer Variable declaration IMA SDK. **/
    private AdsLoader adsLoader;
    /**
     * Holds the client-side IMA event listener, created on the first getAdsLoader call and reused
     * afterwards.
     */
    public AdEvent.AdEventListener imaAdEventListener;

    private YuppAnalytics mOttAnalytics;
    private YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private MOUTrackerAutoplay mouTrackerAutoplay;

    /**
     * Set on each play attempt from the first stream: isDAIStream becomes true when its params
     * enable server-side ad insertion and carry a non-empty asset key, which is then kept in
     * daiAssetKey.
     */
    public boolean isDAIStream = false;
    public String streamType = "";
    public String daiAssetKey = "";
    /**
     * Track ad playback: the server-side listener flips isPlayingAd at break start and end, and
     * the client-side listener also sets and clears isAdLoaded.
     */
    public boolean isPlayingAd = false, isAdLoaded = false;
    /**
     * Holds the server-side ad loader, created per DAI play attempt and given the player before
     * prepare.
     */
    private ImaServerSideAdInsertionMediaSource.AdsLoader imaDaiAdsLoader;
    private ImaServerSideAdInsertionMediaSource.AdsLoader.State imaDaiAdsLoaderState;

    /**
     * Hold the last ad's pod type: adType is a label ("preroll", "midroll", "postroll") and
     * adPosition the matching enum. They keep their values across ads until a STARTED event with
     * pod info replaces them.
     */
    private String adType = "";
    private AdPosition adPosition;
    /**
     * The holder reference and its position are shared by the player code, the reset path and taps
     * on the player view.
     */
    private ViewHolder myViewHolder;
    private int holderPosition;

    /**
     * Only stores the card, its carousel and tab coordinates and the callbacks; no stream request
     * or player starts until a holder is bound.
     */
    public DaypartPlayerAdapter(AdapterCallbacks callBacks, Context context, Card cardData, String trackingId, int carouselPosition, String carouselTitle, String tab, int contentPosition, IonUpdateMediaUrl ionUpdateMediaUrl, int tabpos, int subtabpos) {
        this.ionUpdateMediaUrl = ionUpdateMediaUrl;
        this.context = context;
        this.carouselPosition = carouselPosition;
        this.carouselTitle = carouselTitle;
        this.trackingId = trackingId;
        this.callBacks = callBacks;
        this.cardData = cardData;
        this.tab = tab;
        this.tabpos = tabpos;
        this.subtabpos = subtabpos;
        this.contentPosition = contentPosition;
    }
    /**
     * Creates a new PlayerView, adds it to the holder's container and reads the container's first
     * child back into exoplayerView. Taps on that view go through the same click handling as the
     * artwork. Nothing happens when no holder or container is bound, so exoplayerView keeps its
     * earlier value.
     */
    private void addExoplayerView() {
        PlayerView playerView = new PlayerView(context);
        if (myViewHolder != null && myViewHolder.videoSurfaceView != null) {
            myViewHolder.videoSurfaceView.addExoplayerView(playerView);
            exoplayerView = ((PlayerView) myViewHolder.videoSurfaceView.getChildAt(0));
            if(exoplayerView != null){
                exoplayerView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleOnClick(v, holderPosition);
                    }
                });
            }
            myViewHolder.videoSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates daypart_player_item; the ViewHolder constructor then widens the card to the screen
     * width.
     */
    @NonNull
    @Override
    public DaypartPlayerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.daypart_player_item, parent, false);
        return new DaypartPlayerAdapter.ViewHolder(v);
    }

    /**
     * Resets the badges, fills the title, badges, partner icon and background from the card, then
     * starts stream resolution. Any bind with a card can therefore lead to playback.
     */
    @Override
    public void onBindViewHolder(@NonNull DaypartPlayerAdapter.ViewHolder myViewHolder, @SuppressLint("RecyclerView") int position) {
        // All player and reset code works on this stored holder rather than on a holder passed in.
        this.myViewHolder = myViewHolder;
        // Badges start hidden, so a rebind with a card that has no markers shows none of them.
        myViewHolder.live_badge.setVisibility(View.GONE);
        myViewHolder.free_badge.setVisibility(View.GONE);
        myViewHolder.premium_badge.setVisibility(View.GONE);
        if (cardData != null) {
            if (!TextUtils.isEmpty(cardData.getDisplay().getTitle())) {
                myViewHolder.programTitle.setText(cardData.getDisplay().getTitle());
                myViewHolder.programTitle.setVisibility(View.VISIBLE);
            }

            // Walks each marker. "livebadge" shows the live badge; "badge" with value "free" or
            // "premium" shows that badge and hides the other, so the last matching marker decides
            // what is visible. Example: markers badge=free then badge=premium leave only premium
            // shown, but both visibility flags end true.
            if (cardData.getDisplay().getMarkers() != null && MarkerCounter.count(cardData) > 0) {

                for (int counter = 0; counter < MarkerCounter.count(cardData); counter++) {
                    String markerType =
                            MarkerAccessor.get(cardData, counter).getMarkerType();
                    String markerValue =
                            MarkerAccessor.get(cardData, counter).getValue();
                    if (markerType.equalsIgnoreCase("livebadge")) {
                        myViewHolder.live_badge.setVisibility(View.VISIBLE);
                    }
                    if (MarkerAccessor.get(cardData, counter).getMarkerType().equalsIgnoreCase("badge")) {
                        if (markerValue.equalsIgnoreCase("free")) {
                            myViewHolder.premium_badge.setVisibility(View.GONE);
                            myViewHolder.free_badge.setVisibility(View.VISIBLE);

                            isFreeBadgeVisible = true;
                        } else if (markerValue.equalsIgnoreCase("premium")) {
                            myViewHolder.premium_badge.setVisibility(View.VISIBLE);
                            myViewHolder.free_badge.setVisibility(View.GONE);

                            isPremiumBadgeVisible = true;
                        }
                    }

                    // This check runs inside the marker loop, so the partner icon is shown or
                    // hidden only when the card has at least one marker. Otherwise it keeps
                    // whatever visibility the view already had.
                    if (cardData != null && cardData.getDisplay() != null && !TextUtils.isEmpty(cardData.getDisplay().getPartnerIcon())) {
                        String imagePath = APIUtils.getAbsoluteImagePath(myViewHolder.partnerIcon.getContext().getApplicationContext(), cardData.getDisplay().getPartnerIcon());
                        myViewHolder.partnerIcon.setVisibility(View.VISIBLE);
                        isPartnerIconVisible = true;
                        Glide.with(myViewHolder.partnerIcon.getContext().getApplicationContext())
                                .load(imagePath).error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(myViewHolder.partnerIcon);
                    } else {
                        myViewHolder.partnerIcon.setVisibility(View.GONE);
                    }
                }
            }

            // A hover element keyed "bgImage", matched ignoring case, supplies the background
            // artwork; the default banner serves as placeholder and error image. If several
            // elements match, each load targets the same view.
            for (int counter = 0; counter < HoverElementCounter.count(cardData); counter++) {
                if (HoverElementAccessor.get(cardData, counter).getKey() != null && HoverElementAccessor.get(cardData, counter).getKey().equalsIgnoreCase("bgImage")) {
                    if (HoverElementAccessor.get(cardData, counter).getValue() != null) {
                        String imagePath = APIUtils.getAbsoluteImagePath(myViewHolder.roundedimag.getContext().getApplicationContext(), HoverElementAccessor.get(cardData, counter).getValue());
                        Glide.with(myViewHolder.roundedimag.getContext().getApplicationContext())
                                .asBitmap()
                                .load(imagePath)
                                .error(R.drawable.deafult_banner)
                                .placeholder(R.drawable.deafult_banner)
                                .into(myViewHolder.roundedimag);
                    }
                }
            }

            // Taps on the player view read holderPosition, while the artwork listener below
            // captures position directly.
            this.holderPosition = position;
            myViewHolder.roundedimag.setOnClickListener(v -> handleOnClick(v, position));
            // Stream resolution ends in tryPlayVideoContent, which decides whether playback
            // actually starts.
            getStreamUrl(cardData);
        }
    }

    /**
     * Records the tap's origin in the shared MyRecoManager (source, sub-source, positions, titles,
     * content type) and sends the click analytics. It then hands the card to
     * callBacks.onItemClicked with an empty first argument.
     */
    private void handleOnClick(View view, int position) {
        Fragment fragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
        // Search screens set the source to "Search"; any other current fragment sets "Carousel".
        if (fragment instanceof SearchFragmentNew || fragment instanceof SearchFragment) {
            MyRecoManager.getInstance().setSourceForAnalytics("Search");
        } else {
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
        }
        MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

        // The sub-source is taken from a details or grid fragment; any other fragment records an
        // empty sub-source.
        if (fragment instanceof DetailsFragment) {
            String subsource = ((DetailsFragment) fragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subsource);
        } else if (fragment instanceof GridFragment) {
            String preTabName = "";
            String subSource = ((GridFragment) fragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSource);
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        MyRecoManager.getInstance().setContentTitle(this.cardData.getTarget().getPageAttributes().getContentName());
        // A null or blank carousel title is recorded as an empty string.
        MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");

        if(cardData != null && cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null) {
            // When the card is not judged pro but its template contains "lsdk_pro", a title is
            // built with a fixed suffix; otherwise the standard card tracking runs.
            boolean isPro = ProContentChecker.isPro(cardData, TvShowNameRecorder.resolve(cardData, CardSourceResolver.resolve(cardData,MyRecoManager.getInstance())));
            if(!isPro && cardData.getTemplate().contains("lsdk_pro")) {
                MyRecoManager myRecoManager = MyRecoManager.getInstance();
                TitleBuilder.build(cardData, new StringBuilder(), " - exampletv", myRecoManager);
            }else{
                CardAnalyticsTracker.track(cardData, MyRecoManager.getInstance());
            }
            // Live, live TV, EPG and channel content types all count as live.
            boolean isLive = false;
            String itemContentType = ContentTypeResolver.resolve(cardData);
            if (itemContentType != null && (itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                    || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                    || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                    || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                isLive = true;
            }
            // The first branch that applies wins: the "trailer" label, then live, then the card's
            // own type through ContentTypeSetter.
            if (!TrailerChecker.isTrailer(cardData) && CardFlagChecker.check(cardData, "true")) {
                MyRecoManager.getInstance().setContentType("trailer");
            }
            else if (isLive) {
                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
            }
            else {
                ContentTypeSetter.set(cardData, MyRecoManager.getInstance());
            }
            // The resolved content id and tag feed the parent lookup and the click event, which is
            // sent with preTabName "no".
            String resolvedId = ContentModelResolver.resolve(cardData);
            String cardName = ContentTagResolver.resolve(cardData);
            String preTabName = "no";
            MyRecoManager parantId = null;
            parantId = ContentModelRecorder.resolve(resolvedId);
            AnalyticsEventSender.send(cardData, parantId, cardName, preTabName);
        }

        // Navigation is delegated to the owner after the analytics state above is set.
        callBacks.onItemClicked("", cardData, position);
    }

    /**
     * The carousel holds one item, the card passed in; notifyData rebinds that same slot with a
     * queued card.
     */
    @Override
    public int getItemCount() {
        //Return size to 1
        return 1;
    }

    /**
     * Finds the artwork, title, badges, progress bar, mute button and player container in the item
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView roundedimag;
        private TextView programTitle;
        private View cardView;
        private ProgressBar progressBar;
        private ImageView mMuteButton;
        public ImageView live_badge, premium_badge, free_badge;
        private ImageView partnerIcon;
        public GenericExoplayerContainerView videoSurfaceView;

        public ViewHolder(View itemView) {
            super(itemView);

            roundedimag =  itemView.findViewById(R.id.imageview_thumbnail_voditem);
            programTitle = itemView.findViewById(R.id.single_banner_title);
            cardView = itemView.findViewById(R.id.poster_root);
            // The item's context must be an Activity, or this cast fails.
            Display display = ((Activity)itemView.getContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Makes the card 50 pixels narrower than the screen; for example, a 1080 px wide
            // display gives a 1030 px card.
            cardView.getLayoutParams().width = outMetrics.widthPixels - 50;

            videoSurfaceView = itemView.findViewById(R.id.item_video_exoplayer);
            progressBar = itemView.findViewById(R.id.mProgressBar);
            mMuteButton = itemView.findViewById(R.id.mutebuttoniv);
            live_badge = itemView.findViewById(R.id.live_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
        }
    }

    /**
     * Collects the card's title, genre, language, network, id, show name and live channel details,
     * chooses the source tab, and sends the video-started event with source "AutoPlay Banner" and
     * template "daypart". It also creates the viewing-time tracker when none exists;
     * eventCTVideoStopped later uses and clears it.
     */
    private void eventCTVideoStarted(Context context) {
        int playListPosition = 0;
        int carouselPositionTemp = carouselPosition;
        playListPosition = contentPosition;

        String templateType = "daypart";
        String carouselTitleCT = "";
        if (carouselTitle != null && carouselTitle.trim().length() > 0) {
            carouselTitleCT = carouselTitle;
        }

        String vendorContentId = "";
        String title = "";
        String language = "na";
        String partnerName = "";
        String onNowChannelId = "na";
        String onNowLiveGroup = "";
        String itemContentType = "";
        String subGenre = "";
        boolean subscriberFlag = false;
        String episodeOrVideoName = "";
        String sourceTab = "Home";
        if (cardData != null) {
            // The title is used only when it is non-null and DisplayTitleLength reports it
            // non-empty; otherwise it is "".
            title = (cardData.getDisplay().getTitle() != null && DisplayTitleLength.length(cardData) > 0) ? cardData.getDisplay().getTitle() : "";
            subGenre = cardData.getTarget().getPageAttributes().getGenre();
            language = cardData.getTarget().getPageAttributes().getLanguage();
            partnerName = cardData.getTarget().getPageAttributes().getNetworkName();
            vendorContentId = cardData.getTarget().getPageAttributes().getId();
            episodeOrVideoName = cardData.getTarget().getPageAttributes().getTvShowName();
            if (cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null) {
                itemContentType =  ContentTypeResolver.resolve(cardData);
                // Every live-like type is reported as CONTENT_TYPE_LIVE; other content reports the
                // page's media content type, not the resolved type.
                if (itemContentType != null && (itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    itemContentType = Constants.CONTENT_TYPE_LIVE;
                }else{
                    itemContentType = cardData.getTarget().getPageAttributes().getMediaContentType();
                }
                onNowChannelId =  ContentModelResolver.resolve(cardData);
                onNowLiveGroup =  ContentTagResolver.resolve(cardData);
            }
        }

        if (context != null) {
            // A non-empty tab field wins; otherwise the activity's selected bottom tab is used,
            // which needs the context to be FusionViliteMainActivity. Without a context the source
            // is "Home".
            if (TextUtils.isEmpty(tab)) {
                String getCurrentTabName = ((FusionViliteMainActivity) context).bottomTabSelected;
                sourceTab = getCurrentTabName;
            } else {
                sourceTab = tab;
            }
        }else {
            sourceTab = "Home";
        }

        int completionPercentage = 0;
        boolean continueWatching = false;

        // The tracker is given this adapter, which implements InterfaceMOUTracking through
        // getCurrentPosition, getDuration, isPlaying and getCachedDuration.
        if (mouTrackerAutoplay == null)
            mouTrackerAutoplay = new MOUTrackerAutoplay(this);
        // The started event always reports zero completion, no continue-watching and no subscriber
        // flag.
        CleverTap.moviesEventVideoStarted(false, false, "", "", "",
                "AutoPlay Banner", carouselTitleCT, templateType, carouselPositionTemp,
                playListPosition, vendorContentId, title, language, partnerName, onNowChannelId, onNowLiveGroup,
                itemContentType, subGenre, subscriberFlag, continueWatching, episodeOrVideoName,
                completionPercentage, sourceTab, "", "", false, "", false, "", false);


    }


    /**
     * Stops playback and restores the artwork. It clears the AES keys and keep-screen-on, hides
     * the surface, sends the video-stopped event, rewinds and releases the player, restores the
     * remembered badges, hides the mute button and releases analytics. When from equals "notify"
     * (any case) it then applies the queued card and rebinds, whether or not a player existed; any
     * other value only labels the caller.
     */
    public void resetVideoView(String from) {
        mAesToken = "";
        mAesSession = "";
        if(exoplayerView != null)
            ((Activity) exoplayerView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (videoPlayer != null) {
            // The stopped event is sent while videoPlayer is still set, so the tracking methods
            // still see this session.
            updateSurfaceView(exoplayerView, false);
            eventCTVideoStopped(exoplayerView.getContext());
            // Cleared so the next player's ready state sends a new started event.
            isContentPlayed = false;
            // Exceptions from rewinding or releasing are swallowed, so the view restoration below
            // still runs.
            try {
                videoPlayer.seekTo(0);
                videoPlayer.clearVideoSurface();
                videoPlayer.release();
                videoPlayer = null;
            } catch (Exception e) {

            }
            // Premium is restored in preference to free, matching which badge the bind leaves
            // visible when both flags are set.
            if(isPremiumBadgeVisible){
                myViewHolder.premium_badge.setVisibility(View.VISIBLE);
            }
            else if(isFreeBadgeVisible){
                myViewHolder.free_badge.setVisibility(View.VISIBLE);
            }
            if(isPartnerIconVisible){
                myViewHolder.partnerIcon.setVisibility(View.VISIBLE);
            }
            exoplayerView.setVisibility(View.INVISIBLE);
            myViewHolder.mMuteButton.setVisibility(View.INVISIBLE);
            myViewHolder.roundedimag.setVisibility(View.VISIBLE);
            // Analytics are released after the view work, closing the session the player was
            // attached to.
            releaseAnalytics();
            if (from.equalsIgnoreCase("notify"))
                notifyData();
        } else if (from.equalsIgnoreCase("notify"))
            notifyData();
    }

    /**
     * Builds the same content details as eventCTVideoStarted and passes them to the tracker's
     * stoppedAt. It then drops the tracker, so the next start creates a new one.
     */
    private void eventCTVideoStopped(Context context) {
        int playListPosition = 0;
        int carouselPositionTemp = carouselPosition;
        playListPosition = contentPosition;

        String templateType = "daypart";
        String carouselTitleCT = "";
        if (carouselTitle != null && carouselTitle.trim().length() > 0) {
            carouselTitleCT = carouselTitle;
        }

        String vendorContentId = "";
        String title = "";
        String language = "na";
        String partnerName = "";
        String onNowChannelId = "na";
        String onNowLiveGroup = "";
        String itemContentType = "";
        String subGenre = "";
        boolean subscriberFlag = false;
        String episodeOrVideoName = "";
        String sourceTab = "Home";
        if (cardData != null) {
            title = (cardData.getDisplay().getTitle() != null && DisplayTitleLength.length(cardData) > 0) ? cardData.getDisplay().getTitle() : "";
            subGenre = cardData.getTarget().getPageAttributes().getGenre();
            language = cardData.getTarget().getPageAttributes().getLanguage();
            partnerName = cardData.getTarget().getPageAttributes().getNetworkName();
            vendorContentId = cardData.getTarget().getPageAttributes().getId();
            episodeOrVideoName = cardData.getTarget().getPageAttributes().getTvShowName();
            if (cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null) {
                itemContentType =  ContentTypeResolver.resolve(cardData);
                if (itemContentType != null && (itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                        || itemContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    itemContentType = Constants.CONTENT_TYPE_LIVE;
                }else{
                    itemContentType = cardData.getTarget().getPageAttributes().getMediaContentType();
                }
                onNowChannelId =  ContentModelResolver.resolve(cardData);
                onNowLiveGroup =  ContentTagResolver.resolve(cardData);
            }
        }

        if (context != null) {
            if (TextUtils.isEmpty(tab)) {
                String getCurrentTabName = ((FusionViliteMainActivity) context).bottomTabSelected;
                sourceTab = getCurrentTabName;
            } else {
                sourceTab = tab;
            }
        }else {
            sourceTab = "Home";
        }

        int completionPercentage = 0;
        boolean continueWatching = false;

        // With no tracker, nothing is sent; a second reset without a new start therefore reports
        // no extra stop.
        if (mouTrackerAutoplay != null) {

            mouTrackerAutoplay.stoppedAt("", context, "", "",
                    "AutoPlay Banner", carouselTitleCT, templateType, carouselPositionTemp, playListPosition,
                    vendorContentId, title, language, partnerName, onNowChannelId, onNowLiveGroup,
                    itemContentType, subGenre, subscriberFlag, continueWatching, episodeOrVideoName,
                    completionPercentage, sourceTab, "",
                    "", false, "", false, "");
            mouTrackerAutoplay = null;
        }

    }
    /**
     * Detaches the player view from the holder's container; the player itself is not released
     * here.
     */
    public void removePLayer(){
        if(myViewHolder != null && myViewHolder.videoSurfaceView != null){
            myViewHolder.videoSurfaceView.removeExoplayerView();
        }
    }

    /**
     * Queues a card and position without rebinding; they take effect on the next
     * resetVideoView("notify").
     */
    public void setCardData(Card cardData, int position) {
        this.updatedCardData = cardData;
        this.updatedContentPosition = position;
    }

    /**
     * Applies the queued card and position, then rebinds, which starts stream resolution again. If
     * nothing was queued, cardData becomes null and the rebind only hides the badges.
     */
    private void notifyData() {
        this.cardData = updatedCardData;
        this.contentPosition = updatedContentPosition;
        notifyDataSetChanged();
    }

    /**
     * Starts stream resolution again for the current card; nothing happens while there is no card.
     */
    public void callStreamonAttach(){
        if(cardData != null)
            getStreamUrl(cardData);
    }


    /**
     * Tries to play the current card. It returns unless the activity's content frame shows a home
     * or view-pager fragment whose tab is the visible one, and it resets any player when the tab
     * is not visible. A player is built only when none exists, minimizePlayer and fav are false,
     * this carousel is marked attached, and a logged-in user with non-zero status exists.
     */
    public void tryPlayVideoContent(String url, String from) {
        // The bundle is new for each attempt, so DRM entries from an earlier widevine stream
        // cannot reach a later non-DRM one.
        mPlayerBundle = new Bundle();
        // An empty url means no stream is known yet; getStreamUrl resolves one and calls back here
        // with it.
        if (TextUtils.isEmpty(url)) {
            getStreamUrl(cardData);
            return;
        }
        if (myViewHolder == null) {
            return;
        }

        OttSDK ottSDK = OttSDK.getInstance();

        Fragment currentFragment = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getSupportFragmentManager().findFragmentById(R.id.contentframe);

        if (!(currentFragment instanceof HomeFragment || currentFragment instanceof ViewPagerFragment)) {
            return;
        }

        // In a home fragment, the activity's selected fragment must have the same tag, ignoring
        // case, as the fragment tagged "HomeFragment" + tab. For example, tab "Movies" requires
        // the selected fragment's tag to equal the tag of "HomeFragmentMovies".
        if (currentFragment instanceof HomeFragment) {
            String tabTag = tab;
            Fragment toplayFragment = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).getSupportFragmentManager().findFragmentByTag("HomeFragment" + tabTag);
            if (((FusionViliteMainActivity) myViewHolder.cardView.getContext()).currentSelectedFragment == null || toplayFragment == null) {
                resetVideoView("tryplaycontent - not to play ; " + tab);
                return;
            }
            String tabTagName = ((FusionViliteMainActivity) myViewHolder.cardView.getContext()).currentSelectedFragment.getTag();
            String tabTagToplayName = toplayFragment.getTag();

            if(tabTagName == null || tabTagToplayName == null || !tabTagName.equalsIgnoreCase(tabTagToplayName)){
                resetVideoView("tryplaycontent - not to play ; " + tab);
                return;
            }
        } else if (currentFragment instanceof ViewPagerFragment) {
            // In a view pager, the bottom tab position must equal tabpos and, when the activity
            // reports a view-pager fragment, the sub-tab must equal subtabpos. Without a context,
            // the static isFragmentSelected flag decides.
            if (context !=null) {
                if (tabpos != ((FusionViliteMainActivity) context).getCurrentBottomTabPosition() || (((FusionViliteMainActivity) context).isViewPagerFragment && subtabpos!=((FusionViliteMainActivity) context).subTabSelectedPosition)) {
                    resetVideoView("tryplaycontent - not to play ; " + tab);
                    return;
                }
            } else {
                if (!FusionViliteMainActivity.isFragmentSelected) {
                    resetVideoView("tryplaycontent - not to play ; " + tab);
                    return;
                }
            }
        }


        // Attachment is tracked per carousel title plus tab. For example, title "Prime Time" and
        // tab "Home" look up "Prime TimeHome", and a missing entry counts as not attached.
        String key = carouselTitle + tab;

        if (videoPlayer == null && !OTTApplication.minimizePlayer && Boolean.TRUE.equals(OTTApplication.isDaypartAttachedToWindowHashmap.get(key)) && ottSDK != null && ottSDK.getPreferenceManager().getLoggedUser() != null && ottSDK.getPreferenceManager().getLoggedUser().getStatus().intValue() != 0 && !OTTApplication.fav) {
            // addExoplayerView runs first because the receiver registration and both ad loaders
            // read exoplayerView.
            addExoplayerView();
            registerBroadcastReceiver(exoplayerView.getContext());
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(myViewHolder.cardView.getContext(), videoTrackSelectionFactory);

            // Extension renderers are used only when the application enables them.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode = OTTApplication.getInstance().useExtensionRenderers()? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON: DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(myViewHolder.cardView.getContext())
                            .setExtensionRendererMode(extensionRendererMode);

            // The DAI state is reset on each attempt and set again only if the first stream
            // qualifies.
            isDAIStream = false;
            daiAssetKey = "";
            if (streamResponseObject != null && streamResponseObject.getStreams() != null && streamResponseObject.getStreams().size() > 0) {
                int len = streamResponseObject.getStreams().size();
                if (len > 0) {
                    // Starts from the first stream's URL and scans in order. A widevine stream
                    // with a URL is taken at once with its license key and ends the scan;
                    // otherwise each later stream overwrites the choice, and "dishaes" also
                    // supplies AES keys. Example: [hls A, widevine B, hls C] selects B; [hls A,
                    // dishaes D] selects D with its session and token.
                    mUrl = streamResponseObject.getStreams().get(0).getUrl() != null ? streamResponseObject.getStreams().get(0).getUrl() : "";
                    for (int i = 0; i < len; i++) {
                        if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("widevine")) {
                            CustomLog.e("Widevine", "DRM Stream");
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();
                            // updateDrmLicense writes into mPlayerBundle, which was created at the
                            // start of this method.
                            updateDrmLicense(streamResponseObject.getStreams().get(i).getStreamKeys().getLicenseKey());
                            break;
                        } else if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();//For akamai DRM stream//
                        } else if (streamResponseObject.getStreams().get(i).getUrl() != null && streamResponseObject.getStreams().get(i).getStreamType() != null && streamResponseObject.getStreams().get(i).getStreamType().equalsIgnoreCase("dishaes")) {
                            mUrl = streamResponseObject.getStreams().get(i).getUrl();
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
                // Server-side ad insertion is decided from the first stream alone: its params must
                // enable it and carry a non-empty asset key.
                if (streamResponseObject.getStreams().get(0) != null && streamResponseObject.getStreams().get(0).getParams() != null && streamResponseObject.getStreams().get(0).getParams().getSsaiEnabled() != null && streamResponseObject.getStreams().get(0).getParams().getSsaiEnabled() && !TextUtils.isEmpty(streamResponseObject.getStreams().get(0).getParams().getDaiAssetKey())) {
                    isDAIStream = true;
                    daiAssetKey = streamResponseObject.getStreams().get(0).getParams().getDaiAssetKey();
                }
                // The first stream's type also selects the DAI format below.
                if (streamResponseObject.getStreams().get(0) != null && streamResponseObject.getStreams().get(0).getStreamType() != null) {
                    streamType = streamResponseObject.getStreams().get(0).getStreamType();
                }
            }

            if(mPlayerBundle == null){
                mPlayerBundle =  new Bundle();
            }

            // The selected URL is stored in the bundle; the code below reads it back as
            // "playerurl".
            mPlayerBundle.putString("playerurl", mUrl);

            DefaultMediaSourceFactory mediaSourceFactory;
            // License requests go through an HTTP factory built without the bandwidth meter.
            DefaultDrmSessionManagerProvider defaultDrmSessionManagerProvider =
                    new DefaultDrmSessionManagerProvider();
            defaultDrmSessionManagerProvider.setDrmHttpDataSourceFactory(
                    buildHttpDataSourceFactory(false, myViewHolder.cardView.getContext()));
            // Media loads through the data source factory, which is keyed when AES values exist.
            // Media items with ad configuration get their loader from getAdsLoader, with ads drawn
            // over exoplayerView.
            mediaSourceFactory =
                    new DefaultMediaSourceFactory(myViewHolder.cardView.getContext())
                            .setDataSourceFactory(buildDataSourceFactory(true))
                            .setDrmSessionManagerProvider(defaultDrmSessionManagerProvider)
                            .setLocalAdInsertionComponents(adsConfiguration -> getAdsLoader(adsConfiguration),exoplayerView);

            // For DAI, the server-side ad source factory wraps the same default factory.
            if (isDAIStream) {
                imaDaiAdsLoader = createAdsLoader(myViewHolder.cardView.getContext());
                mediaSourceFactory.setServerSideAdInsertionMediaSourceFactory(
                        new ImaServerSideAdInsertionMediaSource.Factory(
                                imaDaiAdsLoader, mediaSourceFactory));
            }

            // The player uses the adaptive track selector and the renderer factory chosen above.
            videoPlayer = new ExoPlayer.Builder(myViewHolder.cardView.getContext(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(
                            new DefaultMediaSourceFactory(headers()))
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();
            // Controls are hidden so the banner shows bare video.
            exoplayerView.setUseController(false);

            // Analytics failures are swallowed so playback still starts.
            try {
                initAnalytics(videoPlayer, Boolean.FALSE);
            } catch (Exception e) {

            }

            // The toggle switches volume between 0 and 1 and stores the choice in the
            // application-wide muteUnmutePartnerAutoPlayBannerContents flag, which the next player
            // built here reads.
            if(myViewHolder.mMuteButton != null) {
                myViewHolder.mMuteButton.setOnClickListener(view -> {
                    if (videoPlayer.getVolume() == 0) {
                        OTTApplication.muteUnmutePartnerAutoPlayBannerContents = true;
                        myViewHolder.mMuteButton.setImageResource(R.drawable.volume_icon);
                        videoPlayer.setVolume(1);
                    } else {
                        OTTApplication.muteUnmutePartnerAutoPlayBannerContents = false;
                        myViewHolder.mMuteButton.setImageResource(R.drawable.mute_icon);
                        videoPlayer.setVolume(0);
                    }
                });
            }
            // A new player starts muted unless the stored flag is true.
            if(myViewHolder.mMuteButton != null) {
                if (OTTApplication.muteUnmutePartnerAutoPlayBannerContents) {
                    myViewHolder.mMuteButton.setImageResource(R.drawable.volume_icon);
                    videoPlayer.setVolume(1);
                } else {
                    myViewHolder.mMuteButton.setImageResource(R.drawable.mute_icon);
                    videoPlayer.setVolume(0);
                }
            }
            // The DAI loader needs the player before the stream is prepared.
            if (isDAIStream) {
                imaDaiAdsLoader.setPlayer(videoPlayer);
            }
            // Passes player callbacks to the analytics interface and the UI. It keeps the last
            // playback state and play-when-ready value because each analytics call needs both.
            videoPlayer.addListener(new Player.Listener() {
                private int playBackState;
                private int reason;
                private boolean isPlayerReady = false;
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    // The reason and flag are stored for the STATE_READY report, and the current
                    // state is sent alongside the new flag.
                    this.reason = reason;
                    this.isPlayerReady = playWhenReady;
                    if (mYuppExoAnalyticsInterface != null) {
                        mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(playWhenReady, this.playBackState);
                        mYuppExoAnalyticsInterface.onPlaybackStateChanged(this.playBackState);
                    }
                    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
                }
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    this.playBackState = playbackState;
                    CustomLog.e("VideoAnalytics", "onPlayerStateChanged playbackState " + playbackState);
                    switch (playbackState) {
                        case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                            CustomLog.d("DEBUG", "onPlayerStateChanged: " + "Video buffering.");
                            break;
                        // On end, analytics get the final state first; the player is then torn
                        // down with a label other than "notify", so the artwork returns without a
                        // rebind.
                        case com.google.android.exoplayer2.Player.STATE_ENDED:
                            CustomLog.d("DEBUG", "onPlayerStateChanged: " + "Video ended.");
                            if (videoPlayer != null && mYuppExoAnalyticsInterface != null) {
                                mYuppExoAnalyticsInterface.onPlaybackStateChanged(playbackState);
                            }
                            isAutoPlay = "true";
                            resetVideoView("STATE_ENDED");
                            break;
                        // Ready hides the spinner and shows the surface. The started event is sent
                        // once per player, and addVideoView swaps the artwork and badges for the
                        // video.
                        case Player.STATE_READY:
                            CustomLog.e("DEBUG", "onPlayerStateChanged: " + "Ready to play.");
                            if (mYuppExoAnalyticsInterface != null){
                                mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(isPlayerReady, reason);
                                mYuppExoAnalyticsInterface.onPlaybackStateChanged(this.playBackState);
                            }
                            isAutoPlay = "false";
                            if (myViewHolder.progressBar != null) {
                                myViewHolder.progressBar.setVisibility(View.GONE);
                            }
                            updateSurfaceView(exoplayerView, true);
                            if (!isContentPlayed) {
                                eventCTVideoStarted(myViewHolder.cardView.getContext());
                            }
                            isContentPlayed = true;
                            addVideoView();
                            break;
                        // Idle also hides the spinner, so a player that stops without an error
                        // leaves no spinner showing.
                        case com.google.android.exoplayer2.Player.STATE_IDLE:
                            if (myViewHolder.progressBar != null) {
                                myViewHolder.progressBar.setVisibility(View.GONE);
                            }
                            break;
                    }
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                }

                @Override
                public void onPlayerError(final PlaybackException error) {
                    updateSurfaceView(exoplayerView, false);
                    exoplayerView.setVisibility(View.INVISIBLE);
                    myViewHolder.mMuteButton.setVisibility(View.INVISIBLE);
                    myViewHolder.roundedimag.setVisibility(View.VISIBLE);
                    if (isBehindLiveWindow(error)  && behindLiveWindowAutoRetryCount < 3) {
                        behindLiveWindowAutoRetryCount++;
                        resetVideoView("onPlayerError1");
                    } else {
                        resetVideoView("onPlayerError2");
                        if(isPremiumBadgeVisible){
                            myViewHolder.premium_badge.setVisibility(View.VISIBLE);
                        }
                        else if(isFreeBadgeVisible){
                            myViewHolder.free_badge.setVisibility(View.VISIBLE);
                        }
                        if(isPartnerIconVisible){
                            myViewHolder.partnerIcon.setVisibility(View.VISIBLE);
                        }
                        // A cause that is not an invalid HTTP response code fails this cast and
                        // ends in the catch, which logs the exception message.
                        try {
                            if (error != null && error.getCause() != null) {
                                String errorMessage = error.getCause().getMessage();
                                int code = ((HttpDataSource.InvalidResponseCodeException) (error.getCause())).responseCode;
                                CustomLog.e("Player Error", errorMessage);
                                if (code == 403 || (errorMessage.contains("403"))) {
                                } else {
                                }
                            }
                        } catch (Exception exception) {
                            CustomLog.e("Player Error ", exception.getLocalizedMessage());
                        }
                    }
                    // The error reaches analytics on both branches.
                    if (mYuppExoAnalyticsInterface != null) {
                        mYuppExoAnalyticsInterface.updateErrorCause(error);
                    }
                }
                // This and the following overrides are empty, so those player events go unhandled.
                @Override
                public void onMetadata(Metadata metadata) {}
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
                @Override
                public void onPositionDiscontinuity(int reason) {}
                @Override
                public void onLoadingChanged(boolean isLoading) {
                }
                @Override
                public void onRepeatModeChanged(int repeatMode) {}
                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
                public void onSeekProcessed() {}

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Format bitrate is in bits per second, so dividing by 1,000,000 and
                    // multiplying by 1024 gives the reported figure. Example: 2,500,000 bps gives
                    // 2.5 × 1024 = 2560. An unknown bitrate of -1 rounds to 0.
                    if(isPlaying) {
                        if  (videoPlayer != null) {
                            if (videoPlayer.getVideoFormat() != null) {
                                float fBitRate = ((float) videoPlayer.getVideoFormat().bitrate / 1000000) * 1024;
                                int uBitRate = Math.round(fBitRate);
                                if (mOttAnalytics != null)
                                    mOttAnalytics.setBitrate(uBitRate);
                                if (mYuppExoAnalyticsInterface != null)
                                    mYuppExoAnalyticsInterface.updateBitrate(uBitRate);
                            }
                        }
                    }
                    // Playing-state changes are reported with the last stored playback state.
                    if (mYuppExoAnalyticsInterface != null)
                        mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(isPlaying, playBackState);
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                }
                @Override
                public void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events) {

                }
                @Override
                public void onTracksChanged(Tracks tracks) {}
                @Override
                public void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {}

                @Override
                public void onIsLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

                }

                @Override
                public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

                }

                @Override
                public void onAudioSessionIdChanged(int audioSessionId) {

                }

                @Override
                public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {

                }

                @Override
                public void onVolumeChanged(float volume) {

                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

                }

                @Override
                public void onDeviceVolumeChanged(int volume, boolean muted) {

                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {

                }

                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

                }

                @Override
                public void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands availableCommands) {

                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {

                }

                @Override
                public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

                }

                @Override
                public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

                }

                @Override
                public void onCues(List<Cue> cues) {

                }

                @Override
                public void onCues(CueGroup cueGroup) {

                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }
            });

            // When the bundle holds no URL, the method returns before attaching, and the built
            // player stays unprepared.
            String playerUrl = mPlayerBundle.getString("playerurl");
            if (playerUrl == null) {
                return;
            }
            final Uri parsedUri = Uri.parse(playerUrl);

            final Uri[] uris = new Uri[]{parsedUri};


            // The view is bound to the player before preparing, so the first frames have a
            // surface.
            exoplayerView.setPlayer(videoPlayer);


            // A DAI stream is identified by its asset key, not by mUrl. The format is HLS unless
            // the first stream's type is "dash" or "widevine"; for example, "widevine" yields
            // DASH.
            if (isDAIStream) {

                int format = C.CONTENT_TYPE_HLS;
                if (streamType != null  && streamType.equalsIgnoreCase("hls")) {
                    format = C.CONTENT_TYPE_HLS;
                }
                else if (streamType != null && (streamType.equalsIgnoreCase("dash") || streamType.equalsIgnoreCase("widevine"))) {
                    format = C.CONTENT_TYPE_DASH;
                }
                MediaItem mediaItem =
                        MediaItem.fromUri(
                                new ImaServerSideAdInsertionUriBuilder()
                                        .setAssetKey(daiAssetKey)
                                        .setFormat(format)
                                        .build());
                videoPlayer.setMediaItem(mediaItem);

                // Play-when-ready is set before prepare so playback starts as soon as the stream
                // is ready.
                videoPlayer.setPlayWhenReady(true);
                videoPlayer.prepare();
            }
            else {
                // A license URL in the bundle means a widevine stream was chosen. The media item
                // carries the DRM configuration, and resetPosition false keeps the player's
                // current position.
                if (mPlayerBundle != null && mPlayerBundle.containsKey("drm_license_url")) {

                    List<MediaItem> mediaItems = new ArrayList<>();
                    mediaItems.add(createMediaItem(mPlayerBundle, uris[0]));

                    videoPlayer.setMediaItems(mediaItems, /* resetPosition= */ false);
                    if (videoPlayer != null) {
                        videoPlayer.prepare();
                    }
                } else {
                    // Other streams are built from the url argument, using the source type
                    // inferred from it.
                    MediaSource mediaSources = buildMediaSource(Uri.parse(url));
                    videoPlayer.prepare(mediaSources, /* resetPosition= */ true, /* resetState= */ false);
                    videoPlayer.setPlayWhenReady(true);
                }
            }


            // Keeps the screen on during playback; resetVideoView clears the flag.
            Activity activity = (Activity)exoplayerView.getContext();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        }
    }

    /**
     * Shows the video in place of the artwork. It hides the free, premium and partner overlays and
     * shows the mute button; resetVideoView restores the remembered overlays.
     */
    private void addVideoView() {
        exoplayerView.requestFocus();
        exoplayerView.setVisibility(View.VISIBLE);
        myViewHolder.mMuteButton.setVisibility(View.VISIBLE);
        exoplayerView.setAlpha(1f);
        myViewHolder.roundedimag.setVisibility(View.GONE);
        myViewHolder.free_badge.setVisibility(View.GONE);
        myViewHolder.premium_badge.setVisibility(View.GONE);
        // The live badge is shown during playback whatever the card's markers say.
        myViewHolder.live_badge.setVisibility(View.VISIBLE);
        myViewHolder.partnerIcon.setVisibility(View.GONE);
    }

    /**
     * Returns a new DataSource factory.
     *
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Both AES values must be non-blank to get the keyed factory; for example, a token without
        // a session falls back to the plain factory.
        if (mAesSession != null && mAesSession.trim().length() > 0 && mAesToken != null && mAesToken.trim().length() > 0)
            return OTTApplication.getInstance().buildDataSourceFactory(mAesSession, mAesToken);
        else
            return OTTApplication.getInstance().buildDataSourceFactory();
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link ExoPlayerFragment#BANDWIDTH_METER} as a listener to the new
     *     DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter, Context context) {
        // The player fragment's shared bandwidth meter is attached only when requested; the DRM
        // path asks without it.
        return OTTApplication.getInstance().buildHttpDataSourceFactory(useBandwidthMeter ? ExoPlayerFragment.BANDWIDTH_METER : null);
    }

    /**
     * Chooses the source type Util.inferContentType reports for the URI: SmoothStreaming, DASH,
     * HLS or progressive, each read through buildDataSourceFactory. Any other type throws
     * IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {

        int type = Util.inferContentType(uri, "");
        MediaSource.Factory mediaSourceFactory;
        MediaSource mediaSource;
        switch (type) {
            case C.CONTENT_TYPE_SS:
                mediaSourceFactory =
                        new SsMediaSource.Factory(buildDataSourceFactory(false));
                mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));

                break;
            case C.CONTENT_TYPE_DASH:
                mediaSourceFactory =
                        new DashMediaSource.Factory(buildDataSourceFactory(false));

                mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));

                break;
            case C.CONTENT_TYPE_HLS:
                mediaSourceFactory =
                        new HlsMediaSource.Factory(buildDataSourceFactory(true));

                mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));

                break;
            case C.CONTENT_TYPE_OTHER:

                mediaSourceFactory =
                        new ProgressiveMediaSource.Factory(buildDataSourceFactory(true));

                mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));

                break;
            default: {
                throw new IllegalStateException("Unsupported type:" + type);
            }
        }
        return mediaSource;
    }

    /**
     * Puts the license URL and Widevine scheme UUID into mPlayerBundle. The UUID is ExoPlayer's
     * Widevine constant unless UiUtils resolves "widevine" to another; a ParserException keeps the
     * constant. The key-request array is empty, so createMediaItem adds no license headers.
     */
    private void updateDrmLicense(String licenseurl) {
        mPlayerBundle.putString("drm_license_url", licenseurl);
        mPlayerBundle.putString("drm_scheme_uuid", C.WIDEVINE_UUID.toString());
        try {
            UUID widevine = UiUtils.getDrmUuid("widevine");
            mPlayerBundle.putString("drm_scheme_uuid", widevine.toString());
        } catch (ParserException e) {

        }
        mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
        mPlayerBundle.putString("drm_license_url", licenseurl);
    }

    /**
     * Returns an HTTP data source factory that adds sessionid and token request headers to its
     * requests.
     */
    public DataSource.Factory headers() {

        Map<String, String> headerParams = new HashMap();
        headerParams.put("sessionid", "YOUR_SESSION_ID");
        headerParams.put("token", "YOUR_TOKEN");

        return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headerParams);

    }
    /**
     * Resolves a playable URL. A cached live stream URL on the card is played directly; otherwise
     * the target path is requested from the SDK media manager as "live_player". On success, the
     * analytics fields are filled, the first stream's URL is cached and reported, and playback is
     * attempted; failures are only logged.
     */
    private void getStreamUrl(Card cardData) {
        if (cardData != null && !TextUtils.isEmpty(cardData.getLiveStreamUrl())) {
            mUrl = cardData.getLiveStreamUrl();
            tryPlayVideoContent(cardData.getLiveStreamUrl(), "getStreamUrl");
            return;
        }

        if (cardData != null && cardData.getTarget() != null) {
            String playUrl = cardData.getTarget().getPath();
            if (OttSDK.getInstance() != null) {
                // The callback arrives later and writes to the cardData field as it is at that
                // moment, not to the card argument.
                OttSDK.getInstance().getMediaManager().getStreamContent(playUrl, "live_player", "", "", false, "", false, "", new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error e) {
                        CustomLog.e("DAYPART_LOG", "onFailure Stream response");
                        // The failure is logged with the stream endpoint path and the formatted
                        // SDK error.
                        NavigationUtils.logKibanaError("DaypartPlayerAdapter", "API", "/service/api/v1/page/stream", "NA", "NA", "NA", ErrorFormatter.format(e, new StringBuilder("")), e.getMessage());
                    }

                    @Override
                    public void onSuccess(com.evberen.ottsdk.model.stream.StreamResponse streamResponse) {
                        CustomLog.e("DAYPART_LOG", "onSuccess Stream response");
                        // The response is kept for stream selection in tryPlayVideoContent and for
                        // the tags in createTags.
                        streamResponseObject = streamResponse;
                        if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().getDataKey() != null) {
                            metaDataId = streamResponseObject.getAnalyticsInfo().getDataKey();
                        }
                        if (streamResponse != null) {
                            AnalyticsInfo analyticsInfo = streamResponse.getAnalyticsInfo();
                            if (analyticsInfo != null) {
                                // Blank custom data becomes "-1". Package types "regular" and
                                // "promo" count as subscribed; any other value, including a
                                // missing one, counts as not subscribed.
                                customData = (analyticsInfo.getCustomData() != null && analyticsInfo.getCustomData().trim().length() > 0) ? analyticsInfo.getCustomData() : "-1";
                                String packageType = (analyticsInfo.getPackageType() != null) ? analyticsInfo.getPackageType() : "";
                                if (packageType.equalsIgnoreCase("regular") || packageType.equalsIgnoreCase("promo")) {
                                    isSubscribed = "1";
                                } else {
                                    isSubscribed = "0";
                                }
                            }
                        }
                        // Without the SDK, its preferences or a current user, the analytics fields
                        // are kept but no playback is attempted.
                        if (OttSDK.getInstance() == null || OttSDK.getInstance().getPreferenceManager() == null || CurrentUserHolder.get() == null)
                            return;
                        if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0) {
                            // Only the first stream's URL is checked here; tryPlayVideoContent
                            // chooses again among all streams.
                            if (!TextUtils.isEmpty(streamResponse.getStreams().get(0).getUrl())) {
                                mUrl = streamResponse.getStreams().get(0).getUrl();
                                DaypartPlayerAdapter.this.cardData.setLiveStreamUrl(mUrl);
                                ionUpdateMediaUrl.setMediaLink(mUrl, contentPosition);
                                tryPlayVideoContent(mUrl, "ON STREAM RESPONSE");
                            }
                        }
                    }
                });
            }
        }
    }

    //initialize the analytics
    private void initAnalytics(ExoPlayer player, Boolean enableSubscriptionBadge) {
        String sessionIdVal = "";
        if (this.context != null && mOttAnalytics == null)
            mOttAnalytics = YuppAnalytics.getInstance(this.context);

        if (this.context != null && mOttAnalytics != null) {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager pref = OttSDK.getInstance().getPreferenceManager();
                if (pref.getSessionId() != null)
                    sessionIdVal = pref.getSessionId();
            }
            try {
                mOttAnalytics.initClient(this.context, sessionIdVal,  ClientConfiguration.IS_PRODUCTION);
            } catch (Exception e) {
            }
        }
        // A null or empty mUrl skips the whole session setup.
        if (mOttAnalytics != null && mUrl != null && (mUrl.length() != 0 && !mUrl.equalsIgnoreCase(""))) {
            if (mYuppExoAnalyticsInterface != null) {
                mYuppExoAnalyticsInterface.cleanup();
            }
            String sessionId = "";
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager pref = OttSDK.getInstance().getPreferenceManager();
                if (pref.getSessionId() != null)
                    sessionId = pref.getSessionId();
            }

            Map<String, String> metaData = createTags(metaDataId, navigationFrom, mUrl, customData, isSubscribed, "true");

            // createTags returns null only without a context; no session is started then.
            if (metaData == null) return;

            mOttAnalytics.initInternalAnalyticsMetaData(metaData, sessionId, ClientConfiguration.IS_PRODUCTION);

            YuppPlayerExoAnalyticsInterface.getInstance(context).cleanup();
            mYuppExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(context);
            mYuppExoAnalyticsInterface.intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), player);

            // The session is created before the player is attached, so the first player events
            // belong to it.
            mOttAnalytics.createSession();
            mYuppExoAnalyticsInterface.attachPlayer(player);
        }
    }

    /**
     * Reports a play ended by the user, then cleans up and releases the player analytics
     * interface. It drops the client so initAnalytics fetches it again.
     */
    private void releaseAnalytics() {
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEndedByUser();
        }
        if (mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.cleanup();
            mYuppExoAnalyticsInterface.releaseYuppExoAnalyticsInterface();
        }
        mOttAnalytics = null;
    }


    /**
     * Builds the flat string map sent to the analytics client. It includes location from the
     * stored IP info, content details from the stream response and the customData JSON (as a1),
     * and carousel origin details as a JSON string (a2). It also adds device and user ids, the
     * product name and the stream URL without its query. Missing values become "-1".
     */
    private Map<String, String> createTags(String metadataID, String navigationFrom, String streamUrl, String customData, String isSubscribed, String isAutoPlay) {
        String trueIP = "-1";
        String countryName = "-1";
        String cityName = "-1";
        String regionName = "-1";
        Map<String, String> tags = new HashMap<>();
        if (context == null)
            return null;
        PreferenceManager pref = APIUtils.getOTTSdkInstance(context).getPreferenceManager();

        // Each location field falls back to "-1" when it is null or empty.
        if (pref.getIpInfo() != null) {
            trueIP = (pref.getIpInfo().getTrueIP() != null && pref.getIpInfo().getTrueIP().length() > 0) ? pref.getIpInfo().getTrueIP() : "-1";
            countryName = (pref.getIpInfo().getCountry() != null && pref.getIpInfo().getCountry().length() > 0) ? pref.getIpInfo().getCountry() : "-1";
            cityName = (pref.getIpInfo().getCity() != null && pref.getIpInfo().getCity().length() > 0) ? pref.getIpInfo().getCity() : "-1";
            regionName = (pref.getIpInfo().getRegion() != null && pref.getIpInfo().getRegion().length() > 0) ? pref.getIpInfo().getRegion() : "-1";
        }

        // A JSONException while building a2 is ignored, keeping the keys put before it; sourceTab
        // needs the context to be FusionViliteMainActivity.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originMedium", "Carousel");
            jsonObject.put("trackingId", !TextUtils.isEmpty(trackingId) ? trackingId : "-1");
            jsonObject.put("contentPath", (cardData != null && cardData.getTarget() != null && !TextUtils.isEmpty(cardData.getTarget().getPath())) ? cardData.getTarget().getPath() : "-1");
            jsonObject.put("contentPosition", contentPosition);
            jsonObject.put("originSource", (!TextUtils.isEmpty(MyRecoManager.getInstance().getOriginSource())) ? MyRecoManager.getInstance().getOriginSource() : "-1");
            jsonObject.put("carouselPosition", carouselPosition);
            if (carouselTitle != null && !carouselTitle.trim().isEmpty())
                jsonObject.put("originName", carouselTitle);
            else
                jsonObject.put("originName", "-1");
            jsonObject.put("myRecoContentId", (cardData != null && cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(cardData.getTarget().getPageAttributes().getId())) ? cardData.getTarget().getPageAttributes().getId() : "-1");
            jsonObject.put("myRecoContentType", (cardData != null && cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(cardData.getTarget().getPageAttributes().getContentType())) ? cardData.getTarget().getPageAttributes().getContentType() : "-1");
            jsonObject.put("sourceTab", ((FusionViliteMainActivity) context).bottomTabSelected);
        } catch (JSONException e) {

        }
        String a1Value = null;
        try {
            // customData must be a JSON object text and streamResponseObject must be set; any
            // JSONException here is rethrown as a RuntimeException.
            JSONObject a1JO = new JSONObject(customData);
            tags.put("seasonNumber", a1JO.has("seasonNumber") ? a1JO.getString("seasonNumber") : "-1");
            tags.put("subCategory", a1JO.has("subCategory") ? a1JO.getString("subCategory") : "-1");
            // The JSON key "channelId" becomes channelID and "networkId" becomes partnerID, while
            // "networkName" fills both partnerName and channelName.
            tags.put("channelID", a1JO.has("channelId") ? a1JO.getString("channelId") : "-1");
            tags.put("episodeNumber", a1JO.has("episodeNumber") ? a1JO.getString("episodeNumber") : "-1");
            tags.put("partnerID", a1JO.has("networkId") ? a1JO.getString("networkId") : "-1");
            tags.put("partnerName", a1JO.has("networkName") ? a1JO.getString("networkName") : "-1");
            tags.put("contentType", (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getContentType())) ? streamResponseObject.getPageAttributes().getContentType() : "-1");
            tags.put("programID", streamResponseObject.getAnalyticsInfo() !=null ? streamResponseObject.getAnalyticsInfo().getId().toString() : "-1");
            tags.put("dataType", streamResponseObject.getAnalyticsInfo() !=null ? streamResponseObject.getAnalyticsInfo().getDataType().toString() : "-1");
            tags.put("dataKey", streamResponseObject.getAnalyticsInfo() !=null ? streamResponseObject.getAnalyticsInfo().getDataKey().toString() : "-1");
            tags.put("channelName", a1JO.has("networkName") ? a1JO.getString("networkName") : "-1");
            // With page attributes, grouplistName, genreCode and languageCode are added to the a1
            // JSON and genre and language go to the tags. Without them, a1 is the raw customData.
            if (streamResponseObject.getPageAttributes() !=null){
                if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getTvShowName())) {
                    a1JO.put("grouplistName",streamResponseObject.getPageAttributes().getTvShowName());

                } else {
                    a1JO.put("grouplistName","-1" );

                }
                if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getGenreCode())) {
                    a1JO.put("genreCode",streamResponseObject.getPageAttributes().getGenreCode());

                } else {
                    a1JO.put("genreCode","-1" );

                }
                if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getLanguageCode())) {
                    a1JO.put("languageCode",streamResponseObject.getPageAttributes().getLanguageCode());

                } else {
                    a1JO.put("languageCode","-1" );

                }
                if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getGenre())) {
                    tags.put("genre",streamResponseObject.getPageAttributes().getGenre());

                } else {
                    tags.put("genre","-1" );

                }
                if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getLanguage())) {
                    tags.put("language",streamResponseObject.getPageAttributes().getLanguage());

                } else {
                    tags.put("language","-1" );

                }

                a1Value = a1JO.toString();
            } else {
                a1Value = customData;
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        tags.put("metaDataID", metadataID);
        tags.put("deviceID", Constants.DEVICE_ID.getValue());
        tags.put("navigationFrom", navigationFrom);
        tags.put("vendorID", pref.getTenantCode());
        // This tag is "1" when the logged user has at least one package, otherwise "0".
        tags.put("isSubscribed", ((pref.getLoggedUser() != null) && (pref.getLoggedUser().getPackages() != null) && (pref.getLoggedUser().getPackages().size() > 0)) ? "1" : "0");
        if (a1Value != null)
            tags.put("a1", a1Value);
        tags.put("a2", jsonObject.toString());
        tags.put("boxID", pref.getDeviceUniqueId());

        if(pref.getLoggedUser() != null){
            tags.put("userID", "" + pref.getLoggedUser().getUserId());
        }else{
            tags.put("userID", "-1");
        }

        CustomLog.d("tenantcode", " " + getPdnName(pref));

        tags.put("deviceType", "androidMobile");
        tags.put("deviceClient", "Android Mobile");
        tags.put("autoPlay", isAutoPlay);

        if(cardData != null && cardData.getDisplay() != null && cardData.getDisplay().getTitle() != null)
            tags.put("programName", String.valueOf(cardData.getDisplay().getTitle()));

        tags.put("clientIP", trueIP);
        tags.put("productName", getPdnName(pref));
        // Pattern.quote is needed because split takes a regular expression and "?" is a quantifier
        // there. Example: "path/live.m3u8?t=1" is reported as "path/live.m3u8", a URL without "?"
        // is kept whole, and an empty one becomes "-1".
        String[] splitedUrl = streamUrl.split(Pattern.quote("?"));
        if (splitedUrl.length > 1) {
            streamUrl = splitedUrl[0];
        }
        if (streamUrl.equalsIgnoreCase("")) tags.put("streamUrl", "-1");
        else tags.put("streamUrl", streamUrl);
        // adType is always sent as "-1" here.
        tags.put("adType", "-1");
        tags.put("country", countryName);
        tags.put("city", cityName);
        tags.put("state", regionName);
        return tags;
    }

    /**
     * Returns one of two product names, chosen by whether the tenant build type is VIMTV_LIVE.
     */
    private String getPdnName(PreferenceManager pref) {
        String tenantCode = pref.getTenantCode();
        return UiUtils.getTenantBuildType(context) == TenantBuildType.VIMTV_LIVE ? "example-tenant" : "test-example-tenant";
    }

    /**
     * Walks the cause chain, so a BehindLiveWindowException wrapped at any depth counts; the
     * top-level exception itself is not tested.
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
     * Registers a local receiver for pause and resume broadcasts; it is registered each time
     * tryPlayVideoContent builds a player. Pause resets the player with a label other than
     * "notify"; resume only affects the scroll timing below.
     */
    private void registerBroadcastReceiver(Context context) {
        final IntentFilter filters = new IntentFilter();
        filters.addAction(Constants.PAUSE_BROADCAST);
        filters.addAction(Constants.RESUME_BROADCAST);
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                // Pause is handled before the exoplayerView null check, so it resets even without
                // a player view.
                if (intent.getAction().equalsIgnoreCase(Constants.PAUSE_BROADCAST)) {
                    resetVideoView("PAUSE_BROADCAST");
                } else if (exoplayerView == null) {
                    return;
                } else if (intent.getAction().equalsIgnoreCase(Constants.RESUME_BROADCAST)) {
                    // Two resume broadcasts less than 1000 ms apart remove pending handler
                    // messages with what 111; the time is recorded on each resume.
                    if (SystemClock.elapsedRealtime() - mLastScrollTime < 1000 && handler.hasMessages(111)) {
                        handler.removeMessages(111);
                    }
                    mLastScrollTime = SystemClock.elapsedRealtime();
                }
            }
        };

        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, filters);
    }

    /**
     * Removes the receiver currently stored in localBroadCastReceiver, if any.
     */
    public void unregisterBroadcastReceiver() {
        if (localBroadCastReceiver != null)
            OTTApplication.getLocalBroadcastManager(context).unregisterReceiver(localBroadCastReceiver);
    }

    /**
     * Shows or hides both the player view and its video surface. A SurfaceView is also marked
     * secure, which keeps its content out of screenshots and off non-secure displays.
     */
    public void updateSurfaceView(PlayerView playerView, boolean isVisible) {
        if (playerView != null) {
            playerView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            if (playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                if (playerView.getVideoSurfaceView() instanceof SurfaceView) {
                    ((SurfaceView) playerView.getVideoSurfaceView()).setSecure(true);
                }
            }
        }
    }

    // IMA SDK Code

    public AdEvent.AdEventListener buildAdEventListener() {
        // The server-side ad listener tracks only whether a break is playing: break start sets
        // isPlayingAd, and break end or all ads completed clears it.
        return adEvent -> {

            if (adEvent.getType() == AdEvent.AdEventType.AD_BREAK_STARTED) {
                isPlayingAd = true;
            } else if (adEvent.getType() == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                isPlayingAd = false;
            } else if (adEvent.getType() == AdEvent.AdEventType.AD_BREAK_ENDED) {
                isPlayingAd = false;
            }
        };
    }
    /**
     * Supplies the client-side IMA loader for media items with ad configuration. The listener and
     * loader are built once and reused, and the current player is bound on each call so a newly
     * built player gets the ads.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (imaAdEventListener == null) {
            imaAdEventListener = adEvent -> {
                AdEvent.AdEventType eventType = adEvent.getType();
                Ad ad = adEvent.getAd();
                switch (eventType) {
                    case LOADED:
                        CustomLog.d("DEBUG " + TAG, "Ad Loaded index: " + adType);

                        CustomLog.e("AdEvent ::", "LOADED : ");
                        isAdLoaded = true;
                        break;
                    case STARTED:

                        CustomLog.d("DEBUG " + TAG, "Ad Started");
                        // Ad start is recorded, and isPlayingAd set, only while an analytics
                        // client exists; without one, STARTED has no effect.
                        if (mOttAnalytics != null) {
                            isPlayingAd = true;
                            if (ad != null) {
                                AdPodInfo adPodInfo = ad.getAdPodInfo();
                                if (adPodInfo != null) {
                                    // Pod index -1 is treated as postroll, 0 as preroll and
                                    // anything else as midroll; for example, index 2 gives
                                    // "midroll" and MIDROLL.
                                    int index = adPodInfo.getPodIndex();

                                    adType = index == -1 ? "postroll" :
                                            index == 0 ? "preroll" :
                                                    "midroll";
                                    adPosition = index == -1 ? AdPosition.POSTROLL :
                                            index == 0 ? AdPosition.PREROLL :
                                                    AdPosition.MIDROLL;
                                    CustomLog.e("AdEvent ::", "STARTED : " + adType);
                                }
                            }
                            // Without ad or pod info, the previous adPosition is reported, which
                            // is null before any ad has started.
                            mOttAnalytics.handleAdStart(adPosition);
                        }
                        break;
                    case PAUSED:
                        CustomLog.d("DEBUG " + TAG, "Ad Paused");
                        CustomLog.e("AdEvent ::", "PAUSED : " + adType);
                        break;
                    // A resumed ad is reported to analytics as an ad start at the last known
                    // position.
                    case RESUMED:
                        CustomLog.d("DEBUG " + TAG, "Ad Resumed");
                        CustomLog.e("AdEvent ::", "RESUMED : " + adType);
                        if (mOttAnalytics != null)
                            mOttAnalytics.handleAdStart(adPosition);
                        break;
                    // Completion clears both ad flags and ends the ad in analytics under the last
                    // adType.
                    case COMPLETED:
                        CustomLog.d("DEBUG " + TAG, "Ad Ended");
                        CustomLog.e("AdEvent ::", "COMPLETED : " + adType);
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null)
                            mOttAnalytics.handleAdEnd(adType);
                        break;
                    case SKIPPED:
                        CustomLog.d("DEBUG " + TAG, "Ad Skipped");
                        CustomLog.e("AdEvent ::", "SKIPPED : " + adType);
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null)
                            mOttAnalytics.handleAdSkipped(adType);
                        break;
                    case TAPPED:
                        CustomLog.d("DEBUG " + TAG, "Ad TAPPED");
                        CustomLog.e("AdEvent ::", "TAPPED : " + adType);
                        break;
                    case ALL_ADS_COMPLETED:
                        CustomLog.d("DEBUG " + TAG, "All Ads completed");
                        isPlayingAd = false;
                        isAdLoaded = false;
                        CustomLog.e("AdEvent ::", "ALL_ADS_COMPLETED : " + adType);
                        break;
                    // A failed break fetch is closed the same way as a completed ad.
                    case AD_BREAK_FETCH_ERROR:
                        CustomLog.d("DEBUG " + TAG, "Ad Error");
                        CustomLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : " + adType);
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null)
                            mOttAnalytics.handleAdEnd(adType);
                }
            };
        }
        // The loader is built with the player view's context and focuses the skip button when one
        // is available.
        if (adsLoader == null) {
            // Initialize AdsLoader with the exoplayerView's context
            ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(exoplayerView.getContext());
            builder.setAdEventListener(imaAdEventListener);

            AdsLoader adsLoader = builder
                    .setFocusSkipButtonWhenAvailable(true)
                    .build();
            this.adsLoader = adsLoader;
        }
        // The player is bound on each call because tryPlayVideoContent builds a new player for
        // each session.
        adsLoader.setPlayer(videoPlayer);
        return adsLoader;
    }

    /**
     * Builds the server-side ad loader tied to exoplayerView, with the break-tracking listener;
     * any saved loader state is applied first.
     */
    private ImaServerSideAdInsertionMediaSource.AdsLoader createAdsLoader(Context context) {
        ImaServerSideAdInsertionMediaSource.AdsLoader.Builder loaderBuilder =
                new ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(
                        context, exoplayerView);
        if (imaDaiAdsLoaderState != null) {
            loaderBuilder.setAdsLoaderState(imaDaiAdsLoaderState);
        }
        return loaderBuilder.setAdEventListener(buildAdEventListener()).build();
    }

    /**
     * Returns the position in milliseconds narrowed to int, or 0 without a player.
     */
    @Override
    public int getCurrentPosition() {
        if (videoPlayer != null) {
            return (int) videoPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * The duration is cached once it is positive. A negative player duration such as C.TIME_UNSET
     * is clamped to 0 and left uncached, and -1 is returned while the duration is unknown.
     * Example: a 90,000 ms stream is cached and returned on later calls.
     */
    private int mDuration = 0;
    public int getDuration() {
        if (mDuration <= 0) {
            if (videoPlayer != null) {
                mDuration = (int) Math.max(videoPlayer.getDuration(), 0);
            }
        }
        return (mDuration > 0) ? mDuration : -1;
    }

    /**
     * Returns false without a player.
     */
    @Override
    public boolean isPlaying() {
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Returns the same cached value as getDuration.
     */
    @Override
    public int getCachedDuration() {
        return getDuration();
    }

    /**
     * Builds a media item from the bundle: the URI with the adaptive MIME type inferred from it
     * and, when a scheme UUID is present, a DRM configuration. That configuration has the license
     * URL and headers read from the key-request array as name/value pairs, for example
     * ["A","1","B","2"] gives A:1 and B:2. The array therefore needs an even length.
     */
    private MediaItem createMediaItem(Bundle args, Uri uri) {
        String drmLicenseUrl = args.getString("drm_license_url");
        String[] keyRequestPropertiesArray = args.getStringArray("drm_key_request_properties");
        UUID drmSchemeUuid = null;
        if (args.containsKey("drm_scheme_uuid")) {
            drmSchemeUuid = UUID.fromString(args.getString("drm_scheme_uuid"));
        }

        // For a URI that is not DASH, HLS or SmoothStreaming this yields null, leaving the MIME
        // type unset.
        String adaptiveMimeType =
                Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        MediaItem.Builder builder = new MediaItem.Builder().setUri(uri).setMimeType(adaptiveMimeType);

        if (drmSchemeUuid != null) {
            HashMap<String, String> keyRequestProperties = new HashMap<>();
            if (keyRequestPropertiesArray != null) {
                for (int i = 0; i < keyRequestPropertiesArray.length; i += 2) {
                    keyRequestProperties.put(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
            MediaItem.DrmConfiguration.Builder drmConfigurationBuilder =
                    new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                            .setLicenseUri(Uri.parse(drmLicenseUrl))
                            .setLicenseRequestHeaders(keyRequestProperties);
            MediaItem.DrmConfiguration drmConfiguration = drmConfigurationBuilder.build();

            MediaItem mediaItem = builder.setDrmConfiguration(drmConfiguration).build();

            return mediaItem.buildUpon().build();
        } else {
            MediaItem mediaItem = builder.build();

            return mediaItem.buildUpon().build();
        }
    }
}
