/*
 * Pager adapter whose pages are full-size transparent FrameLayouts that are added to the container
 * on instantiation and removed on destroy. getCount returns 0, so a ViewPager using it shows no
 * pages.
 */
package com.vallevel.rbtsdkui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

public class TransparentPagerAdapter extends PagerAdapter {

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout parent = new FrameLayout(null);
        parent.setBackgroundColor(ContextCompat.getColor(null, android.R.color.transparent));
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame itself is returned as the page key, which is what lets isViewFromObject match
        // by identity and destroyItem cast the key back to a View for removal.
        container.addView(parent);
        container.setBackgroundColor(ContextCompat.getColor(null, android.R.color.transparent));
        return parent;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
