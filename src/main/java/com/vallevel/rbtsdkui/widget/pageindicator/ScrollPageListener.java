/*
 * Updates a page indicator from RecyclerView scrolling: the offset on every scroll, and the
 * settled page once scrolling stops.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import androidx.recyclerview.widget.RecyclerView;

class ScrollPageListener extends RecyclerView.OnScrollListener {

    private final RecyclerViewPageAttacher attacher;
    private final PageIndicator indicator;

    ScrollPageListener(RecyclerViewPageAttacher attacher, PageIndicator indicator) {
        this.attacher = attacher;
        this.indicator = indicator;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // When idle, the centered position is computed twice; the NO_POSITION check covers the
        // second result, which is also -1 when no child fits. The dot count is refreshed before
        // the position, and positions beyond the count are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (attacher.getCenteredPosition() != -1) {
                int position = attacher.getCenteredPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                indicator.setDotCount(attacher.adapter.getItemCount());
                if (position < attacher.adapter.getItemCount()) {
                    indicator.setCurrentPosition(position);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        attacher.dispatchPageScroll();
    }
}
