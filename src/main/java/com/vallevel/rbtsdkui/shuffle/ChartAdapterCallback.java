package com.vallevel.rbtsdkui.shuffle;

import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;

/**
 * The internal callback the shuffle charts screen gives its adapter; it belongs to that screen.
 */
class ChartAdapterCallback implements SimpleRecyclerAdapter.AdapterInternalCallback<DynamicShuffleChartActivity, Object> {
    public final DynamicShuffleChartActivity activity;

    ChartAdapterCallback(DynamicShuffleChartActivity activity) {
        this.activity = activity;
    }
}
