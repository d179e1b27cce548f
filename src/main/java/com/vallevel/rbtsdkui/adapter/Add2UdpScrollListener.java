/*
 * Scroll listener that forwards downward scrolls (positive dy) to
 * Add2UdpRecyclerAdapter.notifyScrolledDown and ignores horizontal and upward movement.
 */
package com.vallevel.rbtsdkui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class Add2UdpScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) {
            Add2UdpRecyclerAdapter.notifyScrolledDown();
        }
    }
}
