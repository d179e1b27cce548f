/*
 * Shows a row of Card banners in a ViewPager2 with dot indicators, infinite wrap-around paging and
 * timed auto-scroll. bind pads the card list with a copy at each end, installs the adapter, page
 * callbacks, auto-scroll runnable and a local broadcast receiver, and unbind removes them again,
 * so the two calls must stay paired. Auto-scroll is a single Handler post whose delay comes from
 * app config; attach, detach, visibility, page selection and START/STOP broadcasts all go through
 * isAutoScroll to restart or cancel it. The runnable does not repost itself: each page change it
 * causes fires onPageSelected, which schedules the next step.
 */
package com.evberen.ott.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.SportsPagerAdapter;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@EpoxyModelClass
public class SportsTopPagerRowModel extends EpoxyModelWithHolder<SportsTopPagerRowModel.SportsBannerPosterHolder> {

    @EpoxyAttribute
    public List rawData;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public int itemType;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public String tab;

    @EpoxyAttribute
    public int tabPosition, subTabPosition, carouselPosition;

    @EpoxyAttribute
    public int selectedPosition;

    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;

    @EpoxyAttribute
    public HeaderItemWithControls headerItem;

    @EpoxyAttribute
    public List models ;

    @EpoxyAttribute
    public @ColorInt
    int position;

    @EpoxyAttribute
    public boolean showCardTitle;

    /**
     * Stays 0 until bind reads a config, so with no config the first scroll step is posted with no
     * delay.
     */
    private int AUTO_SCROLL_TIME;
    /**
     * The no-argument Handler uses the looper of the thread that builds the model; all scrolling
     * posts go through this one handler.
     */
    public Handler autoScrollHandler = new Handler();
    public Runnable autoScrollRunnable;
    /**
     * One adapter per model instance, reused and refilled on each bind.
     */
    public SportsPagerAdapter sportsPagerAdapter = new SportsPagerAdapter();
    public SportsBannerPosterHolder holder;
    public Fragment currentFragment;
    public List<Card> cardList;


    /**
     * Set in bind only when the pager's context is the main activity; the ViewPager tab check in
     * the runnable stops when it is null.
     */
    private Context context;

