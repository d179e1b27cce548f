/*
 * Runs a looping banner carousel inside a list row. The row's cards are padded with wrap-around
 * copies and paged by a ViewPager2 on a timer. On cards that carry a preview address, a short
 * video plays inline before the carousel moves on. bind wires the adapter, page callback,
 * indicator dots and a local broadcast receiver. Each page selection stops any running preview,
 * rebinds that page's buttons and calls playVideoAndScroll, which schedules either the next scroll
 * or a delayed playVideo. The current card, the player and the captured page views are fields
 * shared by these paths, and static flags on OTTApplication let only one preview run app-wide.
 */
package com.evberen.ott.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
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
import com.evberen.ott.adapters.TopPartnerBannerPagerAdapter;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.TopBannerBroadCastInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.MOUTrackerTopBannerPreview;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.GenericExoplayerContainerView;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;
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

/**
 * Epoxy model for one carousel row. Epoxy calls createNewHolder, bind, the attach, detach and
 * visibility callbacks, and unbind in turn, and the fields below carry scroll and playback state
 * between those calls. Every preview start and stop also reads or writes the static
 * IS_TOP_BANNER_PREVIEW_PLAYING and IS_TOP_BANNER_PREVIEW_ADDED flags, so rows coordinate through
 * OTTApplication rather than through each other.
 */
@EpoxyModelClass
public class TopPartnerBannerModel extends EpoxyModelWithHolder<TopPartnerBannerModel.TopPartnerBannerHolder> {

    /**
     * Fragment in the activity's content frame, looked up in bind. refreshSingleSection asks it
     * for fresh section data only when it is a HomeFragment or a ViewPagerFragment; any other
     * fragment gets no request.
     */
    public Fragment currentFragment;
    @ColorInt
    @EpoxyAttribute
    public int position;
    /**
     * Index into the padded list from getInfiniteFakeCardList, not into rawData. With three cards,
     * page 1 is the first real card and page 0 is a copy of the last.
     */
    public int currentItemPosition = 0;
    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public int selectedPosition;
    public String mUrl = "";
    /**
     * Set by onVisibilityChanged once at least 15 percent of the row height is on screen.
     * playVideo refuses to start a preview while it is false.
     */
    private boolean isPosterVisible100 = false;
    public ViewPager2 gViewPager2 = null;
    /**
     * Card on the selected page, set in onPageSelected. Click handlers, analytics events and
     * createTags all read this field when they run, not the card that was current when a listener
     * was attached.
     */
    public Card data = null;
    public boolean isWatchNowVisible = false;
    public boolean isMyBingeListVisible = false;
    /**
     * Counts retries after a behind-live-window playback error. onPlayerError retries while it is
     * below 3. The shown code only ever increments it, so one model instance gets at most three
     * such retries.
     */
    private int behindLiveWindowAutoRetryCount = 0;
    public String metaDataId = "";
    public String navigationFrom = "";
    public String isAutoPlay = "false";
    /**
     * Metadata of the current card serialized to JSON by initAnalytics, then handed to createTags
     * as its a1 argument.
     */
    public String customData = "-1";
    public String isSubscribed = "-1";
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int tabPosition;

    @EpoxyAttribute
    public int subTabPosition;

    @EpoxyAttribute
    public String tab;
    private TopBannerBroadCastInterface topBannerBroadCastInterface;
    public YuppAnalytics mOttAnalytics;
    public YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private OttSDK ottsdk;
    private List<Card> fakeCardList;
    private String myBingeList = "My BingeList";
    /**
     * Gate for the watch button. A click clears it and isBannerClickedRunnable sets it again 1000
     * ms later, so a second activation within that second is ignored.
     */
    private boolean isBannerClicked = true;
    private Runnable autoScrollRunnable;
    private Runnable autoPlayVideoRunnable;
    private boolean show_fav, show_text, is_fav;
    private String fav_text = "";
    /**
     * The scroll and preview timers use separate handlers. Clearing one queue with
     * removeCallbacksAndMessages(null) therefore never cancels a pending job on the other.
     */
    private Handler autoScrollHandler = new Handler();
    private Handler autoPlayVideoHandler = new Handler();
    /**
     * Delay in milliseconds before auto-scrolling to the next page. bind reads it from the app
     * config and falls back to 3000 when the config value is absent. With no config object at all
     * it stays 0, and the scroll is posted with no delay.
     */
    private int AUTO_PLAY_WAIT_TIME;
    /**
     * Elapsed-realtime time of the last accepted watch-button click. Because it is static, every
     * row shares it: a tap on one banner blocks watch-button taps on any banner for 1000 ms.
     */
    private static long watchNowBtn;
    /**
     * Lets the started event fire only once per player, even though READY can recur after
     * buffering. resetVideoView clears it when the player is released.
     */
    private boolean isContentPlayed = false;
    @EpoxyAttribute
    public String trackingId;

    @Override
    public TopPartnerBannerHolder createNewHolder(@NonNull ViewParent parent) {
        return new TopPartnerBannerHolder();
    }

    @EpoxyAttribute
    public List rawData;

    @Override
    public void bind(@NonNull TopPartnerBannerHolder holder) {
        super.bind(holder);

        // Rows at carousel index 2 or later get 50 px of top padding; the first two rows sit
        // flush.
        if (carouselPosition >= 2) {
            holder.topPartnerBannerPager.setPadding(0, 50, 0, 0);
        } else {
            holder.topPartnerBannerPager.setPadding(0, 0, 0, 0);
        }
        // A fresh adapter is created on every bind. The callback registered on it below is the
        // only route by which page holders reach this model.
        topPartnerBannerPagerAdapter = new TopPartnerBannerPagerAdapter();
        topPartnerBannerPagerAdapter.setContext(holder.topPartnerBannerPager.getContext());
        // Padded list, e.g. cards A,B,C become C,A,B,C,A. The extra copies at both ends let the
        // pager seem to wrap around.
        List list = getInfiniteFakeCardList();
        topPartnerBannerPagerAdapter.setCardList(list);
        // Read before the new adapter is set, so it reflects the pager's previous position.
        // onPageSelected overwrites it as soon as a page is chosen.
        currentItemPosition = holder.topPartnerBannerPager.getCurrentItem();

        topPartnerBannerPagerAdapter.setViewpagerCarousel(holder.topPartnerBannerPager);
        gViewPager2 = holder.topPartnerBannerPager;
        topPartnerBannerHolder = holder;
        holder.topPartnerBannerPager.setAdapter(topPartnerBannerPagerAdapter);

        // A ViewPager2's first child is its internal RecyclerView. Attach-state listeners left
        // there by an earlier bind are removed here.
        RecyclerView recyclerView = (RecyclerView) holder.topPartnerBannerPager.getChildAt(0);
        recyclerView.clearOnChildAttachStateChangeListeners();
        // The cast requires the pager to live inside a FusionViliteMainActivity; any other host
        // makes it throw ClassCastException.
        currentFragment = ((FusionViliteMainActivity) holder.topPartnerBannerPager.getContext()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (holder.topPartnerBannerPager.getContext() instanceof FusionViliteMainActivity)
            pagerContext = holder.topPartnerBannerPager.getContext();

        // Advances one page with animation, but only while this row's tab is the one on screen. A
        // dropped tick is not rescheduled here; the next playVideoAndScroll call schedules a new
        // one.
        autoScrollRunnable = new Runnable() {
            public void run() {
                if (checkSameTabCondition()) {
                    holder.topPartnerBannerPager.setCurrentItem(holder.topPartnerBannerPager.getCurrentItem() + 1, true);
                }
            }
        };
        // The adapter reports the holder of a page through this callback. playVideo, otherBind and
        // handleClickListeners all act on the holder stored here, so they do nothing useful until
        // it has been set.
        topBannerBroadCastInterface = new TopBannerBroadCastInterface() {
            @Override
            public void initViewHolder(TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder holder) {
                topPartnerBannerPagerAdapterHolder = holder;
            }
        };
        topPartnerBannerPagerAdapter.setTopBannerCallback(topBannerBroadCastInterface);
        // Dots are drawn only for two or more cards. createIndicator must run before
        // updateIndicatorPosition, which only restyles existing children. While data is still
        // null, neither sets an image; the dots get drawables after a page selection sets data.
        if (rawData != null && rawData.size() > 1) {
            holder.pagerTopBannerIndicator.setVisibility(View.VISIBLE);
            createIndicator(holder.topPartnerBannerPager.getContext(), holder.pagerTopBannerIndicator, rawData.size());
            updateIndicatorPosition(holder.pagerTopBannerIndicator, 0);
        }
        Configs configs = APIUtils.getUtilAppConfigurations(holder.topPartnerBannerPager.getContext().getApplicationContext());
        if (configs != null) {
            // The config value is parsed as whole milliseconds. For example "5000" gives a
            // five-second wait, while a non-numeric value throws NumberFormatException out of
            // bind.
            AUTO_PLAY_WAIT_TIME = configs.getBannersautoscrolltime() != null ? Integer.parseInt(configs.getBannersautoscrolltime()) : 3000;
            // An empty or missing favourite-button text keeps the current label, which is later
            // substituted into the sign-in toast.
            if (!TextUtils.isEmpty(configs.getFavbuttontxt())) {
                myBingeList = configs.getFavbuttontxt();
            }
        }
        // Keeps two pages on each side of the current one built, so the neighbouring banners are
        // ready before a swipe.
        holder.topPartnerBannerPager.setOffscreenPageLimit(2);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Wrap-around jump, done only when the pager comes to rest. With padded list
                // C,A,B,C,A (size 5), resting on page 4 jumps without animation to page 1, and
                // resting on page 0 jumps to page 3. Each jump lands on the real card that the
                // copy stands in for.
                if (fakeCardList != null && fakeCardList.size() > 1) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (holder.topPartnerBannerPager.getCurrentItem() == fakeCardList.size() - 1) {
                            holder.topPartnerBannerPager.setCurrentItem(1, false);
                        } else if (holder.topPartnerBannerPager.getCurrentItem() == 0) {
                            holder.topPartnerBannerPager.setCurrentItem(fakeCardList.size() - 2, false);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int currentItem) {
                super.onPageSelected(currentItem);
                // Dots are offset by one from pages because of the leading copy, so page 1 lights
                // dot 0. On a copy page no dot matches until the jump re-selects a real page.
                updateIndicatorPosition(holder.pagerTopBannerIndicator, currentItem - 1);
                // Asks the adapter for the selected page's holder, passing the callback through
                // which a holder can be reported back.
                topPartnerBannerPagerAdapter.getViewHolderForPosition(currentItem, holder.topPartnerBannerPager, topBannerBroadCastInterface);

                // The adapter and this model both record the new page, and later calls use
                // currentItemPosition to pick the card.
                topPartnerBannerPagerAdapter.setCurrentPosition(currentItem);
                currentItemPosition = currentItem;
                // Stops the running preview before data changes, so the stopped event describes
                // the card that was actually playing.
                resetVideoView();
                // A fresh padded list is built for this lookup. Its indices match the adapter's
                // list as long as rawData has not changed since bind.
                data = (Card) getInfiniteFakeCardList().get(currentItemPosition);
                Context context = holder.topPartnerBannerPager.getContext();
                // Buttons and listeners are rebound only when a page holder has been reported.
                // Otherwise the previous page's bindings stay in place.
                if (null != topPartnerBannerPagerAdapterHolder) {
                    otherBind(context, data, topPartnerBannerPagerAdapterHolder);
                }
                // Drops any preview start still pending for the previous page, so it cannot fire
                // on the new one.
                if (autoPlayVideoHandler != null) {
                    autoPlayVideoHandler.removeCallbacksAndMessages(null);
                }
                playVideoAndScroll(true);
            }
        };
        holder.topPartnerBannerPager.registerOnPageChangeCallback(pageChangeCallback);

        if (rawData != null && rawData.size() > 0) {
            // Posted so the jump past the leading copy runs after this bind returns and the
            // adapter is in place. With one card the list is not padded, and ViewPager2 clamps
            // index 1 down to 0.
            holder.topPartnerBannerPager.post(new Runnable() {
                public void run() {
                    holder.topPartnerBannerPager.setCurrentItem(1, false);
                }
            });
        }
        // Registered on the application context. unbind must unregister the same receiver, or
        // pause and resume broadcasts would keep reaching a recycled row.
        registerBroadcastReceiver(OTTApplication.context);

        // Gives the section a chance to reload each time the row is bound, subject to the interval
        // check in refreshSingleSection.
        if (headerItem != null) {
            refreshSingleSection(headerItem.getSectionInfo());
        }
    }

