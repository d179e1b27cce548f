package com.evberen.ott;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Keeps width/height equal to mAspectRatio by deriving the free dimension from whichever one is
 * exact.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {
    // m = w/h
    public float mAspectRatio;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width wins when both are exact. For example, width 1080 with ratio 1.78 gives height
        // 606, truncated from 606.7.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Get the width according to the measurements
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Get the height according to the aspect ratio
            int height = (int) (width / mAspectRatio);
            // Set the heights
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Get the height according to the measurements
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Get the width according to the aspect ratio
            int width = (int) (height * mAspectRatio);
            // Set the widths
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * mAspectRatio starts at 0 here and must be set before layout, since width / 0f is infinity
     * and casts to Integer.MAX_VALUE.
     */
    protected FixedAspectRatioFrameLayout() {
        super(null);
    }

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