    /**
     * Appends one unselected dot per real card with 6 px side padding; it does not clear first, so
     * unbind has to remove the dots before the next bind.
     */
    private void createIndicator(Context mContext, LinearLayout viewGroup, int count) {

        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(mContext);
            indicator.setImageResource(R.drawable.pager_indicator_unselected);
            indicator.setPadding(6, 0, 6, 0);
            viewGroup.addView(indicator);
        }
    }

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Reports the click with an empty key, this listener as the item and the model's
            // position field.
            callBacks.onItemClicked("", this, position);
        }
    };

    /**
     * For cards [A, B, C] the result is [C, A, B, C, A], size 5, so index 1 is A and both ends
     * hold copies for wrapping. A single card is returned as is, without copies.
     */
    public List<Card> getCardList() {

        if (rawData != null && rawData.size() == 1) {

            return rawData;
        } else {

            cardList = new ArrayList<>();

            // Wrap the cards with the last one in front and the first one at the end for infinite paging
            if (rawData != null && rawData.size() > 0 && rawData.get(0) instanceof Card) {

                cardList.add((Card) rawData.get(rawData.size() - 1));
                for (Object item : rawData) {
                    cardList.add((Card) item);
                }
                cardList.add((Card) rawData.get(0));
            }
            return cardList;
        }
    }

    private BroadcastReceiver localBroadCastReceiver;

    /**
     * Each call creates a new receiver and overwrites the field, so only the latest one can be
     * unregistered by unbind; calling bind twice without unbind leaves the earlier receiver
     * registered.
     */
    private void registerBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.START_AUTOSCROLL);
        intentFilter.addAction(Constants.STOP_AUTOSCROLL);
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null && intent.getAction() != null) {

                    // Actions are matched case-insensitively; any other action is ignored.
                    if (intent.getAction().equalsIgnoreCase(Constants.START_AUTOSCROLL)) {
                        isAutoScroll(true);
                    } else if (intent.getAction().equalsIgnoreCase(Constants.STOP_AUTOSCROLL)) {
                        isAutoScroll(false);
                    }
                }

            }
        };

        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, intentFilter);
    }

    /**
     * Selects the dot at currentSelectedPosition and clears the rest; an index outside the
     * children, such as -1, leaves every dot unselected.
     */
    private void updateIndicatorPosition(LinearLayout viewGroup, int currentSelectedPosition) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            ImageView imageView = (ImageView) viewGroup.getChildAt(i);

            if (currentSelectedPosition == i) {

                imageView.setImageResource(R.drawable.pager_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.pager_indicator_unselected);
            }
        }
    }

    /**
     * Starting first clears every pending post on the handler (a null token matches all), so
     * repeated starts from attach, visibility and page changes leave at most one pending step.
     * Nothing is posted while the runnable is null, that is before bind or after unbind.
     */
    public void isAutoScroll(boolean isAutoScroll) {
        if (isAutoScroll) {

            if (autoScrollHandler != null && autoScrollRunnable != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_TIME);
                Objects.toString(autoScrollRunnable);
            }
        } else {

            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public SportsBannerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new SportsBannerPosterHolder();
    }

    @Override
    public void bind(@NonNull SportsBannerPosterHolder holder) {
        super.bind(holder);
                // Drops callbacks left from a previous bind so a recycled holder does not run
                // stale ones alongside the new ones.
                unregisterPageCallbacks(holder);
                holder.carouselHeader.setVisibility(View.VISIBLE);
                holder.carouselText.setText(carouselTitle);
                // The adapter gets the padded list, so adapter positions are shifted by one
                // against the real cards.
                sportsPagerAdapter.setCardList(getCardList());
            sportsPagerAdapter.setContext(holder.pager2Carousel.getContext(), callBacks, carouselPosition, carouselTitle, showCardTitle);
                sportsPagerAdapter.setPagerCarousel(holder.pager2Carousel);
                holder.pager2Carousel.setAdapter(sportsPagerAdapter);

                // The header ends up hidden for this row; the title still reaches the adapter
                // through setContext.
                holder.carouselHeader.setVisibility(View.GONE);
                Configs config = APIUtils.getUtilAppConfigurations(holder.carouselText.getContext().getApplicationContext());
                if (config != null){
                    // The config value is a millisecond count as text, 3000 if absent; a
                    // non-numeric value throws NumberFormatException, and a null config keeps the
                    // previous delay.
                    AUTO_SCROLL_TIME = config.getBannersautoscrolltime() != null?Integer.parseInt(config.getBannersautoscrolltime()):3000;

                }

                if (holder.pager2Carousel.getContext() instanceof FusionViliteMainActivity)
                    context = holder.pager2Carousel.getContext();
                // ViewPager2's first child is its internal RecyclerView; clearing its attach
                // listeners drops any left from earlier binds.
                if (holder.pager2Carousel.getChildAt(0) != null)
                ((RecyclerView) holder.pager2Carousel.getChildAt(0)).clearOnChildAttachStateChangeListeners();

                // rawData must be non-null here because size() is called before any null check.
                // Index 1 is the first real card in the padded list.
                if (rawData.size() > 0) {
                    holder.pager2Carousel.setCurrentItem(1, false);
                }

                if (rawData != null && rawData.size()>1) {
                // Passing size + 2 matches the padded list, for example 5 for 3 cards; with one
                // card there are no copies and no wrap callback.
                holder.infiniteCallback = onInfinitePageChangeCallback(rawData.size() + 2, holder.pager2Carousel);
                }

                // Keeps one neighbour page built on each side, and turning off clipping lets those
                // neighbours draw outside the pager's padding.
                holder.pager2Carousel.setOffscreenPageLimit(1);
                holder.pager2Carousel.setClipChildren(false);
                holder.pager2Carousel.setClipToPadding(false);
                // Assumes the pager lives in FusionViliteMainActivity; any other host makes this
                // cast throw ClassCastException.
                currentFragment = ((FusionViliteMainActivity) holder.pager2Carousel.getContext()).currentSelectedFragment;

                // Advances one page only while the screen shows this row: on the home screen the
                // selected fragment's tag must equal, ignoring case, the tag of the fragment in
                // the content frame; on a tabbed screen the bottom tab, and the sub-tab when one
                // applies, must match this row's positions. Any other fragment type stops here.
                autoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {


                        if (currentFragment instanceof HomeFragment) {
                            Fragment currentFragmentPager = ((FusionViliteMainActivity) holder.pager2Carousel.getContext()).getSupportFragmentManager()
                                    .findFragmentById(R.id.contentframe);

                                if (((FusionViliteMainActivity) holder.pager2Carousel.getContext()).currentSelectedFragment == null || currentFragmentPager == null)
                                    return;

                                String currentSelected = ((FusionViliteMainActivity) holder.pager2Carousel.getContext()).currentSelectedFragment.getTag();
                                String currentDisplayed = currentFragmentPager.getTag();
                            if (currentSelected == null || currentDisplayed == null)
                                    return;

                                if (!currentSelected.equalsIgnoreCase(currentDisplayed)){
                                    return;
                            }

                        } else if (currentFragment instanceof ViewPagerFragment) {

                            if (context == null)
                                return;
                            if (tabPosition != ((FusionViliteMainActivity) context).getCurrentBottomTabPosition())
                                return;

                            if (((FusionViliteMainActivity) context).isViewPagerFragment) {
                                if (subTabPosition != ((FusionViliteMainActivity) context).subTabSelectedPosition)
                                    return;
                            }
                        } else {
                            return;
                        }

                        holder.pager2Carousel.getCurrentItem();
                        // The animated step fires onPageSelected, which schedules the next step;
                        // at the trailing copy the wrap callback jumps back to index 1.
                        holder.pager2Carousel.setCurrentItem(holder.pager2Carousel.getCurrentItem() + 1, true);

                    }
                };

                // One dot per real card, none for the padding copies, and only when there is more
                // than one card.
                if (rawData.size() > 1) {
                    createIndicator(holder.pager2Carousel.getContext(), holder.pagerIndicator, rawData.size());
                    updateIndicatorPosition(holder.pagerIndicator, 0);
                }

                holder.pageCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Subtracting one maps padded indexes to dots: with 3 cards, index 1
                        // selects dot 0 and index 3 selects dot 2, while copies 0 and 4 give -1
                        // and 3, so no dot shows until the wrap jump selects a real page again.
                        updateIndicatorPosition(holder.pagerIndicator, position - 1);
                        isAutoScroll(true);

                    }
                };
                holder.pager2Carousel.registerOnPageChangeCallback(holder.pageCallback);

                // Registered against the application context; unbind unregisters the same receiver
                // instance through the view's context.
                registerBroadcastReceiver(OTTApplication.context);

    }

    @Override
    public void onViewAttachedToWindow(SportsBannerPosterHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Keeps the most recently attached holder on the model.
        this.holder = holder;
        isAutoScroll(true);

    }


    @Override
    public void onViewDetachedFromWindow(SportsBannerPosterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        isAutoScroll(false);

    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, @NonNull SportsBannerPosterHolder view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, view);
        // Keeps scrolling while at least 15 percent of the row's height is visible, so a row
        // showing 10 percent stops.
        if (percentVisibleHeight >= 15) {
            isAutoScroll(true);
        } else {
            isAutoScroll(false);
        }
    }

    @Override
    public void unbind(@NonNull SportsBannerPosterHolder holder) {
        super.unbind(holder);
        // Removes the dots so the next bind, which appends new ones, does not duplicate them.
        holder.pagerIndicator.removeAllViews();
        unregisterPageCallbacks(holder);
        if (holder.pager2Carousel.getContext() != null)
        OTTApplication.getLocalBroadcastManager(holder.pager2Carousel.getContext()).unregisterReceiver(localBroadCastReceiver);
        // With the runnable cleared, later start requests post nothing until bind creates a new
        // one.
        autoScrollRunnable = null;

    }

    /**
     * Unregisters both callbacks if present and clears them, so a second call on the same holder
     * does nothing.
     */
    private void unregisterPageCallbacks(SportsBannerPosterHolder holder) {
        if (holder.pageCallback != null)
            holder.pager2Carousel.unregisterOnPageChangeCallback(holder.pageCallback);
        if (holder.infiniteCallback != null)
            holder.pager2Carousel.unregisterOnPageChangeCallback(holder.infiniteCallback);
        holder.pageCallback = null;
        holder.infiniteCallback = null;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.sports_pager_carousel_item;
    }

    /**
     * Holds the row's views, looked up by id once per view, and the two page callbacks, kept so
     * they can be unregistered from the same pager.
     */
    public class SportsBannerPosterHolder extends EpoxyHolder {
        public ViewPager2 pager2Carousel;
        public LinearLayout pagerIndicator;
        public RelativeLayout carouselHeader;
        public TextView carouselText;
        public ViewPager2.OnPageChangeCallback pageCallback;
        public ViewPager2.OnPageChangeCallback infiniteCallback;

        @Override
        public void bindView(@NonNull View itemView) {
            pager2Carousel = (ViewPager2) itemView.findViewById(R.id.pager2_carousel);
            carouselHeader = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            carouselText = (TextView) itemView.findViewById(R.id.text_title);
            pagerIndicator = (LinearLayout) itemView.findViewById(R.id.pager_dots);

        }
    }


    /**
     * When scrolling settles on a copy, the pager jumps without animation to the matching real
     * page. With 3 cards, listSize is 5: index 4 (copy of first) goes to 1, and index 0 (copy of
     * last) goes to 3. Returns the callback it registers.
     */
    public ViewPager2.OnPageChangeCallback onInfinitePageChangeCallback(int listSize, ViewPager2 pagerCarousel) {
        ViewPager2.OnPageChangeCallback infinitePageCallback =
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // The jump waits for an idle state so it happens after a swipe or
                        // animation settles, not in the middle of it; the jump itself is not
                        // animated, so the move to the real page is not visible.
                        if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            pagerCarousel.getCurrentItem();
                            if (pagerCarousel.getCurrentItem() == listSize - 1) {
                                pagerCarousel.setCurrentItem(1, false);
                            } else if (pagerCarousel.getCurrentItem() == 0) {
                                pagerCarousel.setCurrentItem(listSize - 2, false);
                            }
                        }
                    }
                };
        // Registers itself here; bind stores the returned callback in the holder so
        // unregisterPageCallbacks can remove it.
        pagerCarousel.registerOnPageChangeCallback(infinitePageCallback);
        return infinitePageCallback;
    }


    public void setRawData(List rawData) {
        this.rawData = rawData;
    }
}
