/*
 * Gives ViewPager2 pages a fanned swing: pages within one position of the current page are rotated
 * about a pivot below them and dimmed, pages further off are hidden, and every page is shifted
 * along the pager's orientation, mirrored in right-to-left layouts.
 */
package com.evberen.ott.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

public class AngleRotationPageTransformer implements ViewPager2.PageTransformer {
    private int degree;
    private int pageMargin;
    private int pageOffSet;
    public AngleRotationPageTransformer(int degree, int pageMargin, int pageOffSet) {
        this.degree = degree;
        this.pageMargin = pageMargin;
        this.pageOffSet = pageOffSet;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        // A page's parent is the pager's internal RecyclerView, whose parent is the ViewPager2
        // itself.
        ViewPager2 viewPager = (ViewPager2) view.getParent().getParent();

        // degree / 2 is integer division; e.g. degree 60 gives tan(30°)/2 ≈ 0.289, putting the
        // pivot 0.289 × width below the page's bottom edge.
        float targetStart = (float) Math.tan(Math.toRadians(degree / 2)) / 2;

        int viewPagerWidth = view.getWidth();
        int viewPagerHeight = view.getHeight();

        view.setPivotX(viewPagerWidth / 2f);
        //need +Height, because when dropping, should rotate around pivot,
        // but output is item should be end after translationY.
        view.setPivotY(targetStart * viewPagerWidth + viewPagerHeight);

        if (position < -1) {
            view.setRotation(0);
            view.setAlpha(0);
        } else if (position <= 1) {
            // pages in range are rotated around the low pivot and faded according to their distance
            view.setTranslationX(-position * viewPagerWidth);
            view.setRotation((180 - degree) * position);
            // Fading is clamped at 0.7: position 0.5 gives 0.83, position 1 gives 0.67, raised to
            // 0.7.
            view.setAlpha(Math.max(0.7f, 1 - Math.abs(position) / 3));
        } else {
            view.setRotation(0);
            view.setAlpha(0);
        }

        // E.g. pageOffSet 10 and pageMargin 20 shift the page by −50 × position pixels; in
        // horizontal mode this replaces the shift set above.
        float pageTranslation = -(pageOffSet * 3 + pageMargin) * position;
        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            boolean isRTL = ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL;
            if (isRTL) {
                view.setTranslationX(-pageTranslation);
            } else {
                view.setTranslationX(pageTranslation);
            }
        } else {
            view.setTranslationY(pageTranslation);
        }
    }

}
