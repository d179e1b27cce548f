/*
 * Keeps a page indicator in step with a RecyclerView adapter. Every data-change callback goes to
 * one handler, which resets the dot count and has the attacher recompute the scroll offset.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import androidx.recyclerview.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerViewPageAttacher attacher;
    private final PageIndicator indicator;

    AdapterChangeObserver(RecyclerViewPageAttacher attacher, PageIndicator indicator) {
        this.attacher = attacher;
        this.indicator = indicator;
    }

    /**
     * Reads the adapter from the attacher, so it works only after attach has set it; the
     * item-range details are ignored and the full item count is used.
     */
    @Override
    public final void onChanged() {
        indicator.setDotCount(attacher.adapter.getItemCount());
        attacher.dispatchPageScroll();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
