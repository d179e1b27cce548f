/*
 * Scroll listener that calls the store adapter's loadMoreItems on every downward scroll, that is,
 * whenever dy is positive.
 */
package com.vallevel.rbtsdkui.adapter;

import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) {
                RobiStoreRootRecyclerViewAdapter.loadMoreItems();
            }
        }
    }
