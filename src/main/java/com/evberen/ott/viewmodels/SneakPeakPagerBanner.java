/*
 * Shows a looping, swipeable banner of content cards and plays a short video preview for the
 * selected card before moving to the next one. The card list is padded at both ends so that a page
 * callback can jump from the edge copies to the real pages. On each page selection any player is
 * released, and then playVideoAndScroll schedules either playVideo after 1500 ms or an auto-scroll
 * after AUTO_PLAY_WAIT_TIME. STATE_READY cancels the scroll and STATE_ENDED restarts it. Static
 * OTTApplication flags stop two previews from starting together, and clicks record analytics
 * before the card goes to callBacks.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentModelResolver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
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
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.SneakPeakPagerAdapter;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.SneakPeakBroadcastInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.MOUTrackerSneakPeakBannerModel;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.GenericExoplayerContainerView;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@EpoxyModelClass
public class SneakPeakPagerBanner extends EpoxyModelWithHolder<SneakPeakPagerBanner.SneakPeakPagerViewHolder> {

    /**
     * Null whenever no preview is running. playVideo builds a new player for each preview, and
     * resetVideoView releases it and sets it back to null, so every use checks for null first.
     */
    public ExoPlayer videoPlayer;
    public AppCompatButton watch_btntxt;
    public AppCompatButton my_list;
    public Fragment currentFragment;
    /**
     * Set in bind only when the pager's context is the main activity. While it is null,
     * checkSameTabCondition returns false, so neither auto-scroll nor preview playback can act.
     */
    private Context pagerContext;
    /**
     * True once the current player has reached STATE_READY, so the video-started event fires a
     * single time per player. resetVideoView clears it.
     */
    private boolean isContentPlayed;
    /**
     * Cached duration in milliseconds. getDuration fills it from the player the first time a
     * positive value is available.
     */
    private int mDuration;
    /**
     * Created by the video-started event, then closed and cleared by the video-stopped event, so
     * at most one tracker is open at a time.
     */
    private MOUTrackerSneakPeakBannerModel mouTrackerSneakPeakBannerModel;

    /**
     * Public visibility flags read by resetVideoView when it restores the poster overlay.
     * isPartner_IconVisible, isWatchNowVisible, isMyBingeListVisible, isPremiumBadge2Visible and
     * isFreeBadge2Visible are read from this model. The other badges are read from the adapter's
     * flags of the same name.
     */
    public boolean isPremiumBadgeVisible = false;

    public boolean isWatchNowVisible = false;

    public boolean isMyBingeListVisible = false;

    public boolean isFreeBadgeVisible = false;

    public boolean isPartnerIconVisible=false;

    public boolean isPartner_IconVisible=false;

    public boolean isPremiumBadge2Visible = false;

    public boolean isFreeBadge2Visible = false;

    /**
     * Playback position in milliseconds, narrowed from the player's long to an int; 0 when no
     * preview player exists.
     */
    public int getCurrentPosition() {
        if (videoPlayer != null )
            return (int) videoPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Reads the duration from the player only while no positive value is cached. The player
     * reports a negative duration while it is unknown, so Math.max turns that into 0 and the
     * method answers -1. For a 30 s clip it returns 30000 once the duration is known, and that
     * cached value is returned on every later call.
     */
    public int getDuration() {
        if (mDuration <= 0) {
            if (videoPlayer != null)
                mDuration = (int) Math.max(videoPlayer.getDuration(), 0);
        }

        return mDuration > 0 ? mDuration : -1;
    }

    /**
     * Returns the same value as getDuration, including the cached first positive duration and -1
     * while unknown.
     */
    public int getCachedDuration() {
        return getDuration();
    }

    /**
     * Lets delayed work act only while this banner's tab is on screen. The activity's bottom tab
     * must equal tabPosition, and when the activity shows a view-pager fragment its selected sub
     * tab must also equal subTabPosition. Both autoScrollRunnable and playVideo call this right
     * before acting, so a timer that fires after the user has switched tabs does nothing.
     */
    public boolean checkSameTabCondition(){
        if(pagerContext != null && tabPosition==((FusionViliteMainActivity)pagerContext).getCurrentBottomTabPosition()){
            if(((FusionViliteMainActivity)pagerContext).isViewPagerFragment && subTabPosition!=((FusionViliteMainActivity)pagerContext).subTabSelectedPosition){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reports false, rather than failing, when no preview player exists.
     */
    public boolean isPlaying() {
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }
    /**
     * Epoxy attributes set by the builder of this model. rawData is expected to hold Card objects,
     * because getInfiniteFakeCardList casts every element after checking only the first.
     */
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Index of the selected page in the padded list from getInfiniteFakeCardList, not in rawData.
     * For rawData [A, B, C] the real card A sits at index 1.
     */
    public int currentItemPosition = 0;
    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;
    //analytics params
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int tabPosition;
    @EpoxyAttribute
    public int subTabPosition;
    @EpoxyAttribute
    public String tab;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int selectedPosition;
    @EpoxyAttribute
    public String trackingId;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * metaDataId and navigationFrom are passed to createTags when the preview player's analytics
     * session is set up.
     */
    public String metaDataId = "";
    public String navigationFrom = "";
    public String isAutoPlay = "false";
    /**
     * JSON of the card's metadata, or "-1" when the card has none. initAnalytics rewrites it for
     * each preview before passing it to createTags.
     */
    public String customData="-1";

    public String isSubscribed = "-1";

    /**
     * Listens for the pause and resume broadcasts. It is registered at the end of bind and
     * unregistered in unbind.
     */
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * The scroll timer and the preview timer use separate handlers so each can be cancelled alone.
     * removeCallbacksAndMessages(null) on one handler leaves the other handler's pending post in
     * place.
     */
    private Handler autoScrollHandler = new Handler();
    private Handler autoPlayVideoHandler = new Handler();
    private Runnable autoPlayVideoRunnable;
    /**
     * Advances the pager by one page. It is built in bind and set to null in unbind, after which
     * isAutoScroll posts nothing until the next bind.
     */
    private Runnable autoScrollRunnable;
    public YuppAnalytics mOttAnalytics;
    public YuppPlayerExoAnalyticsInterface mYuppPlayerExoAnalyticsInterface;
    public String mUrl = "";
    /**
     * Set by onVisibilityChanged once at least 15 percent of the banner's height is visible.
     * playVideo starts a preview only while it is true.
     */
    private boolean isPosterVisible100 = false;
    /**
     * These views are copied from the holder of the page being previewed each time playVideo
     * starts a player. resetVideoView and addVideoView then show and hide them.
     */
    private PlayerView videoSurfaceView;
    private ImageView mImageView;
    private ImageView free_badge,free_badge2;
    private ImageView free_episode_badge;
    private ImageView premium_badge,premium_badge2;
    private ImageView live_badge;
    private ProgressBar progressBar;
    private ImageView mMuteButton;
    private ImageView partnerIcon, partner_Icon;
    /**
     * Latest padded list built by getInfiniteFakeCardList; every call replaces it with a new list.
     */
    private List<Card> fakeCardList;
    public ViewPager2 gViewPager2;
    /**
     * Card of the selected page, set in onPageSelected. The click handlers, the analytics events
     * and createTags all read it. It stays null until a page has been selected.
     */
    public Card data = null;
    private SneakPeakPagerAdapter sneakPeakPagerAdapter;
    /**
     * Holder of the currently selected page, handed over by the adapter through
     * sneakPeakBroadcastInterface.initViewHolder. playVideo and handleClickListeners both work on
     * its views.
     */
    private SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder sneakPeakPagerAdapterHolder;

    private boolean MUTE_CONTENT_DEFAULT = true;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Loop-around callback built by onInfinitePageChangeCallback. It is kept so it can be
     * unregistered before a new one is added, or when the model is unbound.
     */
    private ViewPager2.OnPageChangeCallback infinitePageChangeCallback;

    /**
     * Counts restarts after behind-live-window errors; onPlayerError allows three. Neither retry
     * counter is reset in this class, so the three attempts are shared by every preview this model
     * plays.
     */
    private int behindLiveWindowAutoRetryCount = 0;

    /** Counts restarts after HTTP 403 errors; onPlayerError caps it at 3. */
    private int forbiddenAutoRetryCount = 0;

    /**
     * Container of the current preview's PlayerView. It is hidden when the banner scrolls mostly
     * out of view and emptied in unbind.
     */
    private GenericExoplayerContainerView exoplayerContainerView;

    private SneakPeakPagerViewHolder sneakPeakPagerViewHolder;

    private SneakPeakBroadcastInterface sneakPeakBroadcastInterface;
    /**
     * Delay in milliseconds before auto-scroll moves to the next page. bind replaces the 3000
     * default with the configured banner scroll time when the app configuration provides one.
     */
    private int AUTO_PLAY_WAIT_TIME = 3000;

    /**
     * Set to false on a poster image click and back to true 1000 ms later.
     */
    private boolean isBannerClicked = true;
    private Handler bannerHandler = new Handler();

    /**
     * Posted 1000 ms after a poster image click to set isBannerClicked back to true.
     */
    private Runnable isBannerClickedRunnable=new Runnable() {
        @Override
        public void run() {
            isBannerClicked = true;
        }
    };

    /**
     * Epoxy creates one holder per inflated view, and its bindView fills the view fields.
     */
    @Override
    public SneakPeakPagerViewHolder createNewHolder(@NonNull ViewParent parent) {
        return new SneakPeakPagerViewHolder();
    }

    /**
     * Layout inflated for this model. SneakPeakPagerViewHolder.bindView looks up the pager, the
     * dot row and the header views in it.
     */
    @Override
    public int getDefaultLayout(){
        return R.layout.sneak_peak_pager_banner_item;
    }

    /**
     * Rebuilds everything on each bind: a fresh adapter fed with the padded card list, and the
     * adapter callback that reports the current page holder. It also sets up the indicator dots,
     * the page-selection and loop-around callbacks, the header and the pause/resume receiver. Page
     * 1 is selected afterwards because page 0 holds a copy of the last card.
     */
    @Override
    public void bind(@NonNull final SneakPeakPagerViewHolder holder) {
        super.bind(holder);

        sneakPeakPagerAdapter = new SneakPeakPagerAdapter();
        // The adapter gets the padded list, so rawData [A, B, C] becomes five pages: C, A, B, C,
        // A.
        sneakPeakPagerAdapter.setContext(holder.sneakPeakBannerPager.getContext());
        sneakPeakPagerAdapter.setCardList(getInfiniteFakeCardList());


        // Read before the new adapter is set, so on a rebind it is the old page index and on a
        // first bind it is 0. onPageSelected overwrites it at the first selection.
        currentItemPosition = holder.sneakPeakBannerPager.getCurrentItem();
        this.sneakPeakPagerViewHolder = holder;
        // A ViewPager2's first child is its internal RecyclerView. Clearing its child-attach
        // listeners removes any left by an earlier bind before the new adapter is set.
        RecyclerView recyclerView = ((RecyclerView) holder.sneakPeakBannerPager.getChildAt(0));
        recyclerView.clearOnChildAttachStateChangeListeners();

        holder.sneakPeakBannerPager.setAdapter(sneakPeakPagerAdapter);

        // Read through a cast to the main activity, so this banner has to be hosted in that
        // activity.
        currentFragment = ((FusionViliteMainActivity)holder.sneakPeakBannerPager.getContext
                ()).currentSelectedFragment;

        if(holder.sneakPeakBannerPager.getContext() instanceof FusionViliteMainActivity){
            pagerContext = holder.sneakPeakBannerPager.getContext();
        }

        // Moves one page forward with animation, but only while the banner's tab is still
        // selected. When it lands on the trailing copy of the first card, the loop-around callback
        // jumps back to the real one.
        autoScrollRunnable = new Runnable() {
            public void run() {
                if(checkSameTabCondition())
                    holder.sneakPeakBannerPager.setCurrentItem(holder.sneakPeakBannerPager.getCurrentItem() + 1, true);
            }
        };

        // The adapter calls initViewHolder with the holder of the page that becomes current. That
        // holder gives playVideo and the click handlers the views of the visible card.
        sneakPeakBroadcastInterface = new SneakPeakBroadcastInterface() {

            @Override
            public void initViewHolder(SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder sneakPeakPagerAdapterHolder) {
                SneakPeakPagerBanner.this.sneakPeakPagerAdapterHolder = sneakPeakPagerAdapterHolder;
            }

        };


        sneakPeakPagerAdapter.setSneakPeakBannerCallback(sneakPeakBroadcastInterface);

        // Indicator dots appear only for two or more cards: one dot per real card, with the first
        // dot selected.
        if (rawData !=null && rawData.size() > 1) {
            holder.sneakPeakIndicator.setVisibility(View.VISIBLE);
            createIndicator(holder.sneakPeakBannerPager.getContext(), holder.sneakPeakIndicator, rawData.size());
            updateIndicatorPosition(holder.sneakPeakIndicator, 0);
        }


        // Selects page 1, the first real card. The post runs this later on the UI thread instead
        // of during bind.
        if (rawData!=null && rawData.size() > 0) {
            holder.sneakPeakBannerPager.post(new Runnable() {
                @Override
                public void run() {
                    holder.sneakPeakBannerPager.setCurrentItem(1, false);
                }
            });
        }

        // A configured scroll time is parsed as a whole number of milliseconds, and
        // Integer.parseInt throws on a non-numeric value. Without configs the default or the
        // previous value stays.
        Configs configs = APIUtils.getUtilAppConfigurations(holder.sneakPeakBannerPager.getContext().getApplicationContext());
        if (configs != null) {
            AUTO_PLAY_WAIT_TIME = (configs.getBannersautoscrolltime() != null ? Integer.parseInt(configs.getBannersautoscrolltime()) : 3000);
        }
        // Keeps two pages built on each side of the current one, so neighbouring cards are ready
        // when the user swipes to them.
        holder.sneakPeakBannerPager.setOffscreenPageLimit(2);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            // Runs on every page change, including the unanimated jumps of the loop-around
            // callback and the initial move to page 1. It moves the selected dot and updates data
            // and the click listeners. It then cancels any pending preview, releases the current
            // player and restarts the play-or-scroll decision for the new page.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Dots index real cards, so page p selects dot p - 1. With three cards, page 4
                // gives 3 and page 0 gives -1; neither matches a dot, so all dots stay unselected
                // until the loop-around jump lands on the real page.
                updateIndicatorPosition(holder.sneakPeakIndicator, position - 1);
                // sneakPeakBroadcastInterface is passed along so the adapter can hand back this
                // page's holder through initViewHolder.
                sneakPeakPagerAdapter.getViewHolderForPosition(position, holder
                        .sneakPeakBannerPager, sneakPeakBroadcastInterface);
                currentItemPosition = position;

                // Guards against an index past the end of the padded list; in that case data keeps
                // the previous card.
                if(currentItemPosition < getInfiniteFakeCardList().size()){
                    data = getInfiniteFakeCardList().get(currentItemPosition);
                }

                Context context = holder.sneakPeakBannerPager.getContext();

                // Click listeners are attached only once a page holder is known.
                if(sneakPeakPagerAdapterHolder != null) {
                    handleClickListeners(holder.sneakPeakBannerPager.getContext(), data);
                }

                // Cancels a preview scheduled for the page being left, so it cannot start on the
                // new page's views.
                if (autoPlayVideoHandler != null) {
                    autoPlayVideoHandler.removeCallbacksAndMessages(null);
                }
                resetVideoView();
                playVideoAndScroll(true);
            }
        };

        holder.sneakPeakBannerPager.registerOnPageChangeCallback(pageChangeCallback);

        // The loop-around callback is added only for two or more cards. Its size argument is the
        // padded list length, rawData.size() + 2; for three cards that is 5.
        if(this.rawData.size()>1)
        onInfinitePageChangeCallback(rawData.size() + 2, holder.sneakPeakBannerPager);

        // The header row is shown only when the carousel title is non-empty.
        if (!TextUtils.isEmpty(carouselTitle)){
            holder.carouselHeader.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(carouselTitle);
            holder.headerTitle.setVisibility(View.VISIBLE);
        } else {
            holder.carouselHeader.setVisibility(View.GONE);
        }


        registerBroadcastReceiver(OTTApplication.context);
    }

    /**
     * Releases any leftover player and restarts the play-or-scroll decision whenever the banner
     * comes back on screen.
     */
    @Override
    public void onViewAttachedToWindow(SneakPeakPagerViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        resetVideoView();
        playVideoAndScroll(true);

    }

    /**
     * Leaving the window releases the preview player and stops the scroll timer through
     * playVideoAndScroll(false).
     */
    @Override
    public void onViewDetachedFromWindow(SneakPeakPagerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        playVideoAndScroll(false);

    }

    /**
     * Treats the banner as visible once 15 percent of its height shows. While visible, it restarts
     * the decision only when no preview is flagged as playing, so repeated visibility callbacks
     * during scrolling do not restart a running video. Below the threshold it only hides the
     * player container; the player is not released here.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, @NonNull SneakPeakPagerViewHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);

        if(percentVisibleHeight >= 15f) {
            isPosterVisible100 = true;
            if (!OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING) {
                // play video on top banner
                resetVideoView();
                playVideoAndScroll(true);
            }
        } else {
            isPosterVisible100 = false;
            if(exoplayerContainerView != null) {
                exoplayerContainerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes bind: releases the player, unregisters the receiver and both page callbacks, and
     * empties the player container. The dots are removed because createIndicator appends to the
     * row, so a rebind would otherwise double them.
     */
    @Override
    public void unbind(@NonNull SneakPeakPagerViewHolder holder) {
        super.unbind(holder);
        resetVideoView();
        OTTApplication.getLocalBroadcastManager(holder.sneakPeakIndicator.getContext()).unregisterReceiver
                (localBroadCastReceiver);
        autoScrollRunnable = null;
        holder.sneakPeakIndicator.removeAllViews();
        holder.sneakPeakBannerPager.unregisterOnPageChangeCallback(pageChangeCallback);
        if (infinitePageChangeCallback != null) {
            holder.sneakPeakBannerPager.unregisterOnPageChangeCallback(infinitePageChangeCallback);
            infinitePageChangeCallback = null;
        }

        if(exoplayerContainerView != null) {
            exoplayerContainerView.removeExoplayerView();
        }

    }

    /**
     * Replaces the cards without rebinding. The padded list is rebuilt from rawData on the next
     * call to getInfiniteFakeCardList.
     */
    public void setRawData(List rawData) {
        this.rawData = rawData;
    }

    /**
     * Adds one ImageView per real card, with 6 px of horizontal padding. A drawable is set here
     * only when data is already a partner banner card. Otherwise the dots stay blank until
     * updateIndicatorPosition gives each one a selected or unselected image, which bind does right
     * after.
     */
    private void createIndicator(final Context context, final LinearLayout linearLayout, int pagerSize) {
        for (int i = 0; i < pagerSize; i++) {
            View indicator = new ImageView(context);

            if (data != null && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
                ((ImageView) indicator).setImageResource(R.drawable.pager_indicator_unselected);
            }

            indicator.setPadding(6, 0, 6, 0);
            linearLayout.addView(indicator);
        }
    }

    /**
     * Gives the dot at the given position the selected drawable and every other dot the unselected
     * one. A position outside 0 to childCount - 1, such as -1 for the leading copy page, leaves
     * all dots unselected.
     */
    private void updateIndicatorPosition(LinearLayout linearLayout, int position) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView imageView = ((ImageView) linearLayout.getChildAt(i));

            if (position == i) {
                imageView.setImageResource(R.drawable.pager_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.pager_indicator_unselected);
            }

        }
    }

    /**
     * Builds a new padded list on every call so the pager can loop. For rawData [A, B, C] it
     * returns [C, A, B, C, A]. For [A] it returns only [A]. For a null or empty rawData, or when
     * the first element is not a Card, it returns an empty list.
     */
    public List<Card> getInfiniteFakeCardList() {

        // last card in front and first card at the end, so the pager can wrap around
        fakeCardList = new ArrayList<>();
        // Only the first element is type-checked; every element is cast to Card below.
        if(rawData != null && rawData.size() > 0 && (rawData.get(0)instanceof Card)){
            fakeCardList.add( (Card)rawData.get (rawData.size() - 1 ));

            if(rawData.size()>1) {
                for (Object object : rawData) {
                    fakeCardList.add((Card) object);
                }

                fakeCardList.add((Card) rawData.get(0));
            }
        }

        return fakeCardList;

    }

    /**
     * Handles two local broadcasts. Resume runs the play-or-scroll decision again. Pause clears
     * the top banner flags, releases the preview player, stops the scroll timer and cancels any
     * scheduled preview. Registration is skipped when the given context is null.
     */
    private void registerBroadcastReceiver(Context contexts) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.PAUSE_BROADCAST);
        intentFilter.addAction(Constants.RESUME_BROADCAST);

        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase(Constants.RESUME_BROADCAST)) {
                        playVideoAndScroll(true);
                    } else if (intent.getAction().equalsIgnoreCase(Constants.PAUSE_BROADCAST)) {
                        OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING = false;
                        OTTApplication.IS_TOP_BANNER_PREVIEW_ADDED = false;
                        resetVideoView();
                        isAutoScroll(false);
                        isVideoPlay(false, "");
                    }
                }
            }
        };

        if (contexts != null) {
            OTTApplication.getLocalBroadcastManager(contexts).registerReceiver
                    (localBroadCastReceiver, intentFilter);
        }
    }

    /**
     * Schedules or cancels the start of a preview. With true it replaces any pending preview with
     * one that runs playVideo after 1500 ms; with false it only cancels. While the player page is
     * open, neither happens. The runnable reads sneakPeakPagerAdapterHolder when it fires, so it
     * uses the holder that is current at that moment, not at scheduling time.
     */
    public void isVideoPlay(boolean isVideoPlay, String mediaUrl) {

        if(OTTApplication.isPlayerPage){
            return;
        }

        autoPlayVideoRunnable = new Runnable() {
            public void run() {
                playVideo(mediaUrl,sneakPeakPagerAdapterHolder);
            }
        };

        if (isVideoPlay) {
            if (autoPlayVideoHandler != null) {
                autoPlayVideoHandler.removeCallbacksAndMessages(null);
                autoPlayVideoHandler.postDelayed(autoPlayVideoRunnable, 1500);
            }
        } else {
            if (autoPlayVideoHandler != null) {
                autoPlayVideoHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Schedules or cancels the move to the next page. Scheduling needs at least two cards and a
     * non-null autoScrollRunnable, and it replaces any pending scroll, so at most one scroll is
     * ever waiting. It fires after AUTO_PLAY_WAIT_TIME ms, 3000 by default.
     */
    public void isAutoScroll(boolean isAutoScroll) {

        if (isAutoScroll && rawData.size() > 1) {
            if (autoScrollHandler != null && autoScrollRunnable != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_PLAY_WAIT_TIME);
            }
        } else {
            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
            }
        }
    }//end of auto scroll

    /**
     * Attaches click listeners to the current page's poster image and to its player container.
     * Both read the model's data field at click time, record the same analytics context in
     * MyRecoManager, and pass that card to callBacks.onItemClicked. The image click records the
     * carousel title only for non-episode content and briefly clears isBannerClicked. The
     * container click always records the title and releases the preview player before navigating.
     */
    private void handleClickListeners(Context context, Card card) {

        sneakPeakPagerAdapterHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Source details combine a fixed "preview banner" source with the carousel title.
                // A details screen underneath contributes its saved sub-source; any other screen
                // contributes an empty one.
                AnalyticsSourceFactory.withSource("preview banner").setSourceDetailsForAnalytics(carouselTitle);

                Fragment mFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                if (mFragment instanceof DetailsFragment) {
                    String subSourceForAnalytics = ((DetailsFragment) mFragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceForAnalytics);
                }
                else
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");

                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                // Every page-attribute read below sits behind this check; without a target or page
                // attributes, only the source and the positions are recorded.
                if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes()!= null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve
                                (data)!= null && CardTitleLength.of
                                    (data) > 0 ? ContentTitleResolver.resolve
                                        (data) : "");

                    TvShowNameRecorder.resolve(data, CardSourceResolver.resolve
                                (data, MyRecoManager.getInstance()))
                            .setContentGenre(data.getTarget().getPageAttributes().getGenre());

                    String contentType = data.getTarget().getPageAttributes().getContentType();

                    // Live, live TV, EPG and channel types are all recorded as the single live
                    // type; any other type goes through ContentTypeSetter. The preview and
                    // non-preview branches below set the content type again, and the last value
                    // set is the one kept.
                    if (contentType != null &&
                            (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)
                            )) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    }
                    else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }

                    // A card with a non-empty preview url is recorded as preview content.
                    // Templates containing "lsdk_pro" get their title built with the " - sampletv"
                    // suffix; other templates get the fixed partner name.
                    if(isPreviewContent()){

                        if(!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                        }
                        else{
                            MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        }
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    }
                    else{
                        // A non-preview card records its media content type. Its partner details
                        // come from TitleBuilder for the same templates, or from
                        // CardAnalyticsTracker otherwise.
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        if(!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                        }
                        else{
                            CardAnalyticsTracker.apply(data, MyRecoManager.getInstance());
                        }
                    }


                    String contentSource = ContentModelResolver.resolve(data);
                    String partnerPackageName = ContentTagResolver.resolve(data);
                    ContentModelRecorder.resolve(contentSource).setContentLanguage(data.getTarget().getPageAttributes().getLanguage());
                    MyRecoManager.getInstance().setContentTag(partnerPackageName);
                }

                if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve
                                (data) != null && !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle);
                }

                // isBannerClicked goes false now, and isBannerClickedRunnable sets it back after
                // 1000 ms.
                isBannerClicked = false;
                bannerHandler.postDelayed(isBannerClickedRunnable,1000);

                // A card with a non-empty template is reported with the recorded analytics source,
                // any other card with an empty source. Nothing is reported when no page has been
                // selected yet.
                if(data!= null) {
                    String template = data.getTemplate();
                    if(template!=null && !template.equalsIgnoreCase(""))
                        callBacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(),
                            SneakPeakPagerBanner.this.data, position);
                    else
                        callBacks.onItemClicked("", SneakPeakPagerBanner.this.data,
                                position);
                }
            }
        });

        // The container receives the clicks while a preview plays over the card.
        sneakPeakPagerAdapterHolder.exoplayer_container_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsSourceFactory.withSource("preview banner").setSourceDetailsForAnalytics(carouselTitle);

                Fragment mFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                if (mFragment instanceof DetailsFragment) {
                    String subSourceForAnalytics = ((DetailsFragment) mFragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceForAnalytics);
                }
                else
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                // Unlike the image click, this records the carousel title for every content type.
                MyRecoManager.getInstance().setCarouselTitle(carouselTitle);


                if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes()!= null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve
                                (data)!= null && CardTitleLength.of
                                    (data) > 0 ? ContentTitleResolver.resolve
                                        (data) : "");

                    TvShowNameRecorder.resolve(data, CardSourceResolver.resolve
                                (data, MyRecoManager.getInstance()))
                            .setContentGenre(data.getTarget().getPageAttributes().getGenre());


                    String contentType = data.getTarget().getPageAttributes().getContentType();

                    if (contentType != null &&
                            (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                                    contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)
                            )) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    }
                    else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }

                    if(isPreviewContent()){

                        if(!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                        }
                        else{
                            MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        }
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    }
                    else{
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        if(!TextUtils.isEmpty(data.getTemplate()) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.apply(data, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                        }
                        else{
                            CardAnalyticsTracker.apply(data, MyRecoManager.getInstance());
                        }
                    }

                    String contentSource = ContentModelResolver.resolve(data);
                    String partnerPackageName = ContentTagResolver.resolve(data);
                    ContentModelRecorder.resolve(contentSource).setContentLanguage(data.getTarget().getPageAttributes().getLanguage());
                    MyRecoManager.getInstance().setContentTag(partnerPackageName);
                }

                // Releases the preview player before navigating. This also sends the video-stopped
                // event while data still refers to this card.
                resetVideoView();

                if(data!= null) {
                    String template = data.getTemplate();
                    if(template!=null && !template.equalsIgnoreCase(""))
                        callBacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(),
                            SneakPeakPagerBanner.this.data, position);
                    else
                        callBacks.onItemClicked("", SneakPeakPagerBanner.this.data,
                                position);
                }

            }
        });
    }

    /**
     * Decides what the selected page does next. With false it releases the player and stops
     * auto-scroll. With true it releases the player first, reads the selected card from the padded
     * list, and schedules either a preview through isVideoPlay or an auto-scroll through
     * isAutoScroll. A missing card returns without scheduling anything.
     */
    public void playVideoAndScroll(boolean isVideoPlay) {

        if (!isVideoPlay) {
            resetVideoView();
            isAutoScroll(false);
            return;
        }

        resetVideoView();

        if (OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING) {
            return;
        }

        Card model = null;

        // currentItemPosition indexes the padded list. An index past its end, such as 5 for a
        // five-page list, returns without scheduling anything.
        if(getInfiniteFakeCardList() != null && currentItemPosition < getInfiniteFakeCardList().size() ) {
            model = getInfiniteFakeCardList().get(currentItemPosition);
        } else {
            return;
        }

        if(model == null){
            return;
        }

        // When the SDK preferences exist but no current user is held, no preview plays and the
        // banner only keeps scrolling.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                CurrentUserHolder.get() == null) {

            isAutoScroll(true);
            return;
        }

        // Only sneak peak posters can carry a preview; any other card type falls through to
        // auto-scroll.
        if (!TextUtils.isEmpty(model.getCardType()) && PosterType.getPosterType(model.getCardType())
                == PosterType.SNEAK_PEAK_POSTER) {

            // Each hover element is checked in turn. An element keyed "previewurl" with a
            // non-empty value schedules the preview; every other element schedules an auto-scroll.
            // A card with several elements can therefore leave both timers pending. STATE_READY
            // cancels the scroll, but if the scroll timer fires first the page moves on. With
            // OTTApplication.fav set, the preview url is skipped and auto-scroll is used instead.
            if (model.getHover() != null && model.getHover().getElements() != null && HoverElementCounter.count(model) > 0) {
                for (int j = 0; j < HoverElementCounter.count(model); j++) {
                    if (HoverElementAccessor.get(model, j).getKey() != null &&
                            HoverElementAccessor.get(model, j).getKey().equalsIgnoreCase("previewurl")) {
                        String url = HoverElementAccessor.get(model, j).getValue();
                        if (!TextUtils.isEmpty(url) && !OTTApplication.fav) {
                            autoPlayVideoHandler.removeCallbacksAndMessages(null);
                            isVideoPlay(true, url);
                        } else {
                            isAutoScroll(true);
                        }
                    } else {
                        //No Value Found.
                        isAutoScroll(true);
                    }

                }//end of for loop
            } else {
                // Element List Empty.
                isAutoScroll(true);
            }

        } else {
            //Not Supported Poster.
            isAutoScroll(true);
        }
    }//end of playVideoAndScroll

    /**
     * Returns the banner to its poster state and clears both global preview flags, which lets
     * playVideo start a new preview. The view work runs only when a player exists. It sends the
     * video-stopped event, releases the player and hides the video and mute button. It then shows
     * the poster image and restores the badges and buttons whose flags are set. A failure inside
     * the player calls still leads to the view reset.
     */
    public void resetVideoView() {
        OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING = false;
        OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_ADDED = false;


        //reset video playing view
        if (videoPlayer != null) {
            // Closes the tracker opened by eventCTVideoStarted, if one is open, using the surface
            // view's context.
            eventCTVideoStopped(videoSurfaceView.getContext());

            isContentPlayed = false;
            try {
                videoPlayer.seekTo(0);
                videoPlayer.clearVideoSurface();
                videoPlayer.release();
                videoPlayer = null;

            } catch (Exception ignored) {

            }
            videoSurfaceView.setVisibility(View.INVISIBLE);
            mMuteButton.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.VISIBLE);

            if(this.sneakPeakPagerAdapter.isLiveBadgeIconVisible){
                live_badge.setVisibility(View.VISIBLE);
            }
            if (this.sneakPeakPagerAdapter.isPartnerIconVisible) {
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
            // Only one price badge is restored, chosen in this order: premium, free, second
            // premium, second free.
            if (this.sneakPeakPagerAdapter.isPremiumBadgeVisible) {
                premium_badge.setVisibility(View.VISIBLE);
            }
            else if (this.sneakPeakPagerAdapter.isFreeBadgeVisible) {
                free_badge.setVisibility(View.VISIBLE);
            }

            else if (isPremiumBadge2Visible) {
                premium_badge2.setVisibility(View.VISIBLE);
            }
            else if (isFreeBadge2Visible) {
                free_badge2.setVisibility(View.VISIBLE);
            }

            if(this.sneakPeakPagerAdapter.isFreeEpisodeBadgeVisible) {
                free_episode_badge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates a new PlayerView with the pager's context for each preview and makes its container
     * visible. playVideo then reads that view back as the container's first child.
     */
    private void addExoplayerToContainer(SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder myViewHolder) {
        PlayerView pv = new PlayerView(pagerContext);
        exoplayerContainerView = myViewHolder.exoplayer_container_view;
        exoplayerContainerView.addExoplayerView(pv);
        exoplayerContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a preview for the given url on the given page holder. It continues only when the
     * banner's tab is selected, OTTApplication.minimizePlayer and playerPresent are both false,
     * the banner is visible, and no preview has been added. It hides the poster, builds a player
     * with adaptive track selection, wires up analytics and the mute button, and flags the preview
     * as added. It then prepares the media with play-when-ready; the switch from poster to video
     * waits for STATE_READY.
     */
    private void playVideo(String url, SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder myViewHolder) {

        if(!checkSameTabCondition()){
            return;
        }
        if (!OTTApplication.minimizePlayer && isPosterVisible100 && !OTTApplication.playerPresent) {

            // The added flag is set before prepare below. In this class only resetVideoView and a
            // player error clear it, so it stops a second preview from starting on top of a
            // running one.
            if (OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_ADDED) {
                return;
            }

            autoPlayVideoHandler.removeCallbacksAndMessages(null);

            if (myViewHolder == null) {
                return;
            }

            myViewHolder.mImageView.setVisibility(View.GONE);

            if (OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING) {
                return;
            }

            addExoplayerToContainer(myViewHolder);

            // resetVideoView and addVideoView later show and hide these fields, so they must point
            // at the holder whose player is being started.
            this.mUrl = url;
            this.mImageView = myViewHolder.mImageView;
            this.progressBar = myViewHolder.progressBar;
            this.mMuteButton = myViewHolder.mMuteButton;
            this.free_badge = myViewHolder.free_badge;
            this.free_episode_badge = myViewHolder.free_episode_badge;
            this.premium_badge = myViewHolder.premium_badge;
            this.partnerIcon = myViewHolder.partnerIcon;
            this.live_badge = myViewHolder.live_badge;

            videoSurfaceView = (PlayerView) myViewHolder.exoplayer_container_view.getChildAt(0);

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            DefaultTrackSelector trackSelectionVideoPlayer =
                    new DefaultTrackSelector(myViewHolder.cardView.getContext(), videoTrackSelectionFactory);

            // Extension renderers are switched on or off according to the application setting.
            int extensionRendererMode = OTTApplication.getInstance().useExtensionRenderers()
                    ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(myViewHolder.cardView.getContext())
                    .setExtensionRendererMode(extensionRendererMode);
            videoPlayer = new ExoPlayer.Builder(myViewHolder.cardView.getContext(), renderersFactory).setTrackSelector(trackSelectionVideoPlayer)
                    .build();

            videoSurfaceView.setUseController(false);


            // Analytics setup failures are swallowed, so they cannot stop the preview from
            // starting.
            try {
                this.initAnalytics(videoSurfaceView.getContext(), videoPlayer, false);
            } catch (Exception ex) {

            }

            // The mute button toggles the volume between 1 and 0 and stores the choice in
            // OTTApplication.muteUnmuteSneakPeakPager, so the next preview starts at the same
            // volume. The block below applies the stored choice to this new player.
            if(mMuteButton != null) {
                mMuteButton.setOnClickListener(v -> {
                    if (videoPlayer != null) {
                        if(videoPlayer.getVolume() == 0) {
                            OTTApplication.muteUnmuteSneakPeakPager = true;
                            mMuteButton.setImageResource(R.drawable.volume_icon);
                            videoPlayer.setVolume(1f);
                        } else {
                            OTTApplication.muteUnmuteSneakPeakPager = false;
                            mMuteButton.setImageResource(R.drawable.mute_icon);
                            videoPlayer.setVolume(0f);
                        }
                    }
                });
            }

            if(mMuteButton != null) {
                if (OTTApplication.muteUnmuteSneakPeakPager) {
                    mMuteButton.setImageResource(R.drawable.volume_icon);
                    videoPlayer.setVolume(1f);
                } else {
                    mMuteButton.setImageResource(R.drawable.mute_icon);
                    videoPlayer.setVolume(0f);
                }
            }


            // Set before the listener and prepare, so a second playVideo call that arrives before
            // STATE_READY is turned away.
            OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_ADDED = true;

            videoPlayer.addListener(new Player.Listener() {

                // Listener-local copies of the last play-when-ready value, its change reason and
                // the playback state. They are forwarded to the analytics interface on later
                // callbacks.
                private boolean isPlayerReady = false;
                private int playBackState;
                private int reason;

                // When playback starts, the video format's bitrate is converted and sent to both
                // analytics objects. For a 2,000,000 bit/s format: 2,000,000 / 1E06 = 2.0, times
                // 1024 gives 2048. The play state goes out with the last recorded playback state,
                // which is 0 until onPlaybackStateChanged has run.
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (isPlaying) {
                        if (videoPlayer != null && videoPlayer.getVideoFormat() != null) {
                            // bitrate reported in Mbps scaled by 1024
                            int bitrate = Math.round(videoPlayer.getVideoFormat().bitrate / 1E06F * 1024.0F);
                            if (mOttAnalytics != null) {
                                mOttAnalytics.setBitrate(bitrate);
                            }
                            if (mYuppPlayerExoAnalyticsInterface != null) {
                                mYuppPlayerExoAnalyticsInterface.updateBitrate(bitrate);
                            }
                        }
                    }
                    if (mYuppPlayerExoAnalyticsInterface != null) {
                        mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(isPlaying, playBackState);
                    }
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                }

                // Stores the new play-when-ready value and its reason for the READY branch, and
                // forwards them together with the last playback state.
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int changeReason) {
                    isPlayerReady = playWhenReady;
                    reason = changeReason;
                    if (mYuppPlayerExoAnalyticsInterface != null) {
                        mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged(playWhenReady, playBackState);
                        mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                    }
                    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, changeReason);
                }


                // Drives the view changes. STATE_ENDED puts the poster back and restarts
                // auto-scroll, so the pager moves on after the clip. STATE_READY hides the spinner
                // and stops auto-scroll so the page stays put while the video plays; it also sends
                // the started event once and replaces the poster with the video. STATE_IDLE only
                // hides the spinner.
                @Override
                public void onPlaybackStateChanged(@Player.State int state) {

                    playBackState = state;

                    switch (state) {
                        case Player.STATE_BUFFERING:
                            CustomLog.d("DEBUG", "onPlayerStateChanged: Video buffering.");
                            break;
                        case Player.STATE_ENDED:
                            CustomLog.d("DEBUG", "onPlayerStateChanged: Video ended.");
                            if (videoPlayer != null && mYuppPlayerExoAnalyticsInterface != null) {
                                mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(state);
                            }
                            resetVideoView();
                            isAutoScroll(true);
                            break;
                        case Player.STATE_IDLE:
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            break;
                        case Player.STATE_READY:
                            CustomLog.e("DEBUG", "onPlayerStateChanged: Ready to play.");
                            // Analytics gets a total duration of -1 while the player has no
                            // positive duration, and nothing while an ad is playing.
                            if (videoPlayer != null && !videoPlayer.isPlayingAd()) {
                                if(mOttAnalytics != null ){
                                    mOttAnalytics.setTotalDuration(videoPlayer.getDuration() > 0 ? videoPlayer.getDuration() : -1);
                                }
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            isAutoScroll(false);


                            // isContentPlayed keeps the started event to one per player, even
                            // though READY is entered again after every rebuffer.
                            if (!isContentPlayed) {
                                eventCTVideoStarted(myViewHolder.cardView.getContext());
                            }

                            if (mYuppPlayerExoAnalyticsInterface != null) {
                                mYuppPlayerExoAnalyticsInterface.onPlayWhenReadyChanged
                                        (isPlayerReady,reason);
                                mYuppPlayerExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                            }

                            isContentPlayed = true;

                            // The poster is replaced by the video, and the preview is flagged as
                            // playing, only once the player is ready.
                            addVideoView();

                            break;
                    }

                    Player.Listener.super.onPlaybackStateChanged(state);
                }

                // Behind-live-window errors restart the preview, up to three times over the
                // model's life. Other errors release the player and retry only on HTTP 403, also
                // up to three times. In every case both global preview flags are cleared
                // afterwards and the error is passed to the analytics interface.
                @Override
                public void onPlayerError(PlaybackException e) {

                    if (isBehindLiveWindow(e) && behindLiveWindowAutoRetryCount < 3) {
                        behindLiveWindowAutoRetryCount++;
                        resetVideoView();
                        playVideoAndScroll(true);
                    }else {

                        resetVideoView();
                        if (e != null) {
                            try {
                                if (e.getCause() != null) {
                                    String error = e.getCause().getMessage();
                                    // Only an HttpDataSource.InvalidResponseCodeException cause
                                    // gives a status code. Any other cause type makes this cast
                                    // throw, and the catch below logs it without retrying.
                                    int statusCode = ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode;

                                    CustomLog.e("Player Error", error);

                                    if ((statusCode == 403 || error.contains("403")) && forbiddenAutoRetryCount < 3) {
                                        // Retry the preview on HTTP 403, at most 3 times.
                                        forbiddenAutoRetryCount++;
                                        playVideoAndScroll(true);
                                    }
                                }
                            } catch (Exception genericException) {
                                CustomLog.e("Player Error ", genericException.getLocalizedMessage());
                            }
                        }
                    }

                    OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING = false;
                    OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_ADDED = false;

                    if (mYuppPlayerExoAnalyticsInterface != null) {
                        mYuppPlayerExoAnalyticsInterface.updateErrorCause(e);
                    }

                }

            });

            // Attaches the new player to the PlayerView created by addExoplayerToContainer.
            videoSurfaceView.setPlayer(videoPlayer);

            MediaSource mediaSource = buildMediaSource(Uri.parse(url));

            // Prepares from the start of the media without resetting the player's other state.
            // Play-when-ready then starts playback as soon as enough is buffered.
            videoPlayer.prepare(mediaSource, true, false);

            videoPlayer.setPlayWhenReady(true);

        }

    }

    /**
     * Walks the whole cause chain, so a BehindLiveWindowException wrapped at any depth counts. An
     * error with no cause returns false.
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
     * Picks the media source from the type inferred from the uri. DASH and SmoothStreaming use a
     * data source without a bandwidth meter. HLS and the catch-all other type, played
     * progressively, use one with a meter. An unrecognised type throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri , "");
        MediaSource mediaSource;
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(
                        buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_SS:
                mediaSource = new SsMediaSource.Factory(
                        buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_HLS:
                mediaSource =
                        new HlsMediaSource.Factory(buildDataSourceFactory(true))
                                .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_OTHER:
                mediaSource =
                        new ProgressiveMediaSource.Factory(buildDataSourceFactory(true))
                                .createMediaSource(MediaItem.fromUri(uri));
                break;

            default: {
                throw new IllegalStateException("Unsupported type:" + type);
            }
        }

        return mediaSource;
    }

    /**
     * Builds a new bandwidth meter on each call when one is requested; otherwise passes null to
     * the application's data source factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {

        DefaultBandwidthMeter BANDWIDTH_METER = useBandwidthMeter ? new DefaultBandwidthMeter.Builder(OTTApplication.getContext()).build() : null;

        return OTTApplication.getInstance().buildDataSourceFactory(BANDWIDTH_METER);
    }

    /**
     * Counterpart of resetVideoView. It shows the video and the mute button, hides the poster and
     * the free, free-episode, premium, live and partner badges. It also sets the global playing
     * flag that makes onVisibilityChanged leave the running preview alone.
     */
    private void addVideoView() {
        videoSurfaceView.requestFocus();
        videoSurfaceView.setVisibility(View.VISIBLE);
        mMuteButton.setVisibility(View.VISIBLE);
        videoSurfaceView.setAlpha(1f);
        mImageView.setVisibility(View.GONE);

        //remove free,partner badge
        free_badge.setVisibility(View.GONE);
        free_episode_badge.setVisibility(View.GONE);
        premium_badge.setVisibility(View.GONE);
        live_badge.setVisibility(View.GONE);
        partnerIcon.setVisibility(View.GONE);
        OTTApplication.IS_SNEAK_PEAK_BANNER_PREVIEW_PLAYING = true;
    }

    /**
     * Installs the callback that makes the padded list loop, removing any earlier one first so
     * only one is active. When scrolling settles on the last page, a copy of the first card, it
     * jumps to page 1. On page 0, a copy of the last card, it jumps to listSize - 2. For three
     * cards listSize is 5, so page 4 goes to 1 and page 0 goes to 3. The jumps are unanimated but
     * still fire onPageSelected.
     */
    public void onInfinitePageChangeCallback(int listSize, ViewPager2 pagerCarousel) {
        if (infinitePageChangeCallback != null) {
            pagerCarousel.unregisterOnPageChangeCallback(infinitePageChangeCallback);
        }
        infinitePageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // jump from the fake edge pages to the matching real page
                if (state == ViewPager2.SCROLL_STATE_IDLE) {

                    if (pagerCarousel.getCurrentItem() == listSize - 1) {
                        pagerCarousel.setCurrentItem(1, false);
                    } else if (pagerCarousel.getCurrentItem() == 0) {
                        pagerCarousel.setCurrentItem(listSize - 2, false);
                    }
                }
            }

        };
        pagerCarousel.registerOnPageChangeCallback(infinitePageChangeCallback);
    }


    /**
     * Holds the banner's pager, dot row and header views, looked up once for each inflated item.
     */
    public class SneakPeakPagerViewHolder extends EpoxyHolder {

        public ViewPager2 sneakPeakBannerPager;
        public LinearLayout sneakPeakIndicator;
        public RelativeLayout carouselHeader;
        public ImageView channelLogo;
        public TextView headerTitle;
        public ImageView headerLayoutMore;

        /**
         * Looks up the views by id in the inflated layout; an id missing from the layout leaves
         * its field null.
         */
        @Override
        public void bindView(@NonNull View itemView) {
            sneakPeakBannerPager = itemView.findViewById(R.id.sneak_peak_banner_pager);
            sneakPeakIndicator = itemView.findViewById(R.id.sneak_peak_banner_indicator);
            carouselHeader = itemView.findViewById(R.id.header_layout);
            channelLogo = itemView.findViewById(R.id.channel_logo);
            headerTitle = itemView.findViewById(R.id.text_title);
            headerLayoutMore = itemView.findViewById(R.id.header_layout_more_arrow);
        }
    }

    /**
     * Builds the video-started analytics event from the current card. Missing values default to
     * "na" for id and language and to empty strings otherwise. Live-type cards are reported as
     * live, and preview cards as preview content with the fixed vendor name. It also opens the
     * tracker that eventCTVideoStopped later closes, but only when none is already open.
     */
    private void eventCTVideoStarted(Context context) {
        String carouselTitle_temp =
                carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
        String contentTitle = "", contentId = "na", contentLanguage = "na", genre = "",
                streamType = "", vendorName = "", contentType = "",
                collectionId = "", story_type = "";
        boolean isAutoPlay = false, isPIP = false, isInstalledApp = false, isHoverPlay = false, isFullScreen =false;


        if (data != null) {
            contentTitle = data.getDisplay().getTitle() != null && DisplayTitleLength.of(data) >
                    0 ?
                    data.getDisplay().getTitle() : "";
            if (data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                genre = data.getTarget().getPageAttributes().getGenre();
                contentLanguage = data.getTarget().getPageAttributes().getLanguage();
                vendorName = data.getTarget().getPageAttributes().getNetworkName();
                collectionId = data.getTarget().getPageAttributes().getId();
                streamType = data.getTarget().getPageAttributes().getTvShowName();

                String cardContentType = ContentTypeResolver.resolve(data);
                if (cardContentType != null &&
                        (cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)
                        )) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else contentType = data.getTarget().getPageAttributes().getMediaContentType();

                if(isPreviewContent()){
                    vendorName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                }

                contentId = ContentModelResolver.resolve(data);
                story_type = ContentTagResolver.resolve(data);

            }
        }

        // The source tab is the activity's selected bottom tab, or "Home" when no context is
        // given.
        String source = context != null ? ((FusionViliteMainActivity) context).bottomTabSelected
                : "Home";

        if(mouTrackerSneakPeakBannerModel == null) {
            mouTrackerSneakPeakBannerModel = new MOUTrackerSneakPeakBannerModel(this);
            mouTrackerSneakPeakBannerModel.start();
        }

        CleverTap.moviesEventVideoStarted(isAutoPlay, isPIP, "", "", "", "preview banner",
                carouselTitle_temp, "", carouselPosition, position, collectionId, contentTitle,
                contentLanguage, vendorName, contentId, story_type, contentType, genre, true,
                isFullScreen, streamType, 0, source, "", "", isInstalledApp, "", false,
                "", isHoverPlay);
    }

    /**
     * Builds the same fields as eventCTVideoStarted, passes them to the open tracker and then
     * drops the tracker. A stop without a prior start sends nothing.
     */
    private void eventCTVideoStopped(Context context) {
        String carouselTitle_temp =
                carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
        String contentTitle = "", contentId = "na", contentLanguage = "na", genre = "",
                streamType = "", vendorName = "", contentType = "",
                collectionId = "", story_type = "";
        boolean isInstalledApp = false, isFullScreen =false;

        if (data != null) {
            contentTitle = data.getDisplay().getTitle() != null && DisplayTitleLength.of(data) >
                    0 ?
                    data.getDisplay().getTitle() : "";
            if (data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                genre = data.getTarget().getPageAttributes().getGenre();
                contentLanguage = data.getTarget().getPageAttributes().getLanguage();
                vendorName = data.getTarget().getPageAttributes().getNetworkName();
                collectionId = data.getTarget().getPageAttributes().getId();
                streamType = data.getTarget().getPageAttributes().getTvShowName();
                String cardContentType = ContentTypeResolver.resolve(data);
                if (cardContentType != null &&
                        (cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                                cardContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)
                        )) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                } else contentType = data.getTarget().getPageAttributes().getMediaContentType();

                if(isPreviewContent()){
                    vendorName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                }

                contentId = ContentModelResolver.resolve(data);
                story_type = ContentTagResolver.resolve(data);

            }
        }

        String source = context != null ? ((FusionViliteMainActivity) context).bottomTabSelected : "Home";

        if(mouTrackerSneakPeakBannerModel != null) {
            mouTrackerSneakPeakBannerModel.stoppedAt("", context, "preview banner", carouselTitle_temp, "", carouselPosition, position, collectionId, contentTitle, contentLanguage, vendorName, contentId, story_type, contentType, genre, true, isFullScreen, streamType, 0, source, "", "", isInstalledApp, "", false, "");
            mouTrackerSneakPeakBannerModel = null;
        }
    }


    /**
     * Prepares analytics for a new preview player in two steps. First, the analytics client is
     * fetched once and initialised with the stored session id, or an empty one. Then, when mUrl is
     * set, the previous player interface is cleaned up and createTags builds this stream's
     * metadata. Finally, a fresh interface is attached to the new player before a session is
     * created.
     */
    private void initAnalytics(Context context, ExoPlayer exoPlayer, Boolean ssaiStream) {
        if (context != null && mOttAnalytics == null) {
            this.mOttAnalytics = YuppAnalytics.getInstance(context);
        }

        if (context != null && mOttAnalytics != null) {
            String sessionId = "";
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (preferenceManager.getSessionId() != null) {
                    sessionId = preferenceManager.getSessionId();
                }
            }

            try {
                mOttAnalytics.initClient(context, sessionId, ClientConfiguration.IS_PRODUCTION);
            } catch (Exception ex) {
            }

        }

        if (mOttAnalytics != null &&
                mUrl != null &&
                mUrl.length() != 0 &&
                !mUrl.equalsIgnoreCase("")) {

            if (mYuppPlayerExoAnalyticsInterface != null) {
                mYuppPlayerExoAnalyticsInterface.cleanup();
            }

            String sessionId = "";
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (preferenceManager.getSessionId() != null) {
                    sessionId = preferenceManager.getSessionId();
                }
            }

            Gson gson = new Gson();
            // The card's metadata is serialised with Gson and becomes the base of the custom JSON
            // in createTags; "-1" stands for none.
            customData = data.getMetadata() != null ? gson.toJson(data.getMetadata()): "-1";

            Map<String, String> metaData = createTags(context, metaDataId, navigationFrom, mUrl,
                    customData, isSubscribed, "true");

            // createTags returns null only for a null context, and then no session is created.
            if (metaData == null) {
                return;
            }

            mOttAnalytics.initInternalAnalyticsMetaData(metaData, sessionId, ClientConfiguration.IS_PRODUCTION);

            // The shared interface instance is cleaned before it is set up again for the new
            // player, so state from the previous preview is cleared first.
            YuppPlayerExoAnalyticsInterface.getInstance(context).cleanup();

            mYuppPlayerExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(context);
            mYuppPlayerExoAnalyticsInterface.intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), exoPlayer);
            mOttAnalytics.createSession();

            mYuppPlayerExoAnalyticsInterface.attachPlayer(exoPlayer);
        }
    }

    /**
     * Assembles the flat string map for a preview session. Location values come from the stored IP
     * info, with "-1" for anything missing. A JSON object of carousel and recommendation details
     * is stored as a string, and the card's custom JSON gets show, genre, language and circle
     * fields. Content type, partner and channel name always take the fixed preview values. Returns
     * null when context is null.
     */
    private Map<String, String> createTags(Context context, String metaDataId, String navigationFrom,
                                           String streamUrl, String a1, String isSubscribed,
                                           String isAutoPlay) {
        String country, city, clientIP, state;

        Map<String, String> metaData = new HashMap<>();

        if (context != null) {
            PreferenceManager preferenceManager = APIUtils.getOTTSdkInstance(context.getApplicationContext())
                    .getPreferenceManager();

            if (preferenceManager.getIpInfo() != null) {
                // Each IP info value falls back to "-1" when it is null or empty.
                clientIP = !(preferenceManager.getIpInfo().getTrueIP() != null &&
                        preferenceManager.getIpInfo().getTrueIP().length() > 0) ? "-1" :
                        preferenceManager.getIpInfo().getTrueIP();
                country = !(preferenceManager.getIpInfo().getCountry() != null &&
                        preferenceManager.getIpInfo().getCountry().length() > 0) ? "-1" :
                        preferenceManager.getIpInfo().getCountry();
                city = !(preferenceManager.getIpInfo().getCity() != null &&
                        preferenceManager.getIpInfo().getCity().length() > 0) ? "-1" :
                        preferenceManager.getIpInfo().getCity();
                state = !(preferenceManager.getIpInfo().getRegion() != null &&
                        preferenceManager.getIpInfo().getRegion().length() > 0) ? "-1" :
                        preferenceManager.getIpInfo().getRegion();
            } else {
                clientIP = "-1";
                country = "-1";
                city = "-1";
                state = "-1";
            }

            // Carousel position, selected position and the recommendation ids go into a separate
            // JSON object, with each missing string replaced by "-1".
            JSONObject przMetaData = new JSONObject();

            try {

                przMetaData.put("originMedium", "Carousel");
                przMetaData.put("trackingId", TextUtils.isEmpty(trackingId) ? "-1" : trackingId);
                String myRecoContentPath = data != null && data.getTarget() != null && !TextUtils.isEmpty(data.getTarget().getPath()) ? data.getTarget().getPath() : "-1";
                przMetaData.put("contentPath", myRecoContentPath);
                przMetaData.put("contentPosition", selectedPosition);
                String myRecoOriginSource = !TextUtils.isEmpty(MyRecoManager.getInstance().getOriginSource()) ?
                        MyRecoManager.getInstance().getOriginSource() : "-1";
                przMetaData.put("originSource", myRecoOriginSource);
                przMetaData.put("carouselPosition", carouselPosition);
                String originName = carouselTitle != null && !carouselTitle.trim().isEmpty() ?
                        carouselTitle : "-1";
                przMetaData.put("originName", originName);
                String myRecoPrzContentId = data != null && data.getTarget() != null &&
                        data.getTarget().getPageAttributes() != null &&
                        !TextUtils.isEmpty(data.getTarget().getPageAttributes().getId()) ?
                        data.getTarget().getPageAttributes().getId() : "-1";
                przMetaData.put("myRecoContentId", myRecoPrzContentId);
                String myRecoPrzContentType = data != null && data.getTarget() != null &&
                        data.getTarget().getPageAttributes() != null &&
                        !TextUtils.isEmpty(data.getTarget().getPageAttributes().getContentType()) ?
                        data.getTarget().getPageAttributes().getContentType() : "-1";
                przMetaData.put("myRecoContentType", myRecoPrzContentType);
                przMetaData.put("sourceTab", ((FusionViliteMainActivity)
                        context).bottomTabSelected);
            } catch (JSONException ignored) {

            }

            try {
                // The string "-1" means no custom data and yields an empty object. Anything else
                // must be valid JSON, because a parse failure is rethrown below as a
                // RuntimeException.
                JSONObject ottCustomData = "-1".equals(a1) ? new JSONObject() : new JSONObject(a1);

                metaData.put("seasonNumber", ottCustomData.has("seasonNumber") ? ottCustomData.getString("seasonNumber") : "-1");
                metaData.put("subCategory", ottCustomData.has("subCategory") ? ottCustomData.getString("subCategory") : "-1");
                metaData.put("channelID", ottCustomData.has("channelId") ? ottCustomData.getString("channelId") : "-1");
                metaData.put("episodeNumber", ottCustomData.has("episodeNumber") ? ottCustomData.getString("episodeNumber") : "-1");
                metaData.put("partnerID", ottCustomData.has("networkId") ? ottCustomData.getString("networkId") : "-1");
                metaData.put("partnerName", Constants.VALUE_YVS.toString() );
                metaData.put("contentType", Constants.CONTENT_TYPE_PREVIEW);
                metaData.put("programID", "-1");
                metaData.put("dataType", "-1");
                metaData.put("dataKey", "-1");
                metaData.put("channelName", Constants.VALUE_YVS.toString());

                // Genre, start time and end time are added only when the card has page attributes,
                // each as "-1" when empty. Without page attributes these keys are left out of the
                // map.
                if (this.data != null &&
                        this.data.getTarget() != null &&
                        this.data.getTarget().getPageAttributes() != null) {

                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getTvShowName()))
                        ottCustomData.put("grouplistName", data.getTarget().getPageAttributes().getTvShowName());
                    else ottCustomData.put("grouplistName", "-1");
                    ottCustomData.put("genreCode", "-1");
                    ottCustomData.put("languageCode", "-1");
                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getGenre()))
                        metaData.put("genre", data.getTarget().getPageAttributes().getGenre());
                    else metaData.put("genre", "-1");
                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getStartTime()))
                        metaData.put("startTime", data.getTarget().getPageAttributes().getStartTime());
                    else metaData.put("startTime", "-1");
                    if (!TextUtils.isEmpty(data.getTarget().getPageAttributes().getEndTime()))
                        metaData.put("endTime", data.getTarget().getPageAttributes().getEndTime());
                    else metaData.put("endTime", "-1");

                }
                if (this.data != null && this.data.getDisplay() != null ) {

                    if (!TextUtils.isEmpty(data.getDisplay().getLanguage()))
                        metaData.put("language", data.getDisplay().getLanguage());
                    else metaData.put("language", "-1");
                    if (!TextUtils.isEmpty(data.getDisplay().getTitle()))
                        metaData.put("programName", data.getDisplay().getTitle());
                    else metaData.put("programName", "-1");

                }

                // The logged-in user's circle id and code are added to the custom JSON only when
                // present.
                if (preferenceManager.getLoggedUser() != null) {
                    User mUser = preferenceManager.getLoggedUser();
                    if (mUser.getAttributes() != null) {
                        if (!TextUtils.isEmpty(mUser.getAttributes().getCircleId()))
                            ottCustomData.put("circleId", mUser.getAttributes().getCircleId());
                        if (!TextUtils.isEmpty(mUser.getAttributes().getCircleCode()))
                            ottCustomData.put("circleCode", mUser.getAttributes().getCircleCode());
                    }
                }

                // The enriched custom JSON replaces the incoming string and is stored as a single
                // value below.
                a1 = ottCustomData.toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            metaData.put("metaDataID", "-1");
            metaData.put("deviceID", Constants.DEVICE_ID.getValue());
            metaData.put("navigationFrom", navigationFrom);

            metaData.put("vendorID", preferenceManager.getTenantCode());

            // The subscription flag comes from the logged-in user: "1" with at least one package,
            // "0" otherwise, including when nobody is logged in.
            boolean isSubscribedUser = (preferenceManager.getLoggedUser() != null &&
                    preferenceManager.getLoggedUser().getPackages() != null &&
                    preferenceManager.getLoggedUser().getPackages().size() > 0);
            metaData.put("isSubscribed", isSubscribedUser ? "1" : "0");

            if (a1 != null) metaData.put("a1", a1);
            metaData.put("a2", przMetaData.toString());

            metaData.put("boxID", preferenceManager.getDeviceUniqueId());
            // The user id is written as text, or "-1" when nobody is logged in.
            metaData.put("userID", preferenceManager.getLoggedUser() != null ? preferenceManager.getLoggedUser().getUserId() + "" : "-1");
            CustomLog.d("tenantcode", " " + getPdnName(context, preferenceManager));

            metaData.put("deviceType", "androidMobile");
            metaData.put("deviceClient", "Android Mobile");
            metaData.put("autoPlay", isAutoPlay);

            metaData.put("clientIP", clientIP);
            metaData.put("productName", getPdnName(context, preferenceManager));

            // drop the query part of the stream url
            String[] splitStr = streamUrl.split(Pattern.quote("?"));

            // Everything from the first question mark onward is removed, so a/b.m3u8?t=1 becomes
            // a/b.m3u8. An empty url is stored as "-1".
            if (splitStr.length > 1) {
                streamUrl = splitStr[0];
            }

            metaData.put("streamUrl", streamUrl.equalsIgnoreCase("") ? "-1" : streamUrl);
            metaData.put("adType", "-1");
            metaData.put("country", country);
            metaData.put("city", city);
            metaData.put("state", state);

            return metaData;
        }

        return null;

    }

    /**
     * The product name depends only on the tenant build type: one fixed name for the VIMTV_LIVE
     * build and another for every other build.
     */
    private String getPdnName(Context context, PreferenceManager preferenceManager) {

        String tenantCode = preferenceManager.getTenantCode();
        if (UiUtils.getTenantBuildType(context) == TenantBuildType.VIMTV_LIVE) {
            return "sample-tenant";
        } else {
            return "test-sample-tenant";
        }

    }

    /**
     * True when data is a sneak peak poster with a hover element keyed "previewurl", in any case,
     * whose value is non-empty. This is the same key test playVideoAndScroll uses to find a
     * preview url. data must be non-null when this is called.
     */
    private boolean isPreviewContent(){
        boolean result = false;

        if(!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType())
                == PosterType.SNEAK_PEAK_POSTER){

            if(data.getHover()!=null && data.getHover().getElements() != null && HoverElementCounter.count(data)>0){
                for(int i=0; i< HoverElementCounter.count(data); i ++) {

                    if (HoverElementAccessor.get(data, i).getKey() != null &&
                            HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase
                                    ("previewurl") &&
                            !TextUtils.isEmpty(HoverElementAccessor.get(data, i).getValue())) {
                        return true;
                    }
                }
            }
        }
        return result;
    }
}
