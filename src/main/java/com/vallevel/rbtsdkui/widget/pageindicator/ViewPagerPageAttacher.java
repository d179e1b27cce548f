/*
 * Connects a page indicator to a ViewPager. attach sets the dots from the adapter's count and the
 * current item, then registers an AdapterInvalidateObserver and a PageChangeListener; detach
 * removes both.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import android.database.DataSetObserver;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerPageAttacher implements PageIndicator.PagerAttacher {

    public PagerAdapter pagerAdapter;
    public DataSetObserver adapterObserver;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The pager must have an adapter first, or IllegalStateException is thrown. The initial dots
     * are set before the listeners are registered, so later events start from a matching count.
     */
    @Override
    public final void attach(@NonNull PageIndicator indicator, @NonNull Object pagerObj) {
        ViewPager viewPager = (ViewPager) pagerObj;
        pagerAdapter = viewPager.getAdapter();

        if (pagerAdapter == null) {
            throw new IllegalStateException("Set adapter before call attachToPager() method");
        }

        this.viewPager = viewPager;

        indicator.setDotCount(pagerAdapter.getCount());
        indicator.setCurrentPosition(viewPager.getCurrentItem());

        adapterObserver = new AdapterInvalidateObserver(indicator);
        pagerAdapter.registerDataSetObserver(adapterObserver);

        pageChangeListener = new PageChangeListener(this, indicator, viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    @Override
    public final void detach() {
        pagerAdapter.unregisterDataSetObserver(adapterObserver);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }
}
