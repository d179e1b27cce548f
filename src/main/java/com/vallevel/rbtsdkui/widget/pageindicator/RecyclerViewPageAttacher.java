/*
 * Connects a page indicator to a horizontal RecyclerView whose items are treated as pages. attach
 * registers an AdapterChangeObserver and a ScrollPageListener. Both call dispatchPageScroll, which
 * turns the child at a centered window into a position and fractional offset, and the scroll
 * listener also calls getCenteredPosition once scrolling stops. The window is one item wide and
 * centered in the list, because centered is always true. detach unregisters both.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPageAttacher implements PageIndicator.PagerAttacher {

    public PageIndicator indicator;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RecyclerView.Adapter<?> adapter;
    public RecyclerView.AdapterDataObserver adapterObserver;
    public RecyclerView.OnScrollListener scrollListener;

    public final boolean centered = true;
    /**
     * Width of the first child found with a nonzero measured width, reused until detach resets it
     * to 0.
     */
    public int cachedItemWidth;

    /**
     * The list must already have a horizontal LinearLayoutManager, or IllegalStateException is
     * thrown. It must also have an adapter, which is used directly. The dot count and first offset
     * are set before the scroll listener is added.
     */
    @Override
    public final void attach(@NonNull PageIndicator indicator, @NonNull Object pagerObj) {
        RecyclerView recyclerView = (RecyclerView) pagerObj;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("Only LinearLayoutManager is supported");
        }

        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalStateException("Only HORIZONTAL orientation is supported");
        }

        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        this.indicator = indicator;

        adapterObserver = new AdapterChangeObserver(this, indicator);
        adapter.registerAdapterDataObserver(adapterObserver);

        indicator.setDotCount(adapter.getItemCount());

        dispatchPageScroll();

        scrollListener = new ScrollPageListener(this, indicator);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns the adapter position of the first child that lies fully inside the centered window,
     * or -1. For a 1080-pixel list with 600-pixel items, the window runs from 240 to 840.
     */
    public final int getCenteredPosition() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view.getX() >= (centered ? (recyclerView.getMeasuredWidth() - getItemWidth()) / 2f : 0)
                    && view.getX() + view.getMeasuredWidth() <= (centered ? (recyclerView.getMeasuredWidth() - getItemWidth()) / 2f : 0) + getItemWidth()) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
                if (holder != null && holder.getAdapterPosition() != -1)
                    return holder.getAdapterPosition();
            }
        }

        return -1;
    }

    /**
     * Stays 0 while no child has been measured, which puts the window start at half the list
     * width.
     */
    public final float getItemWidth() {
        if (cachedItemWidth == 0) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view.getMeasuredWidth() != 0) {
                    cachedItemWidth = view.getMeasuredWidth();
                    break;
                }
            }
        }

        return cachedItemWidth;
    }

    /**
     * Picks a child whose right edge is past the window start, and takes a later child only when
     * its right edge is below the left x of the previous pick. The offset is how far the window
     * start lies into that child: a window start of 240, a child x of -60 and a width of 600 give
     * 300 / 600 = 0.5. Offsets outside 0 to 1 are dropped.
     */
    public final void dispatchPageScroll() {
        View targetView = null;
        int smallestAbs = Integer.MAX_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View view = layoutManager.getChildAt(i);
                int x = (int) view.getX();
                if (x + view.getMeasuredWidth() < smallestAbs
                        && x + view.getMeasuredWidth() > (centered ? (recyclerView.getMeasuredWidth() - getItemWidth()) / 2f : 0)) {
                    smallestAbs = x;
                    targetView = view;
                }
            }
        }

        if (targetView == null)
            return;

        int adapterPosition = recyclerView.getChildAdapterPosition(targetView);
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;

        int itemCount = adapter.getItemCount();
        // Positions past the item count wrap around, so position 7 with 5 items becomes 2.
        if (adapterPosition >= itemCount && itemCount != 0)
            adapterPosition = adapterPosition % itemCount;

        float viewStart = (centered ? (recyclerView.getMeasuredWidth() - getItemWidth()) / 2f : 0) - targetView.getX();
        float offset = viewStart / targetView.getMeasuredWidth();
        if (offset < 0f || offset > 1f)
            return;

        if (adapterPosition < itemCount)
            indicator.onPageScrolled(offset, adapterPosition);
    }

    @Override
    public final void detach() {
        adapter.unregisterAdapterDataObserver(adapterObserver);
        recyclerView.removeOnScrollListener(scrollListener);
        // Clearing the cache makes the next attach measure item width again.
        cachedItemWidth = 0;
    }
}