    /**
     * Rate-limits reloads of one section, using a time map stored in Preferences and keyed by
     * section code. The interval comes from the section params in milliseconds. A code seen for
     * the first time, or a store with no map yet, reloads at once and records the current time.
     * Otherwise a reload happens only once the interval has passed. For example, with a 60000
     * interval and 90000 ms since the last stored time, the section reloads and the stored time
     * moves to now.
     */
    private void refreshSingleSection(Section.SectionInfo sectionInfo) {
        if (sectionInfo == null) {
            return;
        }
        String code = sectionInfo.getCode();
        if (sectionInfo.getParams() != null && sectionInfo.getParams().getOnVisibilityRefresh() != null) {
            String sectionRefreshTimeInterval = sectionInfo.getParams().getOnVisibilityRefresh();
            // The interval text must be a whole number; any other text throws
            // NumberFormatException. A zero or negative value turns refreshing off.
            long refreshTime = Long.parseLong(sectionRefreshTimeInterval);
            if (refreshTime > 0) {
                Preferences preferences = Preferences.instance(OTTApplication.getContext());
                String sectionLastRefreshKey = "last_section_refresh_map";
                // One map shared by every section under a single key. Each branch below writes the
                // whole map back after changing its entry.
                Map<String, String> lastSectionRefreshTimeMap = preferences.getSectionLastRefreshMap(sectionLastRefreshKey);
                if (lastSectionRefreshTimeMap == null) {
                    lastSectionRefreshTimeMap = new HashMap<>();
                    lastSectionRefreshTimeMap.put(code, String.valueOf(System.currentTimeMillis()));
                    preferences.saveSectionLastRefreshMap(sectionLastRefreshKey, lastSectionRefreshTimeMap);
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).requestSingleSectionData(code);
                    } else if (currentFragment instanceof ViewPagerFragment) {
                        ((ViewPagerFragment) currentFragment).requestSingleSectionData(code);
                    }
                } else {
                    if (lastSectionRefreshTimeMap.containsKey(code)) {
                        long sectionLastRefreshTime = Long.parseLong(lastSectionRefreshTimeMap.get(code));
                        long timeInterval = System.currentTimeMillis() - sectionLastRefreshTime;
                        // The interval check is strict, so exactly the interval elapsed does not
                        // yet trigger a reload.
                        if (timeInterval > refreshTime) {
                            lastSectionRefreshTimeMap.put(code, String.valueOf(System.currentTimeMillis()));
                            preferences.saveSectionLastRefreshMap(sectionLastRefreshKey, lastSectionRefreshTimeMap);
                            if (currentFragment instanceof HomeFragment) {
                                ((HomeFragment) currentFragment).requestSingleSectionData(code);
                            } else if (currentFragment instanceof ViewPagerFragment) {
                                ((ViewPagerFragment) currentFragment).requestSingleSectionData(code);
                            }
                        }
                    } else {
                        // Code missing from an existing map: the same as a first visit, so it is
                        // recorded and reloaded without waiting.
                        lastSectionRefreshTimeMap.put(code, String.valueOf(System.currentTimeMillis()));
                        preferences.saveSectionLastRefreshMap(sectionLastRefreshKey, lastSectionRefreshTimeMap);
                        if (currentFragment instanceof HomeFragment) {
                            ((HomeFragment) currentFragment).requestSingleSectionData(code);
                        } else if (currentFragment instanceof ViewPagerFragment) {
                            ((ViewPagerFragment) currentFragment).requestSingleSectionData(code);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TopPartnerBannerHolder holder) {
        // Each re-attach restarts the cycle from a clean player, so a preview or scroll left over
        // from before the detach does not carry on.
        super.onViewAttachedToWindow(holder);
        resetVideoView();
        playVideoAndScroll(true);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TopPartnerBannerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching stops the preview and cancels the pending scroll. It does not cancel a preview
        // start that is already queued.
        playVideoAndScroll(false);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeight, int totalWidth, @NonNull TopPartnerBannerHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeight, totalWidth, holder);
        // The threshold is 15 percent of the row height, even though the flag's name suggests full
        // visibility.
        if (percentVisibleHeight >= 15) {
            isPosterVisible100 = true;
            // A preview running anywhere in the app is left alone. Otherwise the cycle restarts,
            // which may queue a new preview for this row.
            if (!OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING) {
                resetVideoView();
                playVideoAndScroll(true);
            }
        } else {
            isPosterVisible100 = false;
        }
    }

    @Override
    public void unbind(@NonNull TopPartnerBannerHolder holder) {
        super.unbind(holder);
        // Releases the player before the receiver and page callback go, so no player outlives the
        // bound view.
        resetVideoView();
        OTTApplication.getLocalBroadcastManager(holder.pagerTopBannerIndicator.getContext()).unregisterReceiver(localBroadCastReceiver);
        // With the runnable cleared, isAutoScroll posts nothing until bind creates a new one.
        autoScrollRunnable = null;
        holder.pagerTopBannerIndicator.removeAllViews();
        // Removing the page callback keeps a recycled pager from driving this model's state after
        // it is rebound elsewhere.
        holder.topPartnerBannerPager.unregisterOnPageChangeCallback(pageChangeCallback);

        // Removes the player view that addExoplayerToContainer inserted, if a preview was ever set
        // up.
        if (null != exoplayerContainerView)
            exoplayerContainerView.removeExoplayerView();
    }

    /**
     * Epoxy holder that looks up the row's pager, header, title and dot container once, when the
     * row view is created.
     */
    public class TopPartnerBannerHolder extends EpoxyHolder {
        public ViewPager2 topPartnerBannerPager;
        public TextView headerTitle;
        public LinearLayout pagerTopBannerIndicator;

        public RelativeLayout carouselHeader;

        @Override
        public void bindView(@NonNull View itemView) {
            topPartnerBannerPager = (ViewPager2) itemView.findViewById(R.id.top_partner_banner_pager);
            carouselHeader = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            pagerTopBannerIndicator = (LinearLayout) itemView.findViewById(R.id.pager_top_banner_indicator);
            headerTitle = (TextView) itemView.findViewById(R.id.text_title);
        }
    }

    private TopPartnerBannerPagerAdapter topPartnerBannerPagerAdapter = null;

    /**
     * Adds one ImageView per real card with 6 px of horizontal padding. An image is set here only
     * when the current card is a PARTNER_BANNER; other types wait for updateIndicatorPosition.
     */
    private void createIndicator(Context context, LinearLayout indicatorLayout, int nums) {
        for (int i = 0; i < nums; i++) {
            ImageView img = new ImageView(context);
            if (null != data && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
                img.setImageResource(R.drawable.pager_indicator_unselected);
            }
            img.setPadding(6, 0, 6, 0);
            indicatorLayout.addView(img);
        }
    }

    /**
     * Marks dot position as selected and the rest as unselected. The drawable set depends on the
     * current card's type, and for any type other than PARTNER_BANNER and PARTNER_BANNER2 the dots
     * are left as they were. A position outside the dot range, as on a copy page, leaves every dot
     * unselected.
     */
    private void updateIndicatorPosition(LinearLayout indicatorLayout, int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView img = (ImageView) indicatorLayout.getChildAt(i);

            if (null != data && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
                if (position == i) {
                    img.setImageResource(R.drawable.pager_indicator_selected);
                } else {
                    img.setImageResource(R.drawable.pager_indicator_unselected);
                }
            } else if (null != data && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue())) {
                if (position == i) {
                    img.setImageResource(R.drawable.top_banner_indicator_selected);
                } else {
                    img.setImageResource(R.drawable.top_banner_indicator_unselected);
                }
            }

        }
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = null;

    /**
     * Tells whether this row is on screen: its bottom tab must be the current one, and inside a
     * ViewPagerFragment its sub-tab must match too. Without a pager context the answer is false.
     * Auto-scroll and preview start both depend on this.
     */
    public boolean checkSameTabCondition() {
        if (pagerContext != null) {
            boolean isTrue = false;
            if (tabPosition == ((FusionViliteMainActivity) pagerContext).getCurrentBottomTabPosition()) {

                if (((FusionViliteMainActivity) pagerContext).isViewPagerFragment) {
                    if (subTabPosition == ((FusionViliteMainActivity) pagerContext).subTabSelectedPosition) {
                        isTrue = true;
                    } else {
                        isTrue = false;
                    }
                } else {
                    isTrue = true;
                }
            }
            // On a details screen the tab match is ignored, and only the card type decides:
            // PARTNER_BANNER cards count as visible and all others do not.
            if (((FusionViliteMainActivity) pagerContext).isDetailsFragment) {
                if (data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
                    return true;
                } else {
                    return false;
                }
            }
            return isTrue;
        }
        return false;
    }

    /**
     * Entry point for the playback cycle. With autoScroll true it resets the player, then either
     * queues a preview, when the current card is a PARTNER_BANNER2 with a previewurl hover value,
     * or schedules the next scroll. With autoScroll false it stops the player and cancels the
     * scroll.
     */
    private void playVideoAndScroll(boolean autoScroll) {
        if (autoScroll) {
            resetVideoView();
            // Another preview is already running, so nothing is scheduled and the pager holds
            // still until that preview ends or is reset.
            if (OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING) {
                return;
            }
            final Card cardData;
            // An index past the padded list's end, or a null card there, schedules nothing.
            if (getInfiniteFakeCardList() != null && currentItemPosition < getInfiniteFakeCardList().size())
                cardData = (Card) getInfiniteFakeCardList().get(currentItemPosition);
            else
                return;
            if (null == cardData) return;

            // With the SDK ready but no current user, previews are skipped and the carousel only
            // scrolls.
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && CurrentUserHolder.get() == null) {
                isAutoScroll(true);
                return;
            } else {
                if (!TextUtils.isEmpty(cardData.getCardType()) && PosterType.getPosterType(cardData.getCardType()) == PosterType.PARTNER_BANNER2) {
                    // Every hover element makes one call. A previewurl element queues the video
                    // 1.5 s later, and the other elements schedule a scroll on the separate
                    // handler. When the video reaches READY, its listener cancels that scroll.
                    if (cardData.getHover() != null && cardData.getHover().getElements() != null && HoverElementCounter.count(cardData) > 0) {
                        for (int i = 0; i < HoverElementCounter.count(cardData); i++) {
                            if (HoverElementAccessor.get(cardData, i).getKey() != null
                                    && HoverElementAccessor.get(cardData, i).getKey().equalsIgnoreCase("previewurl")) {
                                String previewUrl = HoverElementAccessor.get(cardData, i).getValue();
                                // A non-empty preview address still falls back to scrolling while
                                // OTTApplication.fav is set.
                                if (!TextUtils.isEmpty(previewUrl) && !OTTApplication.fav) {
                                    isVideoPlay(true, previewUrl);
                                } else {
                                    isAutoScroll(true);
                                }
                            } else {
                                isAutoScroll(true);
                            }
                        }
                    } else {
                        isAutoScroll(true);
                    }
                } else {
                    isAutoScroll(true);
                }
            }
        } else {
            resetVideoView();
            isAutoScroll(false);
        }
    }


