/*
 * Builds one feed row that pairs a DaypartRVPager player with a horizontal carousel of cards
 * underneath. bind gives the carousel a copy of rawData and restores the last selected index,
 * stored in OTTApplication.isDaypartContentPosition under carouselTitle+tab. It then shows the
 * card at that index in the pager. A scroll listener tracks the first fully visible card, saves
 * its wrapped index under the same key, jumps positions so the list loops, and restyles cards
 * around the new centre. Once a fling settles, the pager switches to that card 500 ms later.
 * unbind pauses and drops the player, and setMediaLink writes a stream URL back into a card.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.DaypartBottomListAdapter;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.IonUpdateMediaUrl;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.DaypartRVPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.List;

@EpoxyModelClass
public class DaypartRowModel extends EpoxyModelWithHolder<DaypartRowModel.ColorHolder> implements IonUpdateMediaUrl {
    /**
     * Multiplies the reference point into d1, the distance where the zoom reaches its smallest
     * scale; at 1.0, d1 equals the reference point's distance from the left edge.
     */
    private static final float bPoint = 1.0f;
    /**
     * Static, so every row and layout manager shares it. It divides the width to place the zoom
     * reference point. The first settle of any row sets it to 4 for good, so a 1080 px wide list
     * moves its point from 180 px to 270 px.
     */
    private static float cPoint = 6;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int tabPosition;
    @EpoxyAttribute
    public int subTabPosition;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public String tab;
    /**
     * True from bind until unbind.
     */
    public boolean binded = false;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports an empty string, this listener and the model's position to the callbacks.
            callBacks.onItemClicked("", this, position);
        }
    };

    /**
     * Sets four attributes in one call and nothing else.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List rawData, int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {

        return new ColorHolder();
    }

    @Override
    public void bind(final ColorHolder holder) {
        binded = true;
        // The key carouselTitle+tab is shared with the position map, so rows with the same title
        // and tab share both entries.
        OTTApplication.isDaypartAttachedToWindowHashmap.put(carouselTitle+tab,true);
        holder.livetvCarouselTitle.setText(carouselTitle);
        // A shallow copy: the carousel gets its own list, but it holds the same Card objects as
        // rawData.
        ArrayList bottomList = new ArrayList(rawData);

        // On the first bind for a key, the saved index starts at 0.
        if (OTTApplication.isDaypartContentPosition.get(carouselTitle+tab) == null)
            OTTApplication.isDaypartContentPosition.put(carouselTitle+tab,0);
        // This local shadows the position attribute for the rest of bind; later reads of position
        // here mean the saved carousel index.
        int position = OTTApplication.isDaypartContentPosition.get(carouselTitle+tab);



        DaypartBottomListAdapter bottomListAdapter= new DaypartBottomListAdapter(callBacks,holder.daypartBottomRecyclerView.getContext(), bottomList,carouselPosition,carouselTitle);
        // The anonymous subclass fixes scrolling to horizontal only, so the vertical branch of the
        // snap helper below never runs.
        RecyclerView.LayoutManager layoutManager = new CenterZoomLayoutManager(holder.daypartBottomRecyclerView.getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        layoutManager.setItemPrefetchEnabled(false);
        holder.daypartBottomRecyclerView.setLayoutManager(layoutManager);
        // This runs before the adapter is set, so the layout manager keeps the position pending
        // and applies it on its next layout.
        holder.daypartBottomRecyclerView.scrollToPosition(position);
        holder.daypartBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.daypartBottomRecyclerView.setAdapter(bottomListAdapter);
        holder.daypartBottomRecyclerView.setFocusable(true);

        SnapHelper snapHelper;
        // Moves at most one card per fling, whatever the speed. A negative velocity steps back and
        // zero or positive steps forward, and the result is clamped to the item range. With 10
        // items, a backward fling from 0 gives -1, clamped to 0; a forward fling from 9 gives 10,
        // clamped to 9.
        snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = layoutManager.getPosition(centerView);
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };

        holder.liveTvPlayerRecycler.setCallbacks(callBacks);
        holder.liveTvPlayerRecycler.setCarosuelTitle(carouselTitle);
        holder.liveTvPlayerRecycler.setTrackingId(headerItem.getmTrackingID());
        holder.liveTvPlayerRecycler.setCarouselPosition(carouselPosition);
        holder.liveTvPlayerRecycler.setCurrentTab(tab,tabPosition,subTabPosition);
        holder.liveTvPlayerRecycler.setInterfaceMediaUrl(this);
        // Needs rawData to hold the saved index, or get throws.
        holder.liveTvPlayerRecycler.setData((Card) rawData.get(position), position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.daypartBottomRecyclerView.getLayoutParams();
        // These margins apply until the first settle, which replaces them.
        layoutParams.setMargins((int) holder.daypartBottomRecyclerView.getResources().getDimension(R.dimen._10sdp), (int) holder.daypartBottomRecyclerView.getResources().getDimension(R.dimen._minus20sdp), 0, 0);
            // SnapHelper.attachToRecyclerView throws IllegalStateException if the view already has
            // a fling listener. A rebound holder still carries the last bind's snap helper, so it
            // is cleared first.
            holder.daypartBottomRecyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(holder.daypartBottomRecyclerView);
            // Removing the previous listener keeps one listener per holder, so positions are not
            // saved or restyled twice.
            if (holder.scrollListener != null)
                holder.daypartBottomRecyclerView.removeOnScrollListener(holder.scrollListener);
            // centerPos and prevCenterPos start at 0, so the first scroll that finds card 0 fully
            // visible restyles nothing.
            holder.scrollListener = new RecyclerView.OnScrollListener() {
                int centerPos;
                int prevCenterPos;
                long mLastScrollTime = 0;
                // Created on the thread running bind, so the delayed selection runs on that
                // thread's looper.
                private Handler handler = new Handler();

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            System.out.println("The RecyclerView is not scrolling");
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            System.out.println("Scrolling now");
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            System.out.println("Scroll Settling");
                            cPoint = 4;
                            // The context must be a FusionViliteMainActivity, or this cast throws
                            // ClassCastException.
                            Display display = ((FusionViliteMainActivity) holder.daypartBottomRecyclerView.getContext()).getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.daypartBottomRecyclerView.getLayoutParams();
                            boolean isLandscape = isLandscapeMode(holder.daypartBottomRecyclerView);
                            // Portrait shifts the carousel left by a fifth of the screen: a 1080
                            // px width gives int 216, negated to -216. Landscape uses no shift.
                            int margin = isLandscape ? 0 : (int) (width * .20f) * -1;
                            layoutParams.setMargins(margin, (int) holder.daypartBottomRecyclerView.getResources().getDimension(R.dimen._minus20sdp), 0, 0);

                            // If the previous settle was under 1000 ms ago, a queued message 111
                            // and any pending selection are dropped before new ones are sent.
                            if (SystemClock.elapsedRealtime() - mLastScrollTime < 1000) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            handler.sendEmptyMessage(111);
                            // Settles less than 1000 ms apart cancel the earlier post before it
                            // runs. A gap of 1000 ms or more means the earlier 500 ms post has
                            // already run, so at most one selection is ever pending. It reads
                            // holder.contentPosition when it runs, not when it was posted.
                            handler.postDelayed(() -> {
                                OTTApplication.isDaypartContentPosition.put(carouselTitle+tab, holder.contentPosition);
                                onSelectedLiveChannel(holder, holder.contentPosition);
                            }, 500);

                            // Stamped after posting, so the next settle compares against this one.
                            mLastScrollTime = SystemClock.elapsedRealtime();

                            break;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int currentItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // When no item is fully visible, currentItem is -1, and in Java -1 % n
                        // stays -1, so nothing is stored then.
                        if (currentItem == RecyclerView.NO_POSITION)
                            return;
                        // Wraps adapter positions onto data indices: with 10 cards, position 12
                        // stores index 2.
                        holder.contentPosition = currentItem % bottomList.size();
                        OTTApplication.isDaypartContentPosition.put(carouselTitle+tab,holder.contentPosition);
                        // Jump back into range so the list keeps looping
                        if (currentItem != 1 && (currentItem % bottomList.size() == 1)) {
                            layoutManager.scrollToPosition(1);
                        }else if (currentItem!=1 && currentItem>bottomList.size()&&((currentItem%bottomList.size())>1)){
                            layoutManager.scrollToPosition((currentItem%bottomList.size()));
                        } else if (currentItem==0){
                            layoutManager.scrollToPositionWithOffset((bottomList.size()),-recyclerView.computeHorizontalScrollOffset());

                        }

                        // The cards after the centre and near the end of the visible range are
                        // reset each time, so no card outside the centre stays highlighted.
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int previousTowLastCompletelyVisibleItemPosition = lastVisibleItem - 1;
                        int previousThirdLastCompletelyVisibleItemPosition = lastVisibleItem - 2;
                        int nextCompletelyVisibleItemPosition = currentItem + 1;

                        // The first fully visible card is treated as the centre.
                        centerPos = currentItem;

                        // Restyling happens only when the centre changes, not on every scroll
                        // pixel.
                        if (prevCenterPos != centerPos) {
                            View previousCenterView = layoutManager.findViewByPosition(prevCenterPos);
                            if (previousCenterView != null)
                                dehighlightViews(previousCenterView, true);

                            // When the card after the centre is also third-last, this skips it,
                            // since the next reset covers that same view. With centre 3 and last
                            // visible 6, both are 4.
                            if(nextCompletelyVisibleItemPosition!= previousThirdLastCompletelyVisibleItemPosition){
                                View previousThirdLastCompletelyVisibleItemPositionView = layoutManager.findViewByPosition(previousThirdLastCompletelyVisibleItemPosition);
                                if (previousThirdLastCompletelyVisibleItemPositionView != null)
                                    dehighlightViews(previousThirdLastCompletelyVisibleItemPositionView, false);
                            }

                            View nextCompletelyVisibleItemPositionView = layoutManager.findViewByPosition(nextCompletelyVisibleItemPosition);
                            if (nextCompletelyVisibleItemPositionView != null)
                                dehighlightViews(nextCompletelyVisibleItemPositionView, false);

                            View previousTowLastCompletelyVisibleItemPositionView = layoutManager.findViewByPosition(previousTowLastCompletelyVisibleItemPosition);
                            if (previousTowLastCompletelyVisibleItemPositionView != null)
                                dehighlightViews(previousTowLastCompletelyVisibleItemPositionView, false);

                            View lastCompletelyVisibleItemPositionView = layoutManager.findViewByPosition(lastVisibleItem);
                            if (lastCompletelyVisibleItemPositionView != null)
                                dehighlightViews(lastCompletelyVisibleItemPositionView, false);

                            // Highlighting comes after all the resets, so a centre that matches a
                            // reset position, such as the last visible card, still ends up
                            // highlighted.
                            View centerView = layoutManager.findViewByPosition(centerPos);
                            if (centerView != null)
                                highlightView(centerView);
                            // A centre whose view was not found is still recorded, so it is not
                            // retried until the centre moves again.
                            prevCenterPos = centerPos;
                        }
                    }

                }
            };
            holder.daypartBottomRecyclerView.addOnScrollListener(holder.scrollListener);


    }


    private static boolean isLandscapeMode(RecyclerView recyclerView) {
        return recyclerView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The item layout must contain shape_layout and selectedIV, or the calls below throw
     * NullPointerException.
     */
    private void highlightView(View view) {
        RelativeLayout shapeLayout = view.findViewById(R.id.shape_layout);
        ImageView selectedIV = view.findViewById(R.id.selectedIV);
        shapeLayout.setBackgroundResource(R.drawable.rounded_selected_live_tv_item);
        selectedIV.setVisibility(View.VISIBLE);

    }

    /**
     * Clears any margins on the card, restores the plain background and hides the marker;
     * INVISIBLE keeps the marker's space, so card width does not change.
     */
    private void dehighlightViews(View view, boolean isScroll) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
        RelativeLayout shapeLayout = view.findViewById(R.id.shape_layout);

        shapeLayout.setBackgroundResource(R.drawable.rounded_live_tv_item);
        final ImageView selectedIV = view.findViewById(R.id.selectedIV);
        selectedIV.setVisibility(View.INVISIBLE);

    }

    @Override
    public void unbind(final ColorHolder holder) {

        if (holder != null) {
            if (holder.liveTvPlayerRecycler != null) {
                NavigationUtils.sendAutoPlayPauseBroadCast(holder.liveTvPlayerRecycler.getContext());
                if (holder.liveTvPlayerRecycler.adapter != null) {
                    holder.liveTvPlayerRecycler.adapter.removePLayer();
                }
                holder.liveTvPlayerRecycler.setCallbacks(null);
                holder.liveTvPlayerRecycler.adapter = null;

            }
        }
        binded = false;
        OTTApplication.isDaypartAttachedToWindowHashmap.put(carouselTitle+tab,false);

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.daypart_row_item;
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    private void onSelectedLiveChannel(ColorHolder holder, int itemPosition) {
        // itemPosition comes from contentPosition, which is wrapped by the bind-time copy's size,
        // so it stays in range while rawData keeps that size.
        holder.liveTvPlayerRecycler.setData((Card) rawData.get(itemPosition), itemPosition);
    }

    @Override
    public void setMediaLink(String mediaUrl, int position) {
        ((Card) rawData.get(position)).setLiveStreamUrl(mediaUrl);
    }

    /**
     * Holds one row's views plus the per-holder scroll state that persists across binds.
     */
    public class ColorHolder extends EpoxyHolder {

        public TextView livetvCarouselTitle;
        public RecyclerView daypartBottomRecyclerView;
        public DaypartRVPager liveTvPlayerRecycler;
        public LinearLayout livetvItemsLL;

        /**
         * Written by onScrolled and read by the delayed selection; its value at the moment the
         * post runs is the one used.
         */
        public int contentPosition = 0;

        /**
         * Kept so the next bind can remove this listener before adding a new one.
         */
        public RecyclerView.OnScrollListener scrollListener;


        @Override
        public void bindView(View itemView) {
            livetvItemsLL = (LinearLayout) itemView.findViewById(R.id.livetvItemsLL);
            livetvCarouselTitle = (TextView) itemView.findViewById(R.id.livetvCarouselTitle);
            daypartBottomRecyclerView = (RecyclerView) itemView.findViewById(R.id.daypart_bottom_recyclerview);
            liveTvPlayerRecycler = (DaypartRVPager) itemView.findViewById(R.id.liveTvPlayerRecycler);

        }
    }
    /**
     * Shrinks horizontal children by their distance from a point at width / cPoint, and slows
     * smooth scrolling.
     */
    public static class CenterZoomLayoutManager extends LinearLayoutManager {
        private final Context mContext;

        public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            this.mContext = context;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);

            // A zero-distance scroll reapplies the zoom after each layout without moving anything.
            scrollHorizontallyBy(0, recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (getOrientation() == HORIZONTAL) {
                int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

                // With width 1080 and cPoint 6, the point sits at 180 and d1 is 180. A child
                // centred at 180 gets scale 1.0, one centred at 270 gets 1 - 0.25 * 0.5 = 0.875,
                // and one at 500 or beyond is capped at 0.75.
                float midpoint = getWidth() / cPoint;
                float d0 = 0.0f;

                float d1 = bPoint * midpoint;

                float s0 = 1.0f;

                float s1 = 0.75f;

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    float childMidpoint =
                            (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
                    float d = Math.min(d1, Math.abs(midpoint - childMidpoint));

                    float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }

                return scrolled;
            } else {
                // In vertical orientation it neither scrolls nor scales, and reports no movement.
                return 0;
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(mContext) {
                        //This controls the direction in which smoothScroll looks
                        //for your view
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return CenterZoomLayoutManager.this
                                    .computeScrollVectorForPosition(targetPosition);
                        }

                        //This returns the milliseconds it takes to
                        //scroll one pixel.
                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // At 480 dpi this is about 1.04 ms per pixel, so a 500 px scroll takes
                            // roughly half a second.
                            return 500f / (float) displayMetrics.densityDpi;
                        }
                    };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

}
