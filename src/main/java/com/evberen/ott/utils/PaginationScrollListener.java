/*
 * Requests the next page of a RecyclerView list through the abstract onLoadMore when scrolling
 * brings the last visible item within a threshold of the end. A loading flag blocks further
 * requests until the item count grows past the count seen at the last request. A shrinking count
 * resets the state.
 */
package com.evberen.ott.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public RecyclerView.LayoutManager mLayoutManager;
    private int visibleThreshold = 4;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }
    public PaginationScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // A grid reaches its end faster, so the threshold is four rows of items: three spans give
        // 12.
        visibleThreshold = layoutManager.getSpanCount()*4;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        mLayoutManager = view.getLayoutManager();
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof GridLayoutManager) {
             lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // A smaller count means the list was replaced or cleared; an empty list waits in the
        // loading state for its first items.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }


        // With threshold 4 and 20 items, last visible position 17 gives 21 > 20 and triggers a
        // load; position 16 gives 20 and does not.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(totalItemCount, view);
            loading = true;
        }
    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }
    public void resetLoadingState(boolean flag) {
        this.loading = flag;
    }

    public abstract void onLoadMore(int totalItemCount, RecyclerView view);
}