    /**
     * Schedules (true) or cancels (false) the next page advance. The text-loader check comes
     * first, so while that flag is set, neither scheduling nor cancelling happens. Each scheduling
     * call replaces any earlier pending tick, so at most one is queued.
     */
    public void isAutoScroll(boolean autoscroll) {
        if (OTTApplication.IS_TEXT_LOADER_SCREEN_ON) {
            return;
        }
        if (autoscroll) {
            if (autoScrollHandler != null) {
                if (autoScrollRunnable != null) {
                    autoScrollHandler.removeCallbacksAndMessages(null);
                    autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_PLAY_WAIT_TIME);
                }
            }
        } else {
            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
            }
        }

    }

    /**
     * Queues playVideo on the current page holder 1500 ms later, or with false cancels any queued
     * start. Each call builds a new runnable, and a later call replaces the earlier pending one.
     */
    public void isVideoPlay(boolean autoscroll, String mediaUrl) {
        autoPlayVideoRunnable = new Runnable() {
            public void run() {
                if (null != topPartnerBannerPagerAdapterHolder) {
                    playVideo(mediaUrl, topPartnerBannerPagerAdapterHolder);
                }
            }
        };

        if (autoscroll) {
            if (OTTApplication.IS_TEXT_LOADER_SCREEN_ON) {
                return;
            }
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
     * Receiver for pause and resume broadcasts, created in bind and removed in unbind.
     */
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Present only between the first started event of a preview and its stopped event. A null
     * value tells eventCTVideoStarted to begin a new tracker.
     */
    private MOUTrackerTopBannerPreview mouTrackerTopBannerPreview;
    /**
     * Non-null only from playVideo until resetVideoView releases it. Most paths check it before
     * touching the player.
     */
    public ExoPlayer videoPlayer;
    /**
     * These view fields are copied from the page holder in playVideo and reused by resetVideoView
     * and addVideoView. They point at the page whose preview last started.
     */
    private PlayerView videoSurfaceView;
    private ImageView mImageView;
    private ImageView partnerIcon;
    private ImageView partner_Icon;
    private ImageView free_badge;
    private ImageView free_episode_badge;
    private ImageView free_badge2;
    private ImageView premium_badge;
    private ImageView premium_badge2;
    private ProgressBar progressBar;
    private ImageView mMuteButton;
    public AppCompatButton my_list;
    public AppCompatButton watch_btntxt;
    private TopPartnerBannerHolder topPartnerBannerHolder;
    /**
     * Holder of the page most recently reported by the adapter, through the callback registered in
     * bind.
     */
    private TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder topPartnerBannerPagerAdapterHolder;
    private GenericExoplayerContainerView exoplayerContainerView;
    /**
     * Re-enables the watch button one second after a click; bannerHandler posts it.
     */
    private Runnable isBannerClickedRunnable = new Runnable() {
        public void run() {
            isBannerClicked = true;
        }
    };
    /**
     * Set in bind only when the pager's context is a FusionViliteMainActivity.
     * checkSameTabCondition and addExoplayerToContainer depend on it.
     */
    private Context pagerContext = null;
    private Handler bannerHandler = new Handler();

    /**
     * Rebinds the selected page: click listeners, aspect ratio, the watch and favourite buttons,
     * and the favourite toggle. The visibility flags are reset first, so buttons from the previous
     * card are not reported as shown.
     */
    private void otherBind(Context context, Card data, TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder holder) {
        handleClickListeners(context, data);
        show_fav = false;
        show_text = false;
        is_fav = false;
        isWatchNowVisible = false;
        isMyBingeListVisible = false;
        // PARTNER_BANNER and PARTNER_BANNER2 use different aspect-ratio fractions from resources;
        // other types keep whatever ratio the container already has.
        if (!TextUtils.isEmpty(data.getCardType()) && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.partner_autoplay_banner_aspect_ratio, 1, 1));
        } else if (!TextUtils.isEmpty(data.getCardType()) && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue())) {
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.bigger_roller_poster_aspect_ratio, 1, 1));
        }

        // Reads four hover keys in one pass: showfavouritebutton, favonhovertext, isfavourite and
        // buttontext. If a key appears twice, the later element wins for isfavourite, while the
        // true flags stay set once any element sets them.
        if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
                for (int i = 0; i < HoverElementCounter.count(data); i++) {
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("showfavouritebutton")) {
                        if (HoverElementAccessor.get(data, i).getValue() != null && HoverElementAccessor.get(data, i).getValue().equalsIgnoreCase("true")) {
                            show_fav = true;
                        }
                    }
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("favonhovertext")) {
                        if (!TextUtils.isEmpty(HoverElementAccessor.get(data, i).getValue())) {
                            show_text = true;
                            fav_text = HoverElementAccessor.get(data, i).getValue();
                        }
                    }

                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("isfavourite")) {
                        if (!TextUtils.isEmpty(HoverElementAccessor.get(data, i).getValue()) && HoverElementAccessor.get(data, i).getValue().equalsIgnoreCase("true")) {
                            is_fav = true;
                        } else {
                            is_fav = false;
                        }
                    }
                    // A non-empty buttontext both labels and shows the watch button.
                    // isWatchNowVisible lets resetVideoView bring the button back after a preview
                    // has hidden it.
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("buttontext")) {
                        if (HoverElementAccessor.get(data, i).getValue() != null && !HoverElementAccessor.get(data, i).getValue().isEmpty()) {
                            holder.watch_btntxt.setText(HoverElementAccessor.get(data, i).getValue());
                            holder.watch_btntxt.setVisibility(View.VISIBLE);
                            isWatchNowVisible = true;
                        }
                    }
                }
                if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                    // The favourite button appears only when both the flag and its hover text are
                    // present. Its icon shows the current favourite state.
                    if (show_fav && show_text) {
                        holder.my_list.setVisibility(View.VISIBLE);
                        isMyBingeListVisible = true;
                        if (is_fav)
                            holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);
                        else
                            holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);
                    }
                    // The listener is attached even when the button stays hidden; it reads is_fav
                    // and data when clicked.
                    holder.my_list.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (ottsdk == null) {
                                ottsdk = APIUtils.getOTTSdkInstance(holder.my_list.getContext().getApplicationContext());
                            }
                            Configs configs = APIUtils.getUtilAppConfigurations(holder.my_list.getContext());
                            if (configs != null && !TextUtils.isEmpty(configs.getFavbuttontxt())) {
                                myBingeList = configs.getFavbuttontxt();
                            }
                            // A signed-out user gets a toast instead of a request. In that toast,
                            // the word favourites in the sign-in text is replaced by the
                            // configured favourite-button label.
                            if (ottsdk.getPreferenceManager().getLoggedUser() == null) {

                                FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) context;
                                if (mainActivity != null || !mainActivity.isFinishing()) {
                                    Toast.makeText(context, context.getResources().getString(R.string.favourites_signin_toadd).replace("favourites", myBingeList), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            // Signed-in users go on to the add or remove request for this card.
                            updateFavourites(holder, data);
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops any preview and restores the page's static look. The global preview flags are always
     * cleared. Release and restore happen only when a player exists, so calling it with no preview
     * is cheap and can be repeated.
     */
    public void resetVideoView() {
        OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING = false;
        OTTApplication.IS_TOP_BANNER_PREVIEW_ADDED = false;
        if (videoPlayer != null) {
            // The stopped event is sent before the player is released, so the tracker still sees
            // the context of the view that played.
            eventCTVideoStopped(videoSurfaceView.getContext());
            isContentPlayed = false;
            videoPlayer.seekTo(0);
            videoPlayer.clearVideoSurface();
            videoPlayer.release();
            videoPlayer = null;
            videoSurfaceView.setVisibility(View.INVISIBLE);
            mMuteButton.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            // Restores the overlays that addVideoView hid, using the visibility the adapter
            // recorded for this page and the button flags from otherBind.
            if (topPartnerBannerPagerAdapter.isPartnerIconVisible) {
                partnerIcon.setVisibility(View.VISIBLE);
            }
            if (topPartnerBannerPagerAdapter.isPartner_IconVisible) {
                partner_Icon.setVisibility(View.VISIBLE);
            }
            if (isWatchNowVisible) {
                watch_btntxt.setVisibility(View.VISIBLE);
            }
            if (isMyBingeListVisible) {
                my_list.setVisibility(View.VISIBLE);
            }
            // Only one badge comes back, in priority order: premium, free, premium2, free2. The
            // free-episode badge is checked separately and can show alongside any of them.
            if (topPartnerBannerPagerAdapter.isPremiumBadgeVisible) {
                premium_badge.setVisibility(View.VISIBLE);
            } else if (topPartnerBannerPagerAdapter.isFreeBadgeVisible) {
                free_badge.setVisibility(View.VISIBLE);
            } else if (topPartnerBannerPagerAdapter.isPremiumBadge2Visible) {
                premium_badge2.setVisibility(View.VISIBLE);
            } else if (topPartnerBannerPagerAdapter.isFreeBadge2Visible) {
                free_badge2.setVisibility(View.VISIBLE);
            }
            if (topPartnerBannerPagerAdapter.isFreeEpisodeBadgeVisible) {
                free_episode_badge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds and starts a preview player on the given page holder after a chain of gates. The row
     * must be on screen, the mini player and the main player must be absent, the row must be at
     * least 15 percent visible, and no other preview may be added. The analytics session is
     * attached before prepare, and the page switches to video only when the player reports READY.
     */
    private void playVideo(String mediaUrl, TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder myViewHolder) {
        // The player view is inserted before any gate is checked, so a call that returns early
        // still leaves an empty player view in the container.
        addExoplayerToContainer(myViewHolder);
        if (!checkSameTabCondition()) {
            return;
        }
        // Previews never compete with the minimized or full player, or with a row that has
        // scrolled mostly out of view.
        if (OTTApplication.minimizePlayer || !isPosterVisible100 || OTTApplication.playerPresent)
            return;

        // Set as soon as a player is created, so a second queued start returns here instead of
        // building a second player.
        if (OTTApplication.IS_TOP_BANNER_PREVIEW_ADDED) {
            return;
        }
        autoPlayVideoHandler.removeCallbacksAndMessages(null);
        if (myViewHolder == null) {
            return;
        }
        // The poster is hidden before the playing check; if a preview is already playing, the
        // poster stays hidden.
        myViewHolder.mImageView.setVisibility(View.GONE);
        if (OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING) {
            return;
        }

        // Captured so resetVideoView and addVideoView can toggle this page's views after the
        // holder field has moved on to another page.
        mUrl = mediaUrl;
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
        // Takes the container's first child as the player view, which depends on
        // addExoplayerToContainer having inserted one.
        videoSurfaceView = (PlayerView) myViewHolder.exoplayer_container_view.getChildAt(0);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(myViewHolder.cardView.getContext(), videoTrackSelectionFactory);
        // Extension renderers follow the application-wide setting, so previews decode the same way
        // as the main player.
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = OTTApplication.getInstance().useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(myViewHolder.cardView.getContext()).setExtensionRendererMode(extensionRendererMode);

        videoPlayer = new ExoPlayer.Builder(myViewHolder.cardView.getContext(), renderersFactory)
                .setTrackSelector(trackSelector)
                .build();

        videoSurfaceView.setUseController(false);

        boolean replay = false;
        // Analytics failures are swallowed so the preview still plays.
        try {
            initAnalytics(videoSurfaceView.getContext(), videoPlayer, replay);
        } catch (Exception e) {

        }
        // The toggle writes the global flag, in which true means sound on, so the choice carries
        // over to every later preview.
        if (null != mMuteButton) {
            mMuteButton.setOnClickListener(view -> {
                if (videoPlayer != null) {
                    if (videoPlayer.getVolume() == 0) {
                        OTTApplication.muteUnmutePartnerAutoPlayBannerContents = true;
                        mMuteButton.setImageResource(R.drawable.volume_icon);
                        videoPlayer.setVolume(1f);
                    } else {
                        OTTApplication.muteUnmutePartnerAutoPlayBannerContents = false;
                        mMuteButton.setImageResource(R.drawable.mute_icon);
                        videoPlayer.setVolume(0f);
                    }
                }
            });
        }

        // Each new preview starts at the volume the global flag records; the icon is set to match.
        if (null != mMuteButton) {
            if (OTTApplication.muteUnmutePartnerAutoPlayBannerContents) {
                mMuteButton.setImageResource(R.drawable.volume_icon);
                videoPlayer.setVolume(1f);
            } else {
                mMuteButton.setImageResource(R.drawable.mute_icon);
                videoPlayer.setVolume(0f);
            }
        }
        OTTApplication.IS_TOP_BANNER_PREVIEW_ADDED = true;
        // Forwards player events to the analytics interface and drives the page view. It keeps the
        // last playback state and play-when-ready values so each forwarded event carries both.
        videoPlayer.addListener(new Player.Listener() {
            private boolean isPlayerReady = false;
            private int playBackState;
            private int reason;


            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                playBackState = playbackState;
                switch (playbackState) {
                    case com.google.android.exoplayer2.Player.STATE_IDLE:
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        break;

                    // READY can repeat after buffering. Duration and the view switch are applied
                    // each time, while the started event is sent only on the first READY.
                    case com.google.android.exoplayer2.Player.STATE_READY:
                        CustomLog.e("DEBUG", "onPlayerStateChanged: Ready to play.");
                        if (videoPlayer != null && !videoPlayer.isPlayingAd()) {
                            if (mOttAnalytics != null)
                                mOttAnalytics.setTotalDuration(videoPlayer.getDuration() > 0 ? videoPlayer.getDuration() : -1);
                        }
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // Stops the scheduled page advance so the carousel waits for the preview
                        // to finish.
                        isAutoScroll(false);
                        if (!isContentPlayed) {
                            eventCTVideoStarted(myViewHolder.cardView.getContext());
                        }
                        if (mYuppExoAnalyticsInterface != null) {
                            mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(isPlayerReady, reason);
                            mYuppExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                        }
                        isContentPlayed = true;
                        addVideoView();
                        break;

                    case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video buffering.");
                        break;
                    // A finished preview restores the poster and schedules the next page, so the
                    // carousel moves on after the video.
                    case com.google.android.exoplayer2.Player.STATE_ENDED:
                        CustomLog.d("DEBUG", "onPlayerStateChanged: Video ended.");
                        if (videoPlayer != null) {
                            if (mYuppExoAnalyticsInterface != null)
                                mYuppExoAnalyticsInterface.onPlaybackStateChanged(playbackState);

                        }
                        resetVideoView();
                        isAutoScroll(true);
                        break;
                    default:
                        break;
                }
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            @Override
            public void onIsLoadingChanged(boolean b) {

            }


            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            public void onSeekProcessed() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            // Bitrate is reported only while playing and when a video format is known.
            @Override
            public void onIsPlayingChanged(boolean b) {
                if (b) {
                    if (null != videoPlayer && videoPlayer.getVideoFormat() != null) {
                        // Bits per second are converted by dividing by 1,000,000 and multiplying
                        // by 1024. For example 2,000,000 bps becomes 2048.
                        int formatVideoBitrate = Math.round(((videoPlayer.getVideoFormat().bitrate / 1000000f)) * 1024);
                        if (mOttAnalytics != null) {
                            mOttAnalytics.setBitrate(formatVideoBitrate);
                        }
                        if (mYuppExoAnalyticsInterface != null) {
                            mYuppExoAnalyticsInterface.updateBitrate(formatVideoBitrate);
                        }
                    }
                }
                if (null != mYuppExoAnalyticsInterface) {
                    mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(b, playBackState);
                }
                Player.Listener.super.onIsPlayingChanged(b);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady,
                                             int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int shuffleModeEnabled) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // Handles player errors. A behind-live-window error restarts playback, up to three
            // times. Any other error resets the page, and one whose cause is an HTTP 403 response,
            // or whose message mentions 403, starts the cycle again. Every path clears the global
            // preview flags and reports the error to analytics.
            @Override
            public void onPlayerError(PlaybackException e) {
                if (isBehindLiveWindow(e) && behindLiveWindowAutoRetryCount < 3) {
                    behindLiveWindowAutoRetryCount++;
                    resetVideoView();
                    playVideoAndScroll(true);
                } else {
                    resetVideoView();
                    if (e != null) {
                        try {
                            if (e.getCause() != null) {
                                String message = e.getCause().getMessage();
                                // A cause of any other type fails this cast; the exception is
                                // logged by the catch below and no restart happens.
                                int responseCode = ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode;
                                CustomLog.e("Player Error", message);
                                if ((responseCode == 403) || (message.contains("403"))) {
                                    playVideoAndScroll(true);
                                }
                            }
                        } catch (Exception exception) {
                            CustomLog.e("Player Error ", exception.getLocalizedMessage());
                        }
                    }
                }
                // The restart paths above only queue a start 1.5 s later, so clearing the flags
                // here does not cancel the retry.
                OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING = false;
                OTTApplication.IS_TOP_BANNER_PREVIEW_ADDED = false;
                if (null != mYuppExoAnalyticsInterface) {
                    mYuppExoAnalyticsInterface.updateErrorCause(e);
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                this.reason = reason;
                this.isPlayerReady = playWhenReady;
                if (null != mYuppExoAnalyticsInterface) {

                    mYuppExoAnalyticsInterface.onPlayWhenReadyChanged(playWhenReady, playBackState);
                    mYuppExoAnalyticsInterface.onPlaybackStateChanged(playBackState);
                }
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }
        });
        // Bind the player to the view.
        videoSurfaceView.setPlayer(videoPlayer);
        // ExoPlayer's prepare(source, resetPosition, resetState) overload is used: playback starts
        // from the default position while earlier state is kept.
        MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));
        // Prepare the player.
        videoPlayer.prepare(mediaSource, true, false);
        // Start the video.
        videoPlayer.setPlayWhenReady(true);
    }

    /**
     * Walks the whole cause chain, so a BehindLiveWindowException wrapped inside other exceptions
     * still counts.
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
     * Switches the captured page from poster to video: the player view and mute button appear, and
     * the poster, badges, buttons and partner icons are hidden. It sets the playing flag that
     * other rows check before starting their own preview.
     */
    private void addVideoView() {
        videoSurfaceView.requestFocus();//requestFocus()更改焦点。
        videoSurfaceView.setVisibility(View.VISIBLE);//再设置可见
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
        OTTApplication.IS_TOP_BANNER_PREVIEW_PLAYING = true;
    }

    /**
     * Picks an ExoPlayer source type by inferring the stream type from the URI. DASH and
     * SmoothStreaming sources get no bandwidth meter, while HLS and progressive ones get a new
     * meter. Any other inferred type throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri, "");
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(buildDataSourceFactory(false))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(buildDataSourceFactory(true))
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                throw new IllegalStateException("Unsupported type:" +  type);
            }
        }
    }

    /**
     * Puts a new PlayerView into the page's player container and shows the container. The
     * container is remembered so unbind can remove the view again.
     */
    private void addExoplayerToContainer(TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder exoplayerContainer) {
        GenericExoplayerContainerView holder = exoplayerContainer.exoplayer_container_view;
        PlayerView playerView = new PlayerView(pagerContext);
        if (null != holder) {
            exoplayerContainerView = holder;
            exoplayerContainerView.addExoplayerView(playerView);
            exoplayerContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the favourite button icon from the hover element at position. The added icon is used
     * when its value is "true", and the add icon otherwise. Elements whose key is not isfavourite
     * leave the icon as it is.
     */
    public void updateFavouritesIcon1(TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder holder, Card card, int position) {
        String title = card.getDisplay().getTitle();
        String value = card.getHover().getElements().get(position).getValue().toString();
        if (card.getHover().getElements().get(position).getKey() != null && HoverElementAccessor.get(card, position).getKey().equalsIgnoreCase("isfavourite")) {
            if (!HoverElementAccessor.get(card, position).getValue().isEmpty() && HoverElementAccessor.get(card, position).getValue() != null && HoverElementAccessor.get(card, position).getValue().equalsIgnoreCase("true")) {
                holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_added_to_watchlist, 0, 0, 0);

            } else {
                holder.my_list.setCompoundDrawablesWithIntrinsicBounds(R.drawable.banner_add_to_watchlist, 0, 0, 0);

            }
        }
    }

    /**
     * Sends an add or remove favourite request for the card's target path; is_fav picks which one.
     * Success flips the stored hover value and is_fav, redraws the icon and shows the server
     * message. Failure shows and logs the error and changes nothing. A card with several
     * isfavourite elements sends one request per element.
     */
    public void updateFavourites(TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder holder, Card data) {
        if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
                for (int i = 0; i < HoverElementCounter.count(data); i++) {
                    if (HoverElementAccessor.get(data, i).getKey() != null && HoverElementAccessor.get(data, i).getKey().equalsIgnoreCase("isfavourite")) {
                        String fav = HoverElementAccessor.get(data, i).getKey();
                        // is_fav is read when the button is tapped, so it reflects the last
                        // successful toggle or the hover value from otherBind.
                        if (is_fav) {
                            int finalI = i;
                            OttSDK.getInstance().getUserManager().removeUserFavourite(data.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) holder.my_list.getContext();
                                    if (mainActivity == null) return;
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    NavigationUtils.logKibanaError("TopPartnerBannerRowModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                }

                                @Override
                                public void onSuccess(String message) {
                                    FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) holder.my_list.getContext();
                                    if (mainActivity == null) return;
                                    // fav always holds the isfavourite key, so this branch depends
                                    // on is_fav alone. In the remove path is_fav is true, so the
                                    // value becomes false.
                                    if (fav.equalsIgnoreCase("isfavourite") && is_fav) {
                                        data.getHover().getElements().get(finalI).setValue("false");
                                        is_fav = false;
                                    } else {
                                        data.getHover().getElements().get(finalI).setValue("true");
                                        is_fav = true;
                                    }
                                    updateFavouritesIcon1(holder, data, finalI);
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            int finalI = i;
                            OttSDK.getInstance().getUserManager().addUserFavourite(data.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (OTTApplication.context == null) return;
                                    CustomLog.e("Content not available", error.getMessage());
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    NavigationUtils.logKibanaError("TopPartnerBannerRowModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                }

                                @Override
                                public void onSuccess(String message) {
                                    FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) holder.my_list.getContext();
                                    if (mainActivity == null) return;

                                    // In the add path is_fav is false, so this always takes the
                                    // else branch and marks the card as a favourite.
                                    if (fav.equalsIgnoreCase("isfavourite") && is_fav) {
                                        data.getHover().getElements().get(finalI).setValue("false");
                                        is_fav = false;
                                    } else {
                                        data.getHover().getElements().get(finalI).setValue("true");
                                        is_fav = true;
                                    }
                                    updateFavouritesIcon1(holder, data, finalI);
                                    Toast.makeText((FusionViliteMainActivity) holder.my_list.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }
        }
    }


    /**
     * Listens for the app's pause and resume broadcasts. Resume restarts the preview and scroll
     * cycle. Pause stops the player and cancels both the pending scroll and any queued preview
     * start.
     */
    private void registerBroadcastReceiver(Context context) {
        final IntentFilter filterIntent = new IntentFilter();
        filterIntent.addAction(Constants.PAUSE_BROADCAST);
        filterIntent.addAction(Constants.RESUME_BROADCAST);
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && null != intent.getAction()) {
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
        // Registering our receiver
        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, filterIntent);
    }

    /**
     * True when the current card is a PARTNER_BANNER2 with a non-empty previewurl hover value.
     * Analytics code uses this to label the content as a preview.
     */
    private boolean isPreviewContent() {
        if (!TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data.getHover() != null && data.getHover().getElements() != null && HoverElementCounter.count(data) > 0) {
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
     * Sends a home-banner event only for Banner items. A NullPointerException while reading the
     * item is dropped, so the click still goes through.
     */
    private void trackEvent(Object item) {
        if (item == null) return;
        if (item instanceof Banner) {
            try {
                Map<String, String> data = new HashMap<>();
                data.put(AnalyticsV2.ATTRIBUTE_BANNERNAME, ((Banner) item).getTitle());
                data.put(AnalyticsV2.ATTRIBUTE_BANNERID, "" + ((Banner) item).getId());
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_HOME_BANNER, data);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Attaches click handling to the page's poster, watch button and player container. Each
     * handler fills MyRecoManager with source, position and content details and then calls the
     * item callback. Source labels depend on whether this is carousel 0. The handlers use the data
     * field at click time rather than the card passed in.
     */
    private void handleClickListeners(Context context, Card card) {

        topPartnerBannerPagerAdapterHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Carousel 0 is labelled as top banners, and every other carousel as a static
                // content banner.
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                }
                // On a details screen the saved sub-source is carried over; elsewhere it is
                // cleared, so a value from an earlier click does not leak into this one.
                Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                if (fragment instanceof DetailsFragment) {
                    String sourceDetailsFromDetailsFragment = ((DetailsFragment) fragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(sourceDetailsFromDetailsFragment);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.getLength(data) > 0 ? ContentTitleResolver.resolve(data) : "");

                    TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))
                            .setContentGenre(data.getTarget().getPageAttributes().getGenre());

                    String contentType = data.getTarget().getPageAttributes().getContentType();
                    // Live, live-TV, EPG and channel types are all reported as live; other types
                    // are set by ContentTypeSetter.
                    if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                            contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(data, MyRecoManager.getInstance());
                    }

                    // A preview card overrides the content type and partner name that were just
                    // set.
                    if (isPreviewContent()) {
                        MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    } else {
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }

                    String contentId = ContentModelResolver.resolve(data);
                    String contentTag = ContentTagResolver.resolve(data);
                    ContentModelRecorder.resolve(contentId).setContentLanguage(data.getTarget().getPageAttributes().getLanguage());
                    MyRecoManager.getInstance().setContentTag(contentTag);
                }


                // The poster click sets the carousel title only for non-episode content; the other
                // two handlers always set it.
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    if (ContentTypeResolver.resolve(data) != null) {
                        if (!data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                            MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? "content banner" : "Top Banners");
                        }

                    }
                }
                // The poster click closes the watch-button gate for a second, so a tap that lands
                // on both does not open the content twice.
                isBannerClicked = false;
                bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                callBacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(), data, position);
            }
        });
        topPartnerBannerPagerAdapterHolder.watch_btntxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted one are dropped. The
                // isBannerClicked gate below adds a second one-second guard.
                if (SystemClock.elapsedRealtime() - watchNowBtn < 1000) {
                    return;
                }
                watchNowBtn = SystemClock.elapsedRealtime();
                if (isBannerClicked) {
                    isBannerClicked = false;
                    bannerHandler.postDelayed(isBannerClickedRunnable, 1000);
                    if (carouselPosition == 0) {
                        MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                        MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                    } else {
                        MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                        MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                    }
                    MyRecoManager.getInstance().setContentPosition(position);
                    MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                    MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? "content banner" : "Top Banners");
                    if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                        MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.getLength(data) > 0 ? ContentTitleResolver.resolve(data) : "");

                        TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))
                                .setContentGenre(data.getTarget().getPageAttributes().getGenre());

                        String contentType = data.getTarget().getPageAttributes().getContentType();
                        if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                                contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                        } else {
                            ContentTypeSetter.set(data, MyRecoManager.getInstance());
                        }

                        if (isPreviewContent()) {
                            MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                        } else {
                            MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                            CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                        }

                        String contentId = ContentModelResolver.resolve(data);
                        String contentTag = ContentTagResolver.resolve(data);
                        ContentModelRecorder.resolve(contentId).setContentLanguage(data.getTarget().getPageAttributes().getLanguage());
                        MyRecoManager.getInstance().setContentTag(contentTag);
                    }

                    trackEvent(data);
                    // watch_btntxt here is the field captured by playVideo, not this page's holder
                    // button. Without a started preview it is null and no button label is
                    // recorded.
                    if (watch_btntxt != null && !TextUtils.isEmpty(watch_btntxt.getText())) {
                        MyRecoManager.getInstance().setClickedButton(watch_btntxt.getText().toString());
                    }
                    callBacks.onItemClicked("", data, position);
                }
            }
        });

        // Tapping the playing video opens the content the same way the poster does, but first
        // resets the preview so it stops before navigation.
        topPartnerBannerPagerAdapterHolder.exoplayer_container_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                }
                Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                if (fragment instanceof DetailsFragment) {
                    String sourceDetailsFromDetailsFragment = ((DetailsFragment) fragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(sourceDetailsFromDetailsFragment);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }

                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                MyRecoManager.getInstance().setCarouselTitle(carouselPosition != 0 ? "content banner" : "Top Banners");
                if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.getLength(data) > 0 ? ContentTitleResolver.resolve(data) : "");

                    TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))
                            .setContentGenre(data.getTarget().getPageAttributes().getGenre());

                    String contentType = data.getTarget().getPageAttributes().getContentType();
                    if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                            contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(data, MyRecoManager.getInstance());
                    }

                    if (isPreviewContent()) {
                        MyRecoManager.getInstance().setContentPartnerName(Constants.VALUE_YVS.toString());
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_PREVIEW);
                    } else {
                        MyRecoManager.getInstance().setContentType(data.getTarget().getPageAttributes().getMediaContentType());
                        CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }

                    String contentId = ContentModelResolver.resolve(data);
                    String contentTag = ContentTagResolver.resolve(data);
                    ContentModelRecorder.resolve(contentId).setContentLanguage(data.getTarget().getPageAttributes().getLanguage());
                    MyRecoManager.getInstance().setContentTag(contentTag);
                }
                resetVideoView();

                callBacks.onItemClicked("", data, position);

            }
        });
    }


    /**
     * Builds the analytics tags for a preview session, using "-1" for every missing value. Returns
     * null without a context. a1 must be the text of a JSON object, or "-1" for none. It is
     * parsed, extended with group list, genre, language and circle fields, and written back as the
     * "a1" tag. Any other text ends in a RuntimeException. "a2" holds this banner's origin details.
     */
    private Map<String, String> createTags(Context context, String metaDataID, String navigationFrom, String streamUrl,
            String a1, String isSubscribed, String autoPlay) {
        HashMap<String, String> tags = new HashMap<>();
        if (context == null) return null;
        Context applicationContext = context.getApplicationContext();
        PreferenceManager preferenceManager = APIUtils.getOTTSdkInstance(applicationContext).getPreferenceManager();
        String trueIP = "-1";
        String countryCode = "-1";
        String city = "-1";
        String region = "-1";
        // Each location field defaults to "-1" and is replaced only by a non-empty value from the
        // stored IP info.
        if (preferenceManager.getIpInfo() != null) {
            trueIP = (preferenceManager.getIpInfo().getTrueIP() != null) && (preferenceManager.getIpInfo().getTrueIP().length() > 0) ? preferenceManager.getIpInfo().getTrueIP() : "-1";
            countryCode = (preferenceManager.getIpInfo().getCountry() != null) && (preferenceManager.getIpInfo().getCountry().length() > 0) ? preferenceManager.getIpInfo().getCountry() : "-1";
            city = (preferenceManager.getIpInfo().getCity() != null) && (preferenceManager.getIpInfo().getCity().length() > 0) ? preferenceManager.getIpInfo().getCity() : "-1";
            region = (preferenceManager.getIpInfo().getRegion() != null) && (preferenceManager.getIpInfo().getRegion().length() > 0) ? preferenceManager.getIpInfo().getRegion() : "-1";
        }

        // Origin details for the a2 tag. A JSONException while filling it is ignored, so a2 may
        // hold fewer fields.
        JSONObject state = new JSONObject();
        try {
            state.put("originMedium", "Carousel");
            state.put("trackingId", !TextUtils.isEmpty(trackingId) ? trackingId : "-1");
            state.put("contentPath", data != null && data.getTarget() != null && !TextUtils.isEmpty(data.getTarget().getPath()) ? data.getTarget().getPath() : "-1");
            state.put("contentPosition", selectedPosition);
            state.put("originSource", !TextUtils.isEmpty(MyRecoManager.getInstance().getOriginSource()) ? MyRecoManager.getInstance().getOriginSource() : "-1");
            state.put("carouselPosition", carouselPosition);
            state.put("originName", carouselTitle != null && !carouselTitle.trim().isEmpty() ? carouselTitle : "-1");
            state.put("myRecoContentId", data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getId()) ? data.getTarget().getPageAttributes().getId() : "-1");
            state.put("myRecoContentType", data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(data.getTarget().getPageAttributes().getContentType()) ? data.getTarget().getPageAttributes().getContentType() : "-1");
            // The context must be a FusionViliteMainActivity; the tab name comes from that
            // activity.
            state.put("sourceTab", ((FusionViliteMainActivity) context).bottomTabSelected);
        } catch (JSONException e) {

        }

        JSONObject jsonObject = null;
        try {
            jsonObject = "-1".equals(a1) ? new JSONObject() : new JSONObject(a1);
            tags.put("seasonNumber", jsonObject.has("seasonNumber") ? jsonObject.getString("seasonNumber") : "-1");
            tags.put("subCategory", jsonObject.has("subCategory") ? jsonObject.getString("subCategory") : "-1");
            tags.put("channelID", jsonObject.has("channelId") ? jsonObject.getString("channelId") : "-1");
            tags.put("episodeNumber", jsonObject.has("episodeNumber") ? jsonObject.getString("episodeNumber") : "-1");
            tags.put("partnerID", jsonObject.has("networkId") ? jsonObject.getString("networkId") : "-1");
            tags.put("partnerName", Constants.VALUE_YVS.toString());

            tags.put("contentType", Constants.CONTENT_TYPE_PREVIEW);
            tags.put("programID", "-1");
            tags.put("dataType", "-1");
            tags.put("dataKey", "-1");
            tags.put("channelName", Constants.VALUE_YVS.toString());

            // Show name, genre and time fields are filled only when the card has page attributes.
            // Otherwise those tags are absent from the map rather than set to "-1".
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                jsonObject.put("grouplistName", !TextUtils.isEmpty(data.getTarget().getPageAttributes().getTvShowName()) ? data.getTarget().getPageAttributes().getTvShowName() : "-1");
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

            // Circle fields are added to a1 only for a signed-in user whose attributes hold them.
            if (preferenceManager.getLoggedUser() != null) {
                User user = preferenceManager.getLoggedUser();
                if (user.getAttributes() != null) {
                    if (!TextUtils.isEmpty(user.getAttributes().getCircleId()))
                        jsonObject.put("circleId", user.getAttributes().getCircleId());
                    if (!TextUtils.isEmpty(user.getAttributes().getCircleCode()))
                        jsonObject.put("circleCode", user.getAttributes().getCircleCode());
                }

            }

            a1 = jsonObject.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // The metaDataID tag is always "-1", whatever is passed in.
        tags.put("metaDataID", "-1");
        tags.put("deviceID", Constants.DEVICE_ID.getValue());
        tags.put("navigationFrom", navigationFrom);
        tags.put("vendorID", preferenceManager.getTenantCode());

        // Subscription is decided from the logged user: "1" when the user holds at least one
        // package, else "0".
        tags.put("isSubscribed", preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getPackages() != null && preferenceManager.getLoggedUser().getPackages().size() > 0 ? "1" : "0");

        if (a1 != null) {
            tags.put("a1", a1);
        }
        tags.put("a2", state.toString());

        tags.put("boxID", preferenceManager.getDeviceUniqueId());
        if (preferenceManager.getLoggedUser() != null) {
            tags.put("userID", preferenceManager.getLoggedUser().getUserId() + "");
        } else {
            tags.put("userID", "-1");
        }
        CustomLog.d("tenantcode", " " + getPdnName(context, preferenceManager));
        tags.put("deviceType", "androidMobile");
        tags.put("deviceClient", "Android Mobile");
        tags.put("autoPlay", autoPlay);
        tags.put("clientIP", trueIP);
        tags.put("productName", getPdnName(context, preferenceManager));
        // The query part is dropped from the stream address; for example a/b.m3u8?k=v becomes
        // a/b.m3u8. An address that reduces to nothing is reported as "-1".
        String separate = Pattern.quote("?");
        String[] split = streamUrl.split(separate);

        if (split.length > 1)
            streamUrl = split[0];
        if (streamUrl.equalsIgnoreCase("")) {
            tags.put("streamUrl", "-1");
        } else {
            tags.put("streamUrl", streamUrl);
        }

        tags.put("adType", "-1");
        tags.put("country", countryCode);
        tags.put("city", city);
        tags.put("state", region);

        return tags;
    }

    /**
     * Returns one of two fixed product names: the second when the build type is VIMTV_LIVE, the
     * first otherwise.
     */
    private String getPdnName(Context context, PreferenceManager preferenceManager) {
        String pdnName = "test-demo-telecom";
        String tenantCode = preferenceManager.getTenantCode();
        if (UiUtils.getTenantBuildType(context) == TenantBuildType.VIMTV_LIVE) {
            pdnName = "demo-telecom";
        }
        return pdnName;
    }

    /**
     * Sets up analytics for a new preview player. It obtains the analytics client and starts it
     * with the session id, ignoring failures. Then, when a stream address is set, it replaces the
     * previous player interface, builds tags from the current card, and creates a session bound to
     * videoPlayer. createTags can throw, which playVideo catches.
     */
    private void initAnalytics(Context context, ExoPlayer videoPlayer, Boolean isReplay) {
        if (context != null && mOttAnalytics == null) {
            mOttAnalytics = YuppAnalytics.getInstance(context);
        }
        String mUid = "";
        if (null != context && (mOttAnalytics != null)) {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (null != preferenceManager.getSessionId()) {
                    mUid = preferenceManager.getSessionId();
                }
            }
            try {
                mOttAnalytics.initClient(context, mUid, ClientConfiguration.IS_PRODUCTION);

            } catch (Exception e) {

            }
        }
        // No session is created without a stream address; playVideo sets mUrl before calling this.
        if (mOttAnalytics != null && mUrl != null && mUrl.length() != 0 && !mUrl.equalsIgnoreCase("")) {
            if (mYuppExoAnalyticsInterface != null)
                mYuppExoAnalyticsInterface.cleanup();
            String sessionToken = "";
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                if (null != preferenceManager.getSessionId()) {
                    sessionToken = preferenceManager.getSessionId();
                }
            }

            Gson gson = new Gson();
            // The card metadata serialized to JSON, or "-1" when absent.
            customData = data.getMetadata() != null ? gson.toJson(data.getMetadata()) : "-1";
            // A null tag map, which means no context, leaves the client started but without a
            // session.
            Map<String, String> tags = createTags(context, metaDataId, navigationFrom, mUrl, customData, isSubscribed, "true");
            if (null == tags) return;
            mOttAnalytics.initInternalAnalyticsMetaData(tags, sessionToken, ClientConfiguration.IS_PRODUCTION);
            // The shared interface is cleaned before it is fetched again, so the previous
            // preview's player is detached before this one is attached.
            YuppPlayerExoAnalyticsInterface.getInstance(context).cleanup();
            mYuppExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(context);
            // create session with the sdk
            mYuppExoAnalyticsInterface.intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), videoPlayer);
            mOttAnalytics.createSession();
            mYuppExoAnalyticsInterface.attachPlayer(videoPlayer);
        }
    }

    /**
     * Caches the first positive duration and returns -1 while it is unknown. ExoPlayer reports an
     * unknown duration as a negative value, which Math.max turns into 0. The cache is not cleared
     * when a new preview starts.
     */
    public int getDuration() {
        if (mDuration <= 0) {
            if (videoPlayer != null) {
                mDuration = (int) Math.max(videoPlayer.getDuration(), 0);
            }
        }
        return mDuration > 0 ? mDuration : -1;
    }

    public int getCachedDuration() {
        return getDuration();
    }

    /**
     * Playback position in milliseconds narrowed to int, or 0 without a player.
     */
    public int getCurrentPosition() {
        return videoPlayer != null ? (int) videoPlayer.getCurrentPosition() : 0;
    }


    private int mDuration = 0;

    /**
     * With true, a new bandwidth meter is built for each source; false passes none. The
     * application supplies the factory itself.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? new DefaultBandwidthMeter.Builder(OTTApplication.getContext()).build() : null;
        return OTTApplication.getInstance().buildDataSourceFactory(bandwidthMeter);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.top_partner_banner_row_item;
    }

    /**
     * Replaces the row's cards; the padded list and dots change only on the next bind.
     */
    public void setRawData(List rawData) {
        this.rawData = rawData;
    }


    /**
     * Reports a preview start with the current card's details and starts the
     * MOUTrackerTopBannerPreview tracker when none is running. Missing details are sent as empty
     * strings, except language and content id, which default to "na".
     */
    private void eventCTVideoStarted(Context context) {
        int contentPosition = position;
        String tvshowname = "";
        String genre = "";
        String language = "na";
        String partnerName = "";
        String metadata_id = "";
        String metadata = "";
        String contentType = "";
        String contentTitle = "";
        String contentId = "na";
        if (data != null) {
            contentTitle = (data.getDisplay().getTitle() != null) && ((DisplayTitleLength.getLength(data) > 0)) ? data.getDisplay().getTitle() : "";

            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                genre = data.getTarget().getPageAttributes().getGenre();
                language = data.getTarget().getPageAttributes().getLanguage();
                partnerName = data.getTarget().getPageAttributes().getNetworkName();
                metadata_id = data.getTarget().getPageAttributes().getId();
                tvshowname = data.getTarget().getPageAttributes().getTvShowName();
                String cType = ContentTypeResolver.resolve(data);
                boolean isLive = false;
                if ((cType != null) && (cType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)))
                    isLive = true;
                // When the card is not a trailer but carries the true flag, the recommender's type
                // becomes "trailer" and the local content type stays empty. A preview card
                // overrides it below.
                if (!TrailerChecker.isTrailer(data) && CardFlagChecker.hasFlag(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else {
                    contentType = isLive ? Constants.CONTENT_TYPE_LIVE : data.getTarget().getPageAttributes().getMediaContentType();
                }

                contentId = ContentModelResolver.resolve(data);
                metadata = ContentTagResolver.resolve(data);

                if (isPreviewContent()) {
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                    partnerName = Constants.VALUE_YVS.toString();
                }
            } else {
                contentType = "";
            }
        }

        // The tab comes from the model attribute when set, or else from the activity's selected
        // bottom tab. Without a context it is "Home".
        String sourceTab = (context != null) ?
                TextUtils.isEmpty(tab) ? ((FusionViliteMainActivity) context).bottomTabSelected : tab
                : "Home";
        if (mouTrackerTopBannerPreview == null) {
            mouTrackerTopBannerPreview = new MOUTrackerTopBannerPreview(this);
            mouTrackerTopBannerPreview.start();
        }
        CleverTap.moviesEventVideoStarted(false, false, "", "", "", "Carousel", "Top Banners", "", carouselPosition, contentPosition, metadata_id, contentTitle, language, partnerName, contentId, metadata, contentType, genre, true, false, tvshowname, 0, sourceTab, "", "", false, "", false, "", false);
    }

    /**
     * Reports a preview stop for the current card. It sends only when a tracker exists, that is,
     * after a started event, and then drops the tracker so the next start creates a fresh one. A
     * player released before reaching READY therefore reports nothing.
     */
    private void eventCTVideoStopped(Context context) {
        int contentPosition = position;
        String tvshowname = "";
        String genre = "";
        String language = "na";
        String partnerName = "";
        String metadata_id = "";
        String metadata = "";
        String contentType = "";
        String contentTitle = "";
        String contentId = "na";
        if (data != null) {
            contentTitle = (data.getDisplay().getTitle() != null) && ((DisplayTitleLength.getLength(data) > 0)) ? data.getDisplay().getTitle() : "";

            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                genre = data.getTarget().getPageAttributes().getGenre();
                language = data.getTarget().getPageAttributes().getLanguage();
                partnerName = data.getTarget().getPageAttributes().getNetworkName();
                metadata_id = data.getTarget().getPageAttributes().getId();
                tvshowname = data.getTarget().getPageAttributes().getTvShowName();
                String cType = ContentTypeResolver.resolve(data);
                contentType = cType != null && (cType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        cType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)) ? Constants.CONTENT_TYPE_LIVE : data.getTarget().getPageAttributes().getMediaContentType();
                contentId = ContentModelResolver.resolve(data);
                metadata = ContentTagResolver.resolve(data);

                if (isPreviewContent()) {
                    contentType = Constants.CONTENT_TYPE_PREVIEW;
                    partnerName = Constants.VALUE_YVS.toString();
                }
            } else {
                contentType = "";
            }
        }
        String sourceTab = (context != null) ?
                TextUtils.isEmpty(tab) ? ((FusionViliteMainActivity) context).bottomTabSelected : tab
                : "Home";
        // To close stopped state
        if (mouTrackerTopBannerPreview != null) {
            // Uses the same field defaults as the started event, so start and stop describe the
            // card the same way.
            mouTrackerTopBannerPreview.stoppedAt(context, "Carousel", "", "", "Top Banners", "", carouselPosition, contentPosition, metadata_id, contentTitle, language, partnerName, contentId, metadata, contentType, genre, true, false, tvshowname, 0, sourceTab, "", "", false, "", false, "");
            mouTrackerTopBannerPreview = null;
        }
    }

    /**
     * Builds the pager's list. With two or more cards it adds a copy of the last card first and of
     * the first card last, so three cards give five pages. A single card is returned as is, with
     * no padding. A list whose first item is not a Card gives an empty result. Each call builds a
     * new list and stores it in fakeCardList.
     */
    public List getInfiniteFakeCardList() {
        // A single card is returned without updating fakeCardList, so the wrap-around jump in the
        // page callback reads whatever list was stored before.
        if ((rawData != null) && (rawData.size() == 1)) {
            return rawData;
        }
        fakeCardList = new ArrayList<Card>();
        if (rawData != null && rawData.size() > 0 && rawData.get(0) instanceof Card) {
            // Add last item to index zero position
            fakeCardList.add((Card) rawData.get(rawData.size() - 1));
            for (Object item : rawData) {
                fakeCardList.add((Card) item);
            }
            fakeCardList.add((Card) rawData.get(0));
        }
        return fakeCardList;
    }

    /**
     * True only while a preview player exists and is actually playing.
     */
    public boolean isPlaying() {
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }
}
