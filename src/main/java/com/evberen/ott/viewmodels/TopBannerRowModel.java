/*
 * Epoxy model that renders a paging top-banner carousel of cards. For the card on screen it shows
 * a blurred backdrop, a rounded poster, badges, a partner icon, a watch-now button and a favourite
 * toggle. bind wraps the raw card list with a copy of the last card in front and the first card at
 * the end, so the pager can jump silently between copies and seem endless. Each page selection
 * calls setUpBackgroundElements, which records currentCard and redraws the row; the click handlers
 * and favourite calls then act on that shared card and on the shared is_fav flag. Auto-scroll runs
 * through one Handler: a delayed runnable fake-drags one page forward, and the page selection this
 * causes posts the runnable again, while attach, detach, visibility and local broadcasts start or
 * stop it. unbind undoes bind by unregistering the broadcast receiver and every page callback
 * recorded through trackPageCallback.
 */
package com.evberen.ott.viewmodels;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.TopBannerPagerAdapter;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.ScrollingPagerIndicator;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

@EpoxyModelClass
public class TopBannerRowModel extends EpoxyModelWithHolder<TopBannerRowModel.TopBannerRowHolder> {

    @EpoxyAttribute public List models;
    /**
     * Receives the watch-now click with the current card and its position, and is also handed to
     * the pager adapter.
     */
    @EpoxyAttribute public AdapterCallbacks callBacks;
    /**
     * When set, its section info drives the on-visibility refresh check at the end of bind.
     */
    @EpoxyAttribute public HeaderItemWithControls headerItem ;
    @ColorInt
    @EpoxyAttribute public int position;
    @EpoxyAttribute public int selectedPosition;
    @EpoxyAttribute public int itemType;
    @EpoxyAttribute public String carouselTitle;
    /**
     * Zero marks the row as the top-banner carousel for analytics; any other value is reported as
     * a content banner.
     */
    @EpoxyAttribute public int carouselPosition;
    /**
     * Compared with the activity's selected bottom tab and, inside a view-pager fragment, with its
     * selected sub-tab, so auto-scroll only advances while this row's tab is showing.
     */
    @EpoxyAttribute public int tabPosition;
    @EpoxyAttribute public int subTabPosition;
    @EpoxyAttribute public String tab;
    /**
     * show_fav, is_fav, show_text and fav_text hold the hover settings of the last card set up;
     * is_fav is also read and flipped by the favourite API callbacks.
     */
    private boolean show_fav = false;
    private boolean is_fav ;
    private boolean show_text ;
    private boolean isBannerClicked=true ;
    private String fav_text="" ;
    /**
     * Set to true when a card supplies non-empty button text for the watch-now button.
     */
    public boolean isWatchNowVisible=false;
    public boolean isMyBingeListVisible=false;
    /**
     * Label put in place of the word favourites in the sign-in toast; replaced by the configured
     * favourite button text when that text is non-empty.
     */
    private String myBingeList="My BingeList";

    @EpoxyAttribute public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Cards for the carousel; the wrapped list built from it has two more entries, so pager
     * indexes are offset by one from this list.
     */
    @EpoxyAttribute public List rawData;
    /**
     * Last wrapped list built by getInfiniteFakeCardList, read by pager index in
     * setUpBackgroundElements to find the selected card.
     */
    private List<Card> fakeCardList;
    private int displayWidth;
    /**
     * Animated value seen on the previous frame of setCurrentItem, so each frame drags only by the
     * change since then.
     */
    private int previousValue;
    /**
     * Card currently on screen; both click listeners read it when clicked, so a click acts on
     * whichever card was last set up.
     */
    private Card currentCard = null;
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Every page callback registered in bind, so unbind can unregister them all and a rebind does
     * not stack duplicate callbacks on the same pager.
     */
    private final List<ViewPager2.OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();

    /**
     * Records the callback for unbind and returns it unchanged so registration can be written
     * inline.
     */
    private ViewPager2.OnPageChangeCallback trackPageCallback(ViewPager2.OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
        return callback;
    }
    /**
     * Set in bind only when the pager sits in the main activity; used for the tab checks, the
     * orientation check and the animation end guard.
     */
    private Context pagerContext=null;
    private Fragment currentFragment;
    private Runnable autoScrollRunnable;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the model.
     */
    private Handler autoScrollHandler = new Handler();
    /**
     * Delay in milliseconds, 3000, between a page being selected and the next automatic advance.
     */
    private final int AUTO_SCROLL_TIME = 3*1000;
    private OttSDK ottsdk;
    @EpoxyAttribute public int numItemsExpectedOnDisplay;

    /**
     * Returns true only when this row's tab is the activity's current bottom tab and, if the
     * activity reports a view-pager fragment, the sub-tab matches too; a null pagerContext gives
     * false, so the auto-scroll runnable does nothing before bind sets it.
     */
    private boolean checkSameTabCondition(){
        if (pagerContext != null &&
                (tabPosition ==((FusionViliteMainActivity)pagerContext).getCurrentBottomTabPosition())) {
            if (((FusionViliteMainActivity)pagerContext).isViewPagerFragment){
                return subTabPosition ==((FusionViliteMainActivity)pagerContext).subTabSelectedPosition;
            }else {
                return true;
            }
        }else {
            return false;
        }
    }

