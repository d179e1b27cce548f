/*
 * Binds a row made of a title header, a ViewPager2 carousel of cards that wraps around endlessly,
 * a dot indicator and timed auto-scroll. bind pads rawData as [last, all cards, first] and starts
 * on page 1. It then registers page callbacks that jump back from the edge copies once scrolling
 * stops, move the selected dot, and restart a 3-second timer after each page change. Window attach
 * and detach, visibility and local broadcasts also start and stop that timer. Each tick advances
 * one page, but only while the row's bottom tab (and its sub-tab, when sub-tabs are shown) is
 * selected. The receiver, page callbacks and runnable created by bind are released only in unbind.
 */
package com.evberen.ott.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.Pager2CarouselAdapter;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.views.AngleRotationPageTransformer;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.List;

@EpoxyModelClass
public class PagerRowModel extends EpoxyModelWithHolder<PagerRowModel.PagerRowHolder> {
    @EpoxyAttribute
    public String tab;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public List models, rawData;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int carouselPosition, numItemsExpectedOnDisplay, subTabPosition, tabPosition;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public int selectedPosition;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    /**
     * The auto-scroll runnable is posted on this Handler; the no-argument constructor ties it to
     * the looper of the thread that constructs the model.
     */
    private Handler autoScrollHandler = new Handler();
    /**
     * Created in bind and cleared in unbind; while it is null, isAutoScroll(true) schedules
     * nothing.
     */
    private Runnable autoScrollRunnable;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final int AUTO_SCROLL_TIME = 3000;
    private List<Card> fakeCardList;
    /**
     * Set in bind only when the carousel's context is FusionViliteMainActivity; while it stays
     * null, checkSameTabCondition returns false.
     */
    private Context pagerContext = null;
    private BroadcastReceiver localBroadCastReceiver;
    /**
     * Every page callback registered in bind passes through trackPageCallback, so unbind can
     * unregister all of them; unbind also clears the list.
     */
    private final List<ViewPager2.OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();

    private ViewPager2.OnPageChangeCallback trackPageCallback(ViewPager2.OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
        return callback;
    }

