/*
 * LinearLayout that holds the tab views and draws decoration over them. It draws an indicator bar
 * under the selected tab, a bottom border across the full width, and vertical dividers between
 * tabs. onViewPagerPageChanged stores the position and offset, and onDraw slides the indicator and
 * blends its color toward the next tab by that offset. Colors come from a custom TabColorizer when
 * one is set, otherwise from the built-in SimpleTabColorizer. Setting divider or indicator colors
 * drops the custom colorizer.
 */
package com.evberen.ott.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.evberen.ott.R;

class SlidingTabStrip extends LinearLayout {

    private SlidingTabLayout.TabColorizer mCustomTabColorizer;
    private final Paint mBottomBorderPaint;
    private final int mBottomBorderThickness;
    private final int mDefaultBottomBorderColor;
    private final SimpleTabColorizer mDefaultTabColorizer;
    private final float mDividerHeight;
    private final Paint mDividerPaint;
    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;
    /**
     * The index of the tab the indicator starts from. Only onViewPagerPageChanged sets it, and it
     * must be a valid child index whenever there are children.
     */
    private int mSelectedPosition;
    /**
     * The fraction, 0 to 1, of the way toward the next tab.
     */
    private float mSelectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Fixed at 1.0, so the dividers span the full height.
        this.mDividerHeight = 1.0f;
        // A LinearLayout without a background skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // A new TypedValue has data 0, so the border is black with alpha 38 out of 255.
        this.mDefaultBottomBorderColor = setColorAlpha(new TypedValue().data, (byte) 38);
        this.mDefaultTabColorizer = new SimpleTabColorizer();
        this.mDefaultTabColorizer.setIndicatorColors(-13388315);
        this.mDefaultTabColorizer.setDividerColors(getResources().getColor(R.color.rm_theme_color));
        // Both thicknesses are dp converted to pixels: 1dp for the border and 4dp for the
        // indicator.
        this.mBottomBorderThickness = (int) (density * 1.0f);
        this.mBottomBorderPaint = new Paint();
        this.mBottomBorderPaint.setColor(this.mDefaultBottomBorderColor);
        this.mSelectedIndicatorThickness = (int) (density * 4.0f);
        this.mSelectedIndicatorPaint = new Paint();
        this.mDividerPaint = new Paint();
        // The divider stroke matches the bottom border thickness.
        this.mDividerPaint.setStrokeWidth((float) this.mBottomBorderThickness);
    }

    /**
     * Linear mix with weight ratio on the first color and 1-ratio on the second, dropping alpha.
     * For example, ratio=0.25 of red 200 and red 0 gives red 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) ((((float) Color.red(color1)) * ratio) + (((float) Color.red(color2)) * inverseRatio)), (int) ((((float) Color.green(color1)) * ratio) + (((float) Color.green(color2)) * inverseRatio)), (int) ((((float) Color.blue(color1)) * ratio) + (inverseRatio * ((float) Color.blue(color2)))));
    }

    /**
     * Keeps the red, green and blue of color and replaces only its alpha.
     */
    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        // mDividerHeight is clamped to [0,1]; at 1.0 the dividers span the full height.
        // dividerLength is their length in pixels.
        int dividerLength = (int) (((float) height) * Math.min(Math.max(0.0f, this.mDividerHeight), 1.0f));
        // The custom colorizer wins whenever it is set.
        SlidingTabLayout.TabColorizer tabColorizer = this.mCustomTabColorizer != null ? this.mCustomTabColorizer : this.mDefaultTabColorizer;
        int i2;
        if (childCount > 0) {
            View childAt = getChildAt(this.mSelectedPosition);
            int left = childAt.getLeft();
            int right = childAt.getRight();
            i2 = tabColorizer.getIndicatorColor(this.mSelectedPosition);
            // Interpolates only during a swipe, and never from the last tab, which has no next
            // tab.
            if (this.mSelectionOffset > 0.0f && this.mSelectedPosition < getChildCount() - 1) {
                int indicatorColor = tabColorizer.getIndicatorColor(this.mSelectedPosition + 1);
                if (i2 != indicatorColor) {
                    // The next tab's color gets weight offset. At offset 0 the bar keeps the
                    // current color, and at 1 it has the next tab's color.
                    i2 = blendColors(indicatorColor, i2, this.mSelectionOffset);
                }
                View nextTab = getChildAt(this.mSelectedPosition + 1);
                // Moves each edge linearly toward the next tab. For current 0..100, next 100..250
                // and offset 0.4, the bar spans 40..160.
                left = (int) ((this.mSelectionOffset * ((float) nextTab.getLeft())) + ((1.0f - this.mSelectionOffset) * ((float) left)));
                right = (int) ((((float) nextTab.getRight()) * this.mSelectionOffset) + (((float) right) * (1.0f - this.mSelectionOffset)));
            }
            this.mSelectedIndicatorPaint.setColor(i2);
            // The bar fills the bottom mSelectedIndicatorThickness pixels of the strip.
            canvas.drawRect((float) left, (float) (height - this.mSelectedIndicatorThickness), (float) right, (float) height, this.mSelectedIndicatorPaint);
        }
        // Drawn after the indicator, so the border covers the indicator's lowest pixels.
        canvas.drawRect(0.0f, (float) (height - this.mBottomBorderThickness), (float) getWidth(), (float) height, this.mBottomBorderPaint);
        // i2 now holds the top y of each divider, which centers it vertically. It is 0 when the
        // dividers span the full height.
        i2 = (height - dividerLength) / 2;
        // height is reused as the tab index. With n tabs, n-1 dividers are drawn, one at the right
        // edge of each tab except the last.
        for (height = 0; height < childCount - 1; height++) {
            View tab = getChildAt(height);
            this.mDividerPaint.setColor(tabColorizer.getDividerColor(height));
            canvas.drawLine((float) tab.getRight(), (float) i2, (float) tab.getRight(), (float) (i2 + dividerLength), this.mDividerPaint);
        }
    }

    /**
     * Stores the values for onDraw, and invalidate schedules a redraw.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        this.mSelectedPosition = position;
        this.mSelectionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.mCustomTabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer so the new colors show.
     */
    public void setDividerColors(int... colors) {
        this.mCustomTabColorizer = null;
        this.mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.mCustomTabColorizer = null;
        this.mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Cycles through its color arrays with modulo, so with 3 colors position 4 uses index 1. Each
     * array needs at least one color, because length 0 makes the modulo divide by zero.
     */
    public static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] mDividerColors;
        private int[] mIndicatorColors;

        private SimpleTabColorizer() {
        }

        public final int getDividerColor(int position) {
            return this.mDividerColors[position % this.mDividerColors.length];
        }

        public final int getIndicatorColor(int position) {
            return this.mIndicatorColors[position % this.mIndicatorColors.length];
        }

        /**
         * Stores the varargs array itself, not a copy.
         */
        public void setDividerColors(int... colors) {
            this.mDividerColors = colors;
        }

        public void setIndicatorColors(int... colors) {
            this.mIndicatorColors = colors;
        }
    }
}
