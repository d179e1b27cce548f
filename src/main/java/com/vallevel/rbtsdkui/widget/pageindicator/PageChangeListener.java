/*
 * Forwards ViewPager page events to a page indicator and uses the scroll state to decide when a
 * selection should reset the dots.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final PageIndicator indicator;
    private final ViewPager pager;
    private final ViewPagerPageAttacher attacher;
    /**
     * Starts true so that a selection made before any drag takes effect at once.
     */
    private boolean isIdle = true;

    PageChangeListener(ViewPagerPageAttacher attacher, PageIndicator indicator, ViewPager viewPager) {
        this.attacher = attacher;
        this.indicator = indicator;
        pager = viewPager;
    }

    @Override
    public final void onPageSelected(int position) {
        // Selections that arrive mid-drag or while the pager settles are skipped, because the
        // scroll offsets already move the indicator then.
        if (isIdle) {
            indicator.setDotCount(attacher.pagerAdapter.getCount());
            indicator.setCurrentPosition(pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        isIdle = state == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageScrolled(int selectedPosition, float selectionOffset,
                                     int selectionOffsetPixels) {
        // The offset is clamped to the range 0 to 1, so 1.3 becomes 1 and -0.2 becomes 0.
        float offset;
        if (selectionOffset < 0f) {
            offset = 0f;
        } else if (selectionOffset > 1f) {
            offset = 1f;
        } else {
            offset = selectionOffset;
        }

        indicator.onPageScrolled(offset, selectedPosition);
    }
}
