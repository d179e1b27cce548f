/*
 * Refreshes a page indicator when a ViewPager adapter's data changes or is invalidated.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import android.database.DataSetObserver;

class AdapterInvalidateObserver extends DataSetObserver {

    private final PageIndicator indicator;

    AdapterInvalidateObserver(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onChanged() {
        // If the indicator has no update runnable, nothing happens, not even a redraw.
        Runnable dispatchRTLChangeRunnable = indicator.updateRunnable;
        if (dispatchRTLChangeRunnable != null) {
            dispatchRTLChangeRunnable.run();
            indicator.invalidate();
        }
    }

    @Override
    public final void onInvalidated() {
        onChanged();
    }
}
