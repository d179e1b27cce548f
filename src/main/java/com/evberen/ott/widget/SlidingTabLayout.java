/*
 * Horizontal tab bar kept in sync with a ViewPager. setViewPager clears the SlidingTabStrip and
 * adds one tab view per adapter page, so tab index equals page index. It then installs
 * InternalViewPagerListener, which moves the strip's indicator, recolors the titles, scrolls the
 * bar so the current tab stays in view, and forwards events to the listener from
 * setOnPageChangeListener. A tab click selects the page at the same index. setCustomTabView and
 * setDistributeEvenly are read only while tabs are populated, so they must be called before
 * setViewPager.
 */
package com.evberen.ott.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.R;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Supplies colors by tab position: the divider color drawn at a tab's right edge, and the
     * color of the selected indicator under the tab.
     */
    public interface TabColorizer {
        int getDividerColor(int position);

        int getIndicatorColor(int position);
    }

    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * The last state the pager reported. onPageSelected reads it to tell an idle pager from
         * one that is dragging or settling.
         */
        private int mScrollState;

        private InternalViewPagerListener() {
        }

        public void onPageScrollStateChanged(int state) {
            this.mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * position is the leftmost visible page and positionOffset is the fraction toward the next
         * page (0..1). Positions outside the tab range are ignored. The tab at position gets the
         * theme color and every other tab gets blackTwo.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int childCount = mTabStrip.getChildCount();
            // Skips positions outside the strip, for example events that arrive before any tabs
            // exist. The client listener is not called for skipped positions.
            if (childCount != 0 && position >= 0 && position < childCount) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View childAt = mTabStrip.getChildAt(position);
                // Both colors are resolved from resources on every scroll event.
                int selectedColor = getResources().getColor(R.color.rm_theme_color);
                int otherColor = getResources().getColor(R.color.blackTwo);
                for (int tabIndex = 0; tabIndex < childCount; tabIndex++) {
                    // A tab without a title view, such as a custom layout with no matching
                    // TextView, is left uncolored.
                    TextView title = getTabTitleView(mTabStrip.getChildAt(tabIndex));
                    if (title == null) {
                        continue;
                    }
                    if (tabIndex == position) {
                        title.setTextColor(selectedColor);
                    }
                    else{
                        title.setTextColor(otherColor);
                    }
                }
                // The scroll offset is fraction positionOffset of the current tab's width. For
                // example, a 200px tab at positionOffset=0.25 scrolls 50px past its left edge.
                int width = childAt != null ? (int) (((float) childAt.getWidth()) * positionOffset) : 0;
                // Passes the pixel offset so the bar scrolls smoothly along with the swipe, not
                // jumping per page.
                scrollToTab(position, width);
                if (mViewPagerPageChangeListener != null) {
                    mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        /**
         * The indicator and the scroll are moved here only when the pager is idle. While the page is
         * dragging or settling, onPageScrolled already moves them.
         */
        public void onPageSelected(int position) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0.0f);
                scrollToTab(position, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Finds the clicked view's index by identity among the strip's children. A view that is not a
     * tab does nothing.
     */
    public class TabClickListener implements OnClickListener {
        private TabClickListener() {
        }

        public void onClick(View view) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (view == mTabStrip.getChildAt(i)) {
                    // The pager's resulting page change reaches InternalViewPagerListener, which
                    // moves the indicator and the scroll.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Per instance. It only takes effect when the tabs are next populated.
     */
    private boolean mDistributeEvenly = false;
    /**
     * Layout resource for each tab. At 0, tabs are built by createDefaultTabView.
     */
    private int mTabViewLayoutId;
    /**
     * Id of the title TextView inside the custom tab layout. It is used only when mTabViewLayoutId
     * is not 0.
     */
    private int mTabViewTextViewId;
    /**
     * Left margin in pixels kept before a scrolled-to tab, equal to 24dp. At density 2.0 this is
     * 48px.
     */
    private int mTitleOffset;
    private ViewPager mViewPager;
    /**
     * Client listener that receives every pager event after this class handles it. It may be null.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * The single child of this scroll view. It holds the tab views and draws the indicator, border
     * and dividers.
     */
    private final SlidingTabStrip mTabStrip;
    /**
     * After population, this holds the title view of the last tab added.
     */
    public TextView tabTitleView = null;

    public SlidingTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Hides the horizontal scrollbar.
        this.setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the viewport when the tabs are narrower than the view.
        this.setFillViewport(true);
        this.mTitleOffset = (int) (getResources().getDisplayMetrics().density * 24.0f);
        this.mTabStrip = new SlidingTabStrip(context);
        // Together with fillViewport, the strip spans at least the full scroll view.
        this.addView(this.mTabStrip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Needs mViewPager with an adapter set. Tabs are added in adapter order, so tab i shows
     * getPageTitle(i) and a click on it selects page i.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = this.mViewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = null;
            if (this.mTabViewLayoutId != 0) {
                // Inflating against the strip with attachToRoot false gives the view LinearLayout
                // params without adding it. It is added at the end of the loop.
                view = LayoutInflater.from(getContext()).inflate(this.mTabViewLayoutId, this.mTabStrip, false);
            }
            if (view == null) {
                view = createDefaultTabView(getContext());
            }
            // A custom layout must contain a TextView with mTabViewTextViewId, or be a TextView
            // itself, because the title is set on the result below.
            tabTitleView = getTabTitleView(view);
            // Zero width with weight 1 splits the strip evenly. An inflated view already has
            // LinearLayout params from inflating against the strip; the default view gets new ones.
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                }
                layoutParams.width = 0;
                layoutParams.weight = 1.0f;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // One listener instance is shared by all tabs, since it identifies the tab by
            // searching the strip.
            view.setOnClickListener(tabClickListener);
            this.mTabStrip.addView(view);
        }
    }

    /**
     * Looks up by id only when a custom layout is set. Otherwise, or when the id is not found, it
     * falls back to the tab itself if it is a TextView, and returns null if not.
     */
    private TextView getTabTitleView(View tab) {
        TextView title = null;
        if (this.mTabViewLayoutId != 0) {
            title = tab.findViewById(this.mTabViewTextViewId);
        }
        if (title == null && tab instanceof TextView) {
            title = (TextView) tab;
        }
        return title;
    }

    /**
     * Scrolls so that the left edge of tab tabIndex plus extraPixels sits mTitleOffset from the
     * left. The first tab at rest aligns to 0 with no offset. For example, left 300, extraPixels 50
     * and offset 48 give scrollTo(302).
     */
    private void scrollToTab(int tabIndex, int extraPixels) {
        int childCount = this.mTabStrip.getChildCount();
        // Ignores indices outside the strip, so callers can pass the pager's raw position.
        if (childCount != 0 && tabIndex >= 0 && tabIndex < childCount) {
            View childAt = this.mTabStrip.getChildAt(tabIndex);
            if (childAt != null) {
                int left = childAt.getLeft() + extraPixels;
                if (tabIndex > 0 || extraPixels > 0) {
                    left -= this.mTitleOffset;
                }
                scrollTo(left, 0);
            }
        }
    }

    /**
     * Builds a centered, all-caps 12sp TextView with the theme's selectableItemBackground as its
     * touch feedback. Padding is 16dp on every side, for example 32px at density 2.0.
     */
    public TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);
        textView.setAllCaps(true);
        int applyDimension = (int) (getResources().getDisplayMetrics().density * 16.0f);
        textView.setPadding(applyDimension, applyDimension, applyDimension, applyDimension);
        return textView;
    }

    /**
     * Re-aligns the scroll with the pager's current page each time the view is attached, with no
     * extra offset.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mViewPager != null) {
            scrollToTab(this.mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * The custom colorizer takes the place of the strip's default colors until setDividerColors or
     * setSelectedIndicatorColors clears it.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Takes effect only for tabs created by a later setViewPager call.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.mTabViewLayoutId = layoutResId;
        this.mTabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setDividerColors(int... colors) {
        this.mTabStrip.setDividerColors(colors);
    }

    /**
     * Read on every event, so it can be set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mViewPagerPageChangeListener = onPageChangeListener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Clears the old tabs first, so repeated calls do not add duplicates. Passing null leaves the
     * bar empty.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mTabStrip.removeAllViews();
        this.mViewPager = viewPager;
        if (viewPager != null) {
            // ViewPager.setOnPageChangeListener keeps a single listener, so this replaces any
            // listener set earlier on the pager in the same way. Other code receives events
            // through mViewPagerPageChangeListener.
            this.mViewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }
}