    private void isAutoScroll(boolean isAutoScroll) {
        // While the text loader screen flag is on, neither a start nor a stop touches the handler,
        // so an advance already pending stays as it is.
        if(OTTApplication.IS_TEXT_LOADER_SCREEN_ON) {
            return;
        }
        if (isAutoScroll) {
            // A null runnable, as after unbind, turns a start request into a no-op.
            if (autoScrollHandler != null && autoScrollRunnable != null) {
                // Clearing all pending messages first keeps at most one advance queued, so
                // repeated starts from visibility changes and page selections only push the next
                // tick back to a full 3 seconds.
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_TIME);
            }
        } else {
            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
            }
        }
    }
    /**
     * Asks the hosting fragment to reload this section when the section's on-visibility refresh
     * interval, in milliseconds, has passed since the time stored for its code.
     */
    private void refreshSingleSection( Section.SectionInfo mSectionInfo) {
        if (mSectionInfo == null) {
            return;
        }
        String sectionSlugCode = mSectionInfo.getCode();
        if (mSectionInfo.getParams() != null && mSectionInfo.getParams().getOnVisibilityRefresh() != null){
            // A value that is not a decimal long throws NumberFormatException here; zero or a
            // negative interval means the section is never refreshed on visibility.
            long onVisibilityRefresh = Long.parseLong(mSectionInfo.getParams().getOnVisibilityRefresh());
            if (onVisibilityRefresh > 0) {
                Preferences preferences = Preferences.instance(OTTApplication.getContext());
                // Per-section last refresh times, stored as strings of epoch milliseconds keyed by
                // section code.
                Map<String, String> lastRecyclerViewsScroll = preferences.getSectionLastRefreshMap("last_section_refresh_map");
                // No map saved yet: start one with this section stamped now and request its data
                // at once.
                if (lastRecyclerViewsScroll == null){
                    lastRecyclerViewsScroll = new HashMap<>();
                    lastRecyclerViewsScroll.put(sectionSlugCode, String.valueOf(System.currentTimeMillis()));
                    preferences.saveSectionLastRefreshMap("last_section_refresh_map", lastRecyclerViewsScroll);
                    // Only home and view-pager fragments can reload a single section; under any
                    // other fragment the time is still saved but no request is made.
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                    } else if (currentFragment instanceof ViewPagerFragment) {
                        ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                    }
                } else if (lastRecyclerViewsScroll.containsKey(sectionSlugCode)) {
                    // Example: interval 60000, saved 100000, now 170000 gives 70000 > 60000, so
                    // the stamp is renewed and data requested; at now 150000 nothing happens.
                    long savedTimeStamp = Long.parseLong(lastRecyclerViewsScroll.get(sectionSlugCode));
                    if ((System.currentTimeMillis() - savedTimeStamp) > onVisibilityRefresh) {
                        lastRecyclerViewsScroll.put(sectionSlugCode, String.valueOf(System.currentTimeMillis()));
                        preferences.saveSectionLastRefreshMap("last_section_refresh_map", lastRecyclerViewsScroll);
                        if (currentFragment instanceof HomeFragment){
                            ((HomeFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                        } else if (currentFragment instanceof ViewPagerFragment){
                            ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                        }
                    }
                } else {
                    // A section seen for the first time in an existing map is stamped and
                    // refreshed immediately.
                    lastRecyclerViewsScroll.put(sectionSlugCode, String.valueOf(System.currentTimeMillis()));
                    preferences.saveSectionLastRefreshMap("last_section_refresh_map", lastRecyclerViewsScroll);
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                    } else if (currentFragment instanceof ViewPagerFragment) {
                        ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionSlugCode);
                    }
                }
            }
        }
    }
    /**
     * Listens on the app's local broadcast manager so other screens can pause and resume this
     * carousel; the receiver is kept in a field because unbind unregisters that same instance.
     */
    private void registerBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.START_AUTOSCROLL);
        intentFilter.addAction(Constants.STOP_AUTOSCROLL);
        localBroadCastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                // Actions are matched ignoring case; any other action is ignored.
                if (intent.getAction().equalsIgnoreCase(Constants.START_AUTOSCROLL)) {
                    isAutoScroll(true);
                } else if (intent.getAction().equalsIgnoreCase(Constants.STOP_AUTOSCROLL)) {
                    isAutoScroll(false);
                }
            }
        };
        // Registered through the application context, so the receiver is tied to the app and not
        // to one activity.
        if (context != null) {
            OTTApplication.getLocalBroadcastManager(context.getApplicationContext())
                .registerReceiver(localBroadCastReceiver, intentFilter);
        }
    }
    /**
     * Rounds all four poster corners to the _15sdp dimension, then invalidates and requests layout
     * so the new shape is drawn right away.
     */
    private void setImageRoundedCorner(ShapeableImageView posterBackground) {
        posterBackground.setShapeAppearanceModel(
                posterBackground.getShapeAppearanceModel()
                        .toBuilder()
                        .setAllCornerSizes(posterBackground.getContext().getResources().getDimensionPixelSize(R.dimen._15sdp))
                        .build());
        posterBackground.invalidate();
        posterBackground.requestLayout();
    }
    /**
     * Builds the looping list: for cards A, B, C it returns C, A, B, C, A, five entries, matching
     * the rawData.size()+2 that bind passes to onInfinitePageChangeCallback.
     */
    public List<Card> getInfiniteFakeCardList(){
        // A single card is returned as the raw list itself, with no wrapping, and fakeCardList is
        // not reassigned.
        if (rawData!= null && rawData.size() == 1){
            return rawData;
        }
        fakeCardList = new ArrayList<>();
        // A null or empty list, or one whose first item is not a Card, yields an empty list;
        // otherwise each item is cast, so a later non-Card item throws ClassCastException.
        if (!(rawData==null || rawData.size()<=0 || !(rawData.get(0) instanceof Card))) {
            fakeCardList.add((Card)rawData.get(rawData.size() -1));
            for (Object card: rawData) {
                fakeCardList.add((Card)card);
            }
            fakeCardList.add( (Card)rawData.get(0));
        }
        return fakeCardList;
    }
    /**
     * Moves the pager by fake dragging over the given duration instead of calling setCurrentItem,
     * so speed and interpolator are set here.
     */
    public void setCurrentItem(int item, long duration, TimeInterpolator interpolator , int pageWidth, ViewPager2 viewPager2) {
        // Total drag in pixels; for one page ahead with a 1080 px page width the animation runs
        // from 0 to 1080.
        ValueAnimator animator = ValueAnimator.ofInt(0, (item - viewPager2.getCurrentItem()) * pageWidth);
        // Reset before each run so the first frame's delta is measured from zero.
        previousValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // Per-frame delta, e.g. values 0, 300, 700 give drags of 300 then 400; the sign is
                // flipped because a negative fake drag moves the pager forward.
                float currentPxOffset = (float) (currentValue - previousValue);
                viewPager2.fakeDragBy(-currentPxOffset);
                previousValue = currentValue;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animator) {
            }
            public void onAnimationStart(Animator animator) {
                // A fake drag must begin before fakeDragBy has any effect, so it starts together
                // with the animation.
                viewPager2.beginFakeDrag();
            }
            public void onAnimationEnd(Animator animator) {
                // When the host is not the main activity or it has been destroyed, the method
                // returns before ending the drag.
                if (!(pagerContext instanceof FusionViliteMainActivity) || ((FusionViliteMainActivity) pagerContext).isDestroyed()){
                    return;
                }
                // Ending the drag lets the pager settle on the nearest page, which fires
                // onPageSelected and so schedules the next auto-scroll.
                viewPager2.endFakeDrag();
            }
            public void onAnimationCancel(Animator animator) {
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Redraws everything tied to the card at wrapped index position and rewires both click
     * listeners for it; bind calls it once for index 1, then the page callback calls it on every
     * selection.
     */
    public void setUpBackgroundElements(Context context, TopBannerRowHolder topBannerRowHolder, int position) {
        // Returns early unless the context is a live main activity, because Glide.with throws for
        // a destroyed activity.
        if (!(context instanceof FusionViliteMainActivity) || ((FusionViliteMainActivity)context).isFinishing() || ((FusionViliteMainActivity)context).isDestroyed()){
            return;
        }
        // currentCard is replaced only when the wrapped list has entries; otherwise the previous
        // card stays current.
        if (fakeCardList != null && fakeCardList.size() > 0 && fakeCardList.get(position) instanceof Card) {
            currentCard = fakeCardList.get(position);
        }

        if (currentCard != null
                && currentCard.getDisplay() != null
                && !TextUtils.isEmpty(currentCard.getDisplay().getImageUrl())) {

            // The blurred backdrop load is tied to the activity's lifecycle through
            // Glide.with(context).
            RequestManager requestManager = Glide.with(context);

            // The same poster image is loaded with a blur transformation into the full-width
            // background view.
            PosterImageLoader.loadPoster(
                            currentCard,
                            topBannerRowHolder.background_blur.getContext(),
                            requestManager
                    )
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(30, 4)))
                    .into(topBannerRowHolder.background_blur);
        }

        // Both start hidden for every card; the hover and marker loops below show them again only
        // when this card asks for it.
        topBannerRowHolder.watchNowButton.setVisibility(View.GONE);
        topBannerRowHolder.freeEpisodeBadge.setVisibility(View.GONE);
        // The poster takes 63% of screen width in landscape and 83% in portrait; e.g. a 1080 px
        // portrait screen gives (int) 896.4 = 896 px.
        if (pagerContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            double percentage = 0.63;
            int width = (int) (topBannerRowHolder.posterBackground.getContext().getResources().getDisplayMetrics().widthPixels*percentage);
            ViewGroup.LayoutParams layoutParams = topBannerRowHolder.posterBackground.getLayoutParams();
            layoutParams.width = width;
            topBannerRowHolder.posterBackground.setLayoutParams(layoutParams);
        }
        else{
            double percentage = 0.83;
            int width = (int) (topBannerRowHolder.posterBackground.getContext().getResources().getDisplayMetrics().widthPixels*percentage);
            ViewGroup.LayoutParams layoutParams = topBannerRowHolder.posterBackground.getLayoutParams();
            layoutParams.width = width;
            topBannerRowHolder.posterBackground.setLayoutParams(layoutParams);
        }
        if (currentCard != null
                && currentCard.getDisplay() != null
                && !TextUtils.isEmpty(currentCard.getDisplay().getImageUrl())) {

            // This load uses the application context, so it is not cancelled with the activity;
            // the placeholder shows while loading and the default poster on failure.
            RequestManager requestManager = Glide.with(topBannerRowHolder.posterBackground.getContext().getApplicationContext());

            PosterImageLoader.loadPoster(
                            currentCard,
                            topBannerRowHolder.posterBackground.getContext().getApplicationContext(),
                            requestManager
                    )
                    .placeholder(R.drawable.default_movie_poster)
                    .error(R.drawable.default_poster)
                    .into(topBannerRowHolder.posterBackground);
        }
        // Applied on each setup, after the image request is made, on the same view.
        setImageRoundedCorner(topBannerRowHolder.posterBackground);
        if (currentCard != null && currentCard.getDisplay() != null) {

            // Hidden first, then shown only when the card has a partner icon URL, so a previous
            // card's icon does not stay up.
            topBannerRowHolder.topBannerPartnerIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(currentCard.getDisplay().getPartnerIcon())) {
                RequestManager requestManager = GlideRequestManagerProvider.forView(topBannerRowHolder.topBannerPartnerIcon);

                Context imageContext = topBannerRowHolder.topBannerPartnerIcon.getContext().getApplicationContext();

                BaseRequestOptions partnerIconRequest =
                        PartnerIconLoader.loadPartnerIcon(
                                currentCard,
                                imageContext,
                                requestManager
                        );

                ((RequestBuilder) ((RequestBuilder) partnerIconRequest.placeholder(R.drawable.default_poster))
                        .error(R.drawable.default_poster))
                        .into(topBannerRowHolder.topBannerPartnerIcon);

                topBannerRowHolder.topBannerPartnerIcon.setVisibility(View.VISIBLE);
            }
            // Loops up to MarkerCounter.countMarkers, not markers.size(), and only markers of type
            // badge change anything.
            List<Card.PosterDisplay.Marker> markers = currentCard.getDisplay().getMarkers();
            if (markers != null && markers.size() > 0){
                for (int i=0;i<MarkerCounter.countMarkers(currentCard);i++){
                    String markerType = MarkerAccessor.getMarker(currentCard,i).getMarkerType();
                    String markerValue = MarkerAccessor.getMarker(currentCard,i).getValue();
                    if (MarkerAccessor.getMarker(currentCard,i).getMarkerType().equalsIgnoreCase("badge")) {
                        // free and premium exclude each other: each shows its own badge and hides
                        // the other; with no badge marker these two keep the state left by the
                        // previous card.
                        if (markerValue.equalsIgnoreCase("free")) {
                            topBannerRowHolder.premiumBadge.setVisibility(View.GONE);
                            topBannerRowHolder.freeBadge.setVisibility(View.VISIBLE);
                        } else if (markerValue.equalsIgnoreCase("premium")) {
                            topBannerRowHolder.premiumBadge.setVisibility(View.VISIBLE);
                            topBannerRowHolder.freeBadge.setVisibility(View.GONE);
                        }
                        // free_episode is checked on its own and can show alongside either badge.
                        if (markerValue.equalsIgnoreCase("free_episode")) {

                            topBannerRowHolder.freeEpisodeBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
        // Replaced on every setup; the position it reports is this setup's wrapped index, so for
        // the first real card it is 1, not 0.
        topBannerRowHolder.watchNowButton.setOnClickListener(v -> {
            // Carousel position 0 is reported as Top Banners from Carousel, any other position as
            // a content banner from a static banner.
            if (carouselPosition==0){
                MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
            }else {
                MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
            }
            // A details screen supplies its saved sub-source; any other screen clears the
            // sub-source to an empty string.
            Fragment currentFragment = ((FusionViliteMainActivity)v.getContext()).getCurrentFragment();
            if (currentFragment instanceof DetailsFragment) {
                String currentSubSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(currentSubSourceDetails);
            }else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            // All analytics fields below need the card's page attributes; without them only the
            // carousel title check and the click callback run.
            if (currentCard != null && currentCard.getTarget() != null && currentCard.getTarget().getPageAttributes() != null) {
                // Title is empty when the resolver returns null or the title length is zero.
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.getTitle(currentCard) == null ? "" : CardTitleLength.getTitleLength(currentCard) > 0 ? ContentTitleResolver.getTitle(currentCard) : "");
                TvShowNameRecorder.applyContentInfo(currentCard, CardSourceResolver.resolveSource(currentCard, MyRecoManager.getInstance()))
                        .setContentGenre(currentCard.getTarget().getPageAttributes().getGenre());
                String contentType = currentCard.getTarget().getPageAttributes().getContentType();
                // Any of four content type constants, compared ignoring case, counts as live.
                boolean isLive = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                // A card with no trailer that carries the flag is tagged as trailer; otherwise
                // live content gets the live type and the rest is resolved from the card.
                if (!TrailerChecker.isTrailerAvailable(currentCard) && CardFlagChecker.hasFlag(currentCard, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLive) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.applyContentType(currentCard, MyRecoManager.getInstance());
                }
                MyRecoManager.getInstance().setContentType(currentCard.getTarget().getPageAttributes().getMediaContentType());
                MyRecoManager.getInstance().setContentPartnerName(currentCard.getTarget().getPageAttributes().getNetworkName());

                // Content model and unique key identify the card in the event, with the last
                // argument passed as the string no.
                String contentModel = UiUtils.getContentModel(currentCard.getTarget().getPageAttributes());
                String uniqueContentId = ContentTagResolver.resolveContentKey(currentCard);
                AnalyticsEventSender.sendEvent(
                        currentCard,
                        ContentModelRecorder.resolveContentId(contentModel),
                        uniqueContentId,
                        "no"

                );
            }
            // The carousel title is recorded only when the content type is known and does not
            // contain episode.
            if (currentCard != null && currentCard.getTarget() != null && currentCard.getTarget().getPageAttributes() != null && currentCard.getTarget().getPageAttributes().getContentType() != null && (!currentCard.getTarget().getPageAttributes().getContentType().contains("episode"))) {
                MyRecoManager.getInstance().setCarouselTitle(carouselPosition ==0? "Top Banners":"content banner");
            }
            // isBannerClicked is cleared before the callback hands the current card and wrapped
            // position to the host, with an empty string as first argument.
            isBannerClicked=false;
            callBacks.onItemClicked("", currentCard,position);
        });
        // The favourite button and the watch-now text come only from hover elements of
        // TOP_BANNER_3D cards; other card types keep the watch-now button hidden as set above.
        if (currentCard != null) {
            if (!TextUtils.isEmpty(currentCard.getCardType()) && PosterType.getPosterType(currentCard.getCardType()) == PosterType.TOP_BANNER_3D) {
                if (currentCard.getHover() != null && currentCard.getHover().getElements() != null && HoverElementCounter.countHoverElements(currentCard) > 0) {
                    // Reset so these settings do not carry over from the previous card; is_fav is
                    // not reset and keeps its old value if this card has no isfavourite key.
                    show_text=false;
                    show_fav=false;
                    // Keys match ignoring case; if a key repeats, the last element wins for
                    // showfavouritebutton, isfavourite and buttontext, while favonhovertext only
                    // changes on a non-empty value.
                    for (int i = 0; i < HoverElementCounter.countHoverElements(currentCard); i++) {
                        if (HoverElementAccessor.getHoverElement(currentCard, i).getKey() != null && HoverElementAccessor.getHoverElement(currentCard, i).getKey().equalsIgnoreCase("showfavouritebutton")) {
                            if (HoverElementAccessor.getHoverElement(currentCard, i).getValue() != null && HoverElementAccessor.getHoverElement(currentCard, i).getValue().equalsIgnoreCase("true")) {
                                show_fav = true;
                            } else {
                                show_fav = false;
                            }
                        }
                        if (HoverElementAccessor.getHoverElement(currentCard, i).getKey() != null && HoverElementAccessor.getHoverElement(currentCard, i).getKey().equalsIgnoreCase("favonhovertext")) {
                            if(!TextUtils.isEmpty(HoverElementAccessor.getHoverElement(currentCard, i).getValue())) {
                                show_text=true;
                                fav_text=HoverElementAccessor.getHoverElement(currentCard, i).getValue();
                            }
                        }
                        if (HoverElementAccessor.getHoverElement(currentCard, i).getKey() != null && HoverElementAccessor.getHoverElement(currentCard, i).getKey().equalsIgnoreCase("isfavourite")) {
                            // An isfavourite value of true, in any case, marks the card as already
                            // favourited.
                            if (!HoverElementAccessor.getHoverElement(currentCard, i).getValue().isEmpty() && HoverElementAccessor.getHoverElement(currentCard, i).getValue().equalsIgnoreCase("true")) {
                                is_fav = true;
                            } else {
                                is_fav = false;
                            }
                        }
                        // A non-empty buttontext becomes the watch-now label and reveals the
                        // button; an empty one hides it.
                        if (HoverElementAccessor.getHoverElement(currentCard, i).getKey() != null && HoverElementAccessor.getHoverElement(currentCard, i).getKey().equalsIgnoreCase("buttontext")) {
                            if (HoverElementAccessor.getHoverElement(currentCard, i).getValue() != null && !HoverElementAccessor.getHoverElement(currentCard, i).getValue().isEmpty()) {
                                topBannerRowHolder.watchNowButton.setText(HoverElementAccessor.getHoverElement(currentCard, i).getValue());
                                topBannerRowHolder.watchNowButton.setVisibility(View.VISIBLE);
                                isWatchNowVisible = true;
                            } else {
                                topBannerRowHolder.watchNowButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(currentCard.getCardType())
                            && PosterType.getPosterType(currentCard.getCardType()) == PosterType.TOP_BANNER_3D) {
                        // The favourite button and its background show only when
                        // showfavouritebutton is true and a favonhovertext was given; the icon
                        // then follows is_fav.
                        if (show_fav && show_text) {
                            topBannerRowHolder.addToFavButton.setVisibility(View.VISIBLE);
                            topBannerRowHolder.addToBingeButtonBg.setVisibility(View.VISIBLE);
                            isMyBingeListVisible=true;
                            if (is_fav) {
                                topBannerRowHolder.addToFavButton.setImageResource(R.drawable.banner_added_to_watchlist_new);
                            } else {
                                topBannerRowHolder.addToFavButton.setImageResource(R.drawable.add_binge_list_icon);
                            }
                        } else {
                            topBannerRowHolder.addToFavButton.setVisibility(View.GONE);
                            topBannerRowHolder.addToBingeButtonBg.setVisibility(View.GONE);
                        }
                        // The listener is attached even when the button is hidden.
                        topBannerRowHolder.addToFavButton.setOnClickListener(v -> {
                            // The SDK handle is fetched on the first click and kept for later
                            // clicks.
                            if(ottsdk==null){
                                ottsdk = APIUtils.getOTTSdkInstance(topBannerRowHolder.addToFavButton.getContext());
                            }
                            // Read on each click so the label follows the current app
                            // configuration.
                            Configs configs = APIUtils.getUtilAppConfigurations(topBannerRowHolder.addToFavButton.getContext());
                            if(!TextUtils.isEmpty(configs.getFavbuttontxt())){
                                myBingeList = configs.getFavbuttontxt();
                            }
                            // Without a logged-in user a sign-in toast is shown and no request is
                            // made; the word favourites in that string is replaced by myBingeList.
                            if(ottsdk.getPreferenceManager().getLoggedUser() == null ) {
                                FusionViliteMainActivity activity = ((FusionViliteMainActivity) context);
                                if (activity != null || !activity.isFinishing()) {
                                    Toast.makeText(context, context.getResources().getString(R.string.favourites_signin_toadd).replace("favourites", myBingeList), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Acts on currentCard as it is at click time.
                            updateFavourites(topBannerRowHolder, currentCard);
                        });
                    }
                }
            }
        }
    }

    /**
     * Adds or removes the card's target path as a user favourite, choosing by is_fav, and on
     * success flips the stored isfavourite hover value so a later setup of the same card shows the
     * new state.
     */
    public void updateFavourites(TopBannerRowHolder topBannerRowHolder, Card card){
        if (!TextUtils.isEmpty(card.getCardType()) && PosterType.getPosterType(card.getCardType()) == PosterType.TOP_BANNER_3D) {
            if (card.getHover() != null && card.getHover().getElements() != null && HoverElementCounter.countHoverElements(card) > 0) {
                for (int i = 0; i < HoverElementCounter.countHoverElements(card); i++) {
                    // Only an isfavourite element triggers a request, one per matching element.
                    if (HoverElementAccessor.getHoverElement(card, i).getKey() != null && HoverElementAccessor.getHoverElement(card, i).getKey().equalsIgnoreCase("isfavourite")) {
                        String key = HoverElementAccessor.getHoverElement(card, i).getKey();
                        // Captured so the callbacks edit the same hover element that was matched.
                        int elementLocation = i;
                        if (is_fav) {
                            // is_fav true means the card is already a favourite, so this call
                            // removes it.
                            OttSDK.getInstance().getUserManager().removeUserFavourite(card.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    FusionViliteMainActivity activity = ((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext());
                                    if (activity == null) {
                                        return;
                                    }
                                    // Flips relative to is_fav at reply time: true becomes false,
                                    // anything else true, with the hover value and flag changed
                                    // together.
                                    if (key.equalsIgnoreCase("isfavourite") && is_fav) {
                                        card.getHover().getElements().get(elementLocation).setValue("false");
                                        is_fav = false;
                                    } else {
                                        card.getHover().getElements().get(elementLocation).setValue("true");
                                        is_fav = true;
                                    }
                                    // The icon is redrawn from the stored hover value before the
                                    // server message is shown.
                                    updateFavouritesIcon(topBannerRowHolder, card, elementLocation);
                                    Toast.makeText((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    FusionViliteMainActivity activity = ((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext());
                                    if (activity == null) {
                                        return;
                                    }
                                    Toast.makeText((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    // The failure is shown to the user and logged with the
                                    // favourite endpoint path and a formatted error.
                                    NavigationUtils.logKibanaError("TopBannerRowModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                                }

                                @Override
                                public void onEmptySuccess() {
                                    // An empty success is handed to the SDK's default handler.
                                    UserCallbackDefaults.handleEmptySuccess(this);
                                }
                            });
                        } else {
                            // Not yet a favourite, so this call adds it; its success handling is
                            // the same flip as for removal.
                            OttSDK.getInstance().getUserManager().addUserFavourite(card.getTarget().getPath(), new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    FusionViliteMainActivity activity = ((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext());
                                    if (activity == null) {
                                        return;
                                    }
                                    if (key.equalsIgnoreCase("isfavourite") && is_fav) {
                                        card.getHover().getElements().get(elementLocation).setValue("false");
                                        is_fav = false;
                                    } else {
                                        card.getHover().getElements().get(elementLocation).setValue("true");
                                        is_fav = true;
                                    }
                                    updateFavouritesIcon(topBannerRowHolder, card, elementLocation);
                                    Toast.makeText((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    // This failure path checks the application context, not the
                                    // button's activity, before showing the toast.
                                    if (OTTApplication.context == null) {
                                        return;
                                    }
                                    CustomLog.e("Content not available", error.getMessage());
                                    Toast.makeText((FusionViliteMainActivity) topBannerRowHolder.addToFavButton.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    NavigationUtils.logKibanaError("TopBannerRowModel", "API", "/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserCallbackDefaults.handleEmptySuccess(this);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
    /**
     * Sets the favourite icon from hover element i: a value of true shows the added icon, anything
     * else the add icon.
     */
    public void updateFavouritesIcon(TopBannerRowHolder topBannerRowHolder, Card card, int i) {
        // Debug log of the card title, element index and stored value.
        CustomLog.d("check_icon", "title : " + card.getDisplay().getTitle() + ", i : " + i + " value :" + HoverElementAccessor.getHoverElement(card, i).getValue().toString());

        if (card.getHover().getElements().get(i).getKey() != null && HoverElementAccessor.getHoverElement(card, i).getKey().equalsIgnoreCase("isfavourite")) {
            if (!HoverElementAccessor.getHoverElement(card, i).getValue().isEmpty() && HoverElementAccessor.getHoverElement(card, i).getValue() != null && HoverElementAccessor.getHoverElement(card, i).getValue().equalsIgnoreCase("true")) {
                topBannerRowHolder.addToFavButton.setImageResource(R.drawable.banner_added_to_watchlist_new);
            } else {
                topBannerRowHolder.addToFavButton.setImageResource(R.drawable.add_binge_list_icon);
            }
        }
    }

    /**
     * Holder fields are filled later by bindView, so a bare instance is enough.
     */
    @Override
    public TopBannerRowModel.TopBannerRowHolder createNewHolder(@NonNull ViewParent parent) {
        return new TopBannerRowModel.TopBannerRowHolder();
    }
    /**
     * Builds a fresh pager adapter on every bind from the wrapped list, then wires the indicator,
     * the first page, page callbacks, auto-scroll and the broadcast receiver.
     */
    @Override
    public void bind(@NonNull TopBannerRowModel.TopBannerRowHolder holder) {
        TopBannerPagerAdapter tbpa = new TopBannerPagerAdapter();
        tbpa.setCardList(getInfiniteFakeCardList());
        tbpa.setContext(holder.pager2Carousel.getContext());
        tbpa.setCTEvent(carouselPosition, callBacks);
        holder.pager2Carousel.setAdapter(tbpa);
        // ViewPager2's first child is its internal RecyclerView; its child attach listeners are
        // cleared once the adapter is set.
        if (holder.pager2Carousel.getChildAt(0)!=null){
            ((RecyclerView)holder.pager2Carousel.getChildAt(0)).clearOnChildAttachStateChangeListeners();
        }
        // The indicator shows at most five dots, with white for the selected one.
        holder.liveTickerIndicator.setSelectedDotColor(Color.WHITE);
        holder.liveTickerIndicator.setVisibleDotCount(5);
        holder.liveTickerIndicator.attachToPager(holder.pager2Carousel);
        // Stored for refreshSingleSection, which asks this fragment to reload the section.
        currentFragment = ((FusionViliteMainActivity)holder.pager2Carousel.getContext()).getCurrentFragment();
        if (holder.pager2Carousel.getContext() instanceof FusionViliteMainActivity){
            pagerContext=holder.pager2Carousel.getContext();
        }
        // Index 1 is the first real card, since index 0 holds a copy of the last; the jump is
        // skipped while a fake drag runs so an auto-scroll in progress is not cut short.
        if(rawData!=null && rawData.size() > 0){
            if (!holder.pager2Carousel.isFakeDragging()) {
                holder.pager2Carousel.setCurrentItem(1, false);
            }
            // Index 1 is drawn here directly, before any page callback is registered.
            setUpBackgroundElements(holder.pager2Carousel.getContext(), holder, 1);
        }
        // Looping applies only to two or more cards; the callback gets the wrapped size, e.g. 5
        // for 3 cards.
        if(rawData!=null && rawData.size() > 1){
            onInfinitePageChangeCallback(rawData.size()+2, holder.pager2Carousel);
        }
        // Every later page change redraws the backdrop, badges and buttons for the selected
        // wrapped index.
        holder.pager2Carousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setUpBackgroundElements(holder.pager2Carousel.getContext(), holder, position);
            }
        }));

        if(rawData!=null && rawData.size() > 1){
            // Keeps the adapter told of the selected wrapped index, starting from 0.
            tbpa.setCurrentPosition(0);
            holder.pager2Carousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    tbpa.setCurrentPosition(position);
                }
            }));
        }

        // One auto-scroll step: if this row's tab is showing, fake-drag one page forward over 350
        // ms with the display width as page width, or fall back to a smooth setCurrentItem when
        // the pager has no display. The runnable does not post itself again; the page selection it
        // causes does that through isAutoScroll(true).
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if(checkSameTabCondition()) {
                    if (holder.pager2Carousel != null) {
                        if (holder.pager2Carousel.getDisplay() != null) {
                            displayWidth = holder.pager2Carousel.getDisplay().getWidth();
                            setCurrentItem(holder.pager2Carousel.getCurrentItem() + 1, 350L,
                                    holder.pager2Carousel.animate().getInterpolator(), displayWidth, holder.pager2Carousel);
                        } else {
                            holder.pager2Carousel.setCurrentItem(holder.pager2Carousel.getCurrentItem() + 1, true);
                        }
                    }
                }
            }
        };

        // Each page selection schedules the next advance 3 seconds later, which keeps the carousel
        // moving.
        holder.pager2Carousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                isAutoScroll(true);
            }
        }));
        // A new receiver is registered on every bind; unbind removes it.
        registerBroadcastReceiver(OTTApplication.context);
        // Checks on each bind whether the section is due for an on-visibility refresh.
        if (headerItem != null) {
            refreshSingleSection( headerItem.getSectionInfo());
        }
    }

    /**
     * Restarts the 3 second countdown whenever the row is attached.
     */
    @Override
    public void onViewAttachedToWindow(TopBannerRowHolder holder) {
        super.onViewAttachedToWindow(holder);
        isAutoScroll(true);
    }

    /**
     * Stops auto-scroll as soon as the row leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(TopBannerRowHolder holder){
        super.onViewDetachedFromWindow(holder);
        isAutoScroll(false);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleWidth, int visibleHeight, @NonNull TopBannerRowHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, holder);
        // percentVisibleHeight is a percentage from 0 to 100: at 15 or more auto-scroll is
        // (re)started, so 15.0 starts it and 14.9 stops it.
        if (percentVisibleHeight >= 15.0f) {
            isAutoScroll(true);
        }
        else{
            isAutoScroll(false);
        }
    }

    @Override
    public void unbind(@NonNull TopBannerRowHolder holder) {
        super.unbind(holder);
        // Unregisters the receiver stored by the latest bind from the same application-wide local
        // broadcast manager.
        OTTApplication.getLocalBroadcastManager(holder.pager2Carousel.getContext().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        // With the runnable null, later start requests do nothing until the next bind.
        autoScrollRunnable = null;
        // Unregisters every callback recorded by trackPageCallback, then clears the list so the
        // next bind starts empty.
        for (ViewPager2.OnPageChangeCallback callback : pageChangeCallbacks) {
            holder.pager2Carousel.unregisterOnPageChangeCallback(callback);
        }
        pageChangeCallbacks.clear();
    }

    /**
     * Settling on the trailing copy of the first card (listSize-1) jumps without animation to
     * index 1, and settling on the leading copy of the last card (0) jumps to listSize-2; for 3
     * cards listSize is 5, so idle at 4 goes to 1 and idle at 0 goes to 3.
     */
    private void onInfinitePageChangeCallback(int listSize, ViewPager2 pagerCarousel) {
        pagerCarousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only at IDLE, so the jump happens after the swipe or fake drag has finished and
                // shows no scroll.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (pagerCarousel.getCurrentItem() == listSize-1) {
                        pagerCarousel.setCurrentItem(1, false);
                    } else if (pagerCarousel.getCurrentItem() == 0) {
                        pagerCarousel.setCurrentItem(listSize-2, false);
                    }
                }
            }
        }));
    }

    @Override
    public int getDefaultLayout() {
        // Layout inflated for each row; bindView looks up its views by id.
        return R.layout.top_banner_row_item;
    }

    /**
     * Replaces the source list; it takes effect on the next bind, which rebuilds the adapter from
     * it.
     */
    public void setRawData(List rawData) {
        this.rawData = rawData;
    }

    /**
     * Holds the view references for one row, looked up once per inflated view.
     */
    public class TopBannerRowHolder extends EpoxyHolder {

        public ViewPager2 pager2Carousel;
        public RelativeLayout carouselHeader;
        public AppCompatButton watchNowButton;
        public ShapeableImageView posterBackground;
        public ImageView background_blur;
        public ImageView topBannerPartnerIcon;
        public ImageView addToFavButton;
        public RelativeLayout addToBingeButtonBg;
        public ScrollingPagerIndicator liveTickerIndicator;
        public ImageView premiumBadge;
        public ImageView freeBadge;
        public ImageView freeEpisodeBadge;

        @Override
        public void bindView(@NonNull View itemView) {
            pager2Carousel = (ViewPager2) itemView.findViewById(R.id.pager2_top_banner);
            carouselHeader = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            posterBackground = (ShapeableImageView) itemView.findViewById(R.id.poster_background);
            watchNowButton = (AppCompatButton) itemView.findViewById(R.id.top_banner_watch_now_btn);
            background_blur = (ImageView) itemView.findViewById(R.id.background_blur);
            // The play icon is sized to a _15sdp square and placed at the start of the watch-now
            // button; setCompoundDrawables uses the drawable's bounds, so setBounds must come
            // first.
            Drawable drawable = ContextCompat.getDrawable(watchNowButton.getContext(), R.drawable.ic_player_play);
            drawable.setBounds(0, 0, (int) watchNowButton.getContext().getResources().getDimension(R.dimen._15sdp), (int) watchNowButton.getContext().getResources().getDimension(R.dimen._15sdp));
            watchNowButton.setCompoundDrawables(drawable, null, null, null);
            addToFavButton = (ImageView) itemView.findViewById(R.id.top_banner_add_to_fav);
            liveTickerIndicator = (ScrollingPagerIndicator) itemView.findViewById(R.id.live_ticker_pager_indicator);
            topBannerPartnerIcon = (ImageView) itemView.findViewById(R.id.top_banner_partner_imageview);
            addToBingeButtonBg = (RelativeLayout) itemView.findViewById(R.id.add_binge_list_icon_bg);
            // The three badge views start in whatever state the layout gives them;
            // setUpBackgroundElements toggles them per card.
            premiumBadge = itemView.findViewById(R.id.iv_premium_badge);
            freeBadge = itemView.findViewById(R.id.iv_free_badge);
            freeEpisodeBadge = itemView.findViewById(R.id.iv_free_episode_badge);
        }
    }

}
