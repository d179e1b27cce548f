/*
 * Scales and fades ViewPager pages by where they sit relative to the pager's centre, so the middle
 * page is the largest and fully opaque.
 */
package com.vallevel.rbtsdkui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TrackPagerTransformer implements ViewPager.PageTransformer {

    private static final float POS_ZERO = 0f;

    private static final float SCALE_MULTIPLIER = 0.3f;
    public ViewPager viewPager;

    @Override
    public final void transformPage(@NonNull View page, float position) {
        // The pager is taken from the first page's parent and kept for later calls.
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }

        int pageLeft = page.getLeft();
        int pageStart = pageLeft - viewPager.getScrollX();
        int pageWidth = page.getMeasuredWidth();
        int pageCenter = (pageStart + pageWidth / 2);
        int carouselHalfWidth = viewPager.getMeasuredWidth() / 2;
        float distanceFromCarouselCenter = (float) (pageCenter - carouselHalfWidth);

        // For example, with a pager width of 1000 and a page centre 500 px from the middle, scale
        // is 0.3*500/1000 = 0.15, so the page is drawn at 0.85 of its size.
        float scale = (SCALE_MULTIPLIER * distanceFromCarouselCenter) / (float) viewPager.getMeasuredWidth();
        float scaleX = 1 - Math.abs(scale);

        if (scaleX > POS_ZERO) {
            page.setScaleX(scaleX);
            page.setScaleY(scaleX);
            page.setTranslationX(POS_ZERO * scale);
        }
        //side pages
        if (position <= -0.5f || position >= 0.5f) {
            // Pages half a page or more from the centre are drawn at 70% opacity; nearer pages are
            // fully opaque.
            page.setAlpha(0.7f);
        }
        else if (position <= -1f || position >= 1f) {
            page.setAlpha(1f-Math.abs(position));
        }
        else {
            // centred page at full opacity
            page.setAlpha(1f);
        }
    }
}