    /**
     * Appends one unselected dot per card with 6px horizontal padding. For example, length 4 gives
     * dots at indices 0 to 3, which updateIndicatorPosition later restyles.
     */
    private void createIndicator(Context context, LinearLayout carouselIndicator, int length) {
        for (int i = 0; i < length; i++) {
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.pager_indicator_unselected);
            view.setPadding(6, 0, 6, 0);
            carouselIndicator.addView(view);
        }
    }

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callBacks.onItemClicked("", this, position);
        }
    };

    /**
     * true cancels everything pending on the handler and schedules a single advance 3000 ms later,
     * so repeated calls restart the timer instead of stacking ticks; false only cancels.
     * removeCallbacksAndMessages(null) clears every message on this handler.
     */
    private void isAutoScroll(boolean flag) {
        if (flag) {
            if (autoScrollHandler != null && autoScrollRunnable != null) {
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
     * Method to register broadcast
     */
    private void registerBroadcastReceiver(Context context) {

        // Each call builds and registers a new receiver; the field holds the latest one, and that
        // is the one unbind unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.START_AUTOSCROLL);
        intentFilter.addAction(Constants.STOP_AUTOSCROLL);
        localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getAction() != null) {
                        // Actions are matched case-insensitively; an intent with a null or
                        // unrelated action changes nothing.
                        if (intent.getAction().equalsIgnoreCase(Constants.START_AUTOSCROLL)) {
                            isAutoScroll(true);
                        } else if (intent.getAction().equalsIgnoreCase(Constants.STOP_AUTOSCROLL)) {
                            isAutoScroll(false);
                        }
                    }
                }
            }
        };

        OTTApplication.getLocalBroadcastManager(context).registerReceiver(localBroadCastReceiver, intentFilter);
    }

    public PagerRowModel() {
    }

    @Override
    public PagerRowHolder createNewHolder(@NonNull ViewParent parent) {
        return new PagerRowHolder();
    }

    /**
     * Builds the padded list used for endless paging. For rawData [A, B, C] it returns [C, A, B,
     * C, A], whose size is rawData.size() + 2. The result is empty when rawData is null or empty
     * or its first item is not a Card; the remaining items are cast to Card without any check.
     */
    public List<Card> getInfiniteFakeCardList() {
        fakeCardList = new ArrayList<>();

        if (rawData != null && rawData.size() > 0 && rawData.get(0) instanceof Card) {
            fakeCardList.add(0, (Card) rawData.get(rawData.size() - 1));
            for (Object object : rawData) {
                fakeCardList.add((Card) object);
            }
            fakeCardList.add((Card) rawData.get(0));
        }

        return fakeCardList;

    }

    public void setRawData(List rawData) {
        this.rawData = rawData;
    }

    @Override
    public void bind(@NonNull PagerRowHolder holder) {
        holder.carouselHeader.setVisibility(View.VISIBLE);
        holder.carouselText.setText(carouselTitle);
        // A fresh adapter is created on every bind and is given the padded list, not rawData.
        Pager2CarouselAdapter carouselAdapter = new Pager2CarouselAdapter();
        carouselAdapter.setCardList(getInfiniteFakeCardList());
        carouselAdapter.setContext(holder.pager2Carousel.getContext(), callBacks, carouselTitle, carouselPosition, selectedPosition);
        carouselAdapter.setPagerCarousel(holder.pager2Carousel);
        holder.pager2Carousel.setAdapter(carouselAdapter);

        // Clears child attach listeners from the first child of the ViewPager2, which is cast to
        // RecyclerView.
        if (holder.pager2Carousel.getChildAt(0) != null) {
            ((RecyclerView) holder.pager2Carousel.getChildAt(0)).clearOnChildAttachStateChangeListeners();
        }
        // Page 1 holds the first real card, while page 0 is the copy of the last one; rawData must
        // be non-null at this point.
        if (rawData.size() > 0) {
            holder.pager2Carousel.setCurrentItem(1, false);
        }

        // The size passed here includes the two edge copies, so 3 cards give 5.
        onInfinitePageChangeCallback(rawData.size() + 2, holder.pager2Carousel);
        holder.pager2Carousel.setOffscreenPageLimit(2);
        holder.pager2Carousel.setClipChildren(false);
        holder.pager2Carousel.setClipToPadding(false);
        DisplayMetrics metrics = OTTApplication.context.getApplicationContext().getResources().getDisplayMetrics();

        // The transformer distance is 40% of the screen width; for example, a 1080px-wide screen
        // gives 432, and missing metrics give 0.
        int rotation = (int) ((metrics != null ? metrics.widthPixels : 0) / 2.5);
        int translationAxisValue = holder.pager2Carousel.getResources().getDimensionPixelOffset(R.dimen._75sdp);

        AngleRotationPageTransformer transformer = new AngleRotationPageTransformer(
                175, rotation, translationAxisValue);
        holder.pager2Carousel.setPageTransformer(transformer);

        // Dots are shown only when there is more than one card; dot 0 starts selected to match
        // page 1.
        if (rawData.size() > 1) {
            createIndicator(holder.pager2Carousel.getContext(), holder.pagerIndicator, rawData.size());
            updateIndicatorPosition(holder.pagerIndicator, 0);
            holder.pager2Carousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // Adapter page p maps to dot p - 1. On the edge copies this gives -1 or
                    // rawData.size(), which selects no dot until the idle jump lands on a real
                    // page.
                    updateIndicatorPosition(holder.pagerIndicator, position - 1);
                }
            }));
        }

        if (holder.pager2Carousel.getContext() instanceof FusionViliteMainActivity) {
            pagerContext = holder.pager2Carousel.getContext();
        }

        // Each tick moves forward one page with animation when checkSameTabCondition holds. The
        // resulting onPageSelected below schedules the next tick, which keeps the loop going.
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (checkSameTabCondition()) {
                    holder.pager2Carousel.setCurrentItem(holder.pager2Carousel.getCurrentItem() + 1, true);
                }
            }
        };


        // Restarts the timer after every page selection, whether the user swiped or a tick
        // advanced the page.
        holder.pager2Carousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                isAutoScroll(true);
            }
        }));

        registerBroadcastReceiver(OTTApplication.context);
    }

    /**
     * Returns true only when pagerContext is set, its current bottom tab equals tabPosition and,
     * if isViewPagerFragment is true, its selected sub-tab equals subTabPosition. The casts rely
     * on bind setting pagerContext only for FusionViliteMainActivity.
     */
    public boolean checkSameTabCondition() {
        if (pagerContext != null && tabPosition == ((FusionViliteMainActivity) pagerContext).getCurrentBottomTabPosition()) {
            if (((FusionViliteMainActivity) pagerContext).isViewPagerFragment) {
                if (subTabPosition == ((FusionViliteMainActivity) pagerContext).subTabSelectedPosition) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(PagerRowHolder holder) {
        super.onViewAttachedToWindow(holder);
        isAutoScroll(true);
    }

    @Override
    public void onViewDetachedFromWindow(PagerRowHolder holder) {
        super.onViewDetachedFromWindow(holder);
        isAutoScroll(false);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeightPx, int visibleWidthPx, @NonNull PagerRowHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, holder);
        // percentVisibleHeight runs from 0 to 100, so auto-scroll runs once at least 15% of the
        // row's height is visible; at 14.9 it stops.
        if (percentVisibleHeight >= 15) {
            isAutoScroll(true);
        } else {
            isAutoScroll(false);
        }
    }

    @Override
    public void unbind(@NonNull PagerRowHolder holder) {
        super.unbind(holder);
        // Removes the dots so that the next bind's createIndicator does not append to stale ones.
        holder.pagerIndicator.removeAllViews();
        OTTApplication.getLocalBroadcastManager(holder.carouselText.getContext()).unregisterReceiver(localBroadCastReceiver);
        // Once the runnable is null, later start requests from attach, visibility or broadcasts
        // schedule nothing.
        autoScrollRunnable = null;
        for (ViewPager2.OnPageChangeCallback callback : pageChangeCallbacks) {
            holder.pager2Carousel.unregisterOnPageChangeCallback(callback);
        }
        pageChangeCallbacks.clear();
    }


    @Override
    public int getDefaultLayout() {
        return R.layout.pager_row_item;
    }

    /**
     * Holds the row's views, looked up by id from pager_row_item in bindView.
     */
    public class PagerRowHolder extends EpoxyHolder {

        public ViewPager2 pager2Carousel;
        public RelativeLayout carouselHeader;
        public TextView carouselText;
        public LinearLayout pagerIndicator;

        @Override
        public void bindView(@NonNull View itemView) {
            pager2Carousel = itemView.findViewById(R.id.pager2_carousel);
            carouselHeader = itemView.findViewById(R.id.header_layout);
            carouselText = itemView.findViewById(R.id.text_title);
            pagerIndicator = itemView.findViewById(R.id.pager_dots);
        }
    }

    /**
     * Jumps without animation once scrolling settles. With listSize 5 ([C, A, B, C, A]), settling
     * on 4 jumps to 1 (the real A) and settling on 0 jumps to 3 (the real C), so the user sees an
     * endless loop.
     */
    public void onInfinitePageChangeCallback(int listSize, ViewPager2 pagerCarousel) {

        pagerCarousel.registerOnPageChangeCallback(trackPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // On idle, jump from the duplicated edge pages to the matching real page
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (pagerCarousel.getCurrentItem() == listSize - 1) {
                        pagerCarousel.setCurrentItem(1, false);
                    } else if (pagerCarousel.getCurrentItem() == 0) {
                        pagerCarousel.setCurrentItem(listSize - 2, false);
                    }
                }
            }
        }));
    }

    /**
     * Marks the dot at pos as selected and resets all the others; a pos outside 0 to childCount -
     * 1 leaves every dot unselected.
     */
    private void updateIndicatorPosition(LinearLayout indicatorLayout, int pos) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);

            if (pos == i) {
                imageView.setImageResource(R.drawable.pager_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.pager_indicator_unselected);
            }
        }
    }


}
