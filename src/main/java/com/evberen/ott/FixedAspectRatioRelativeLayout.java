package com.evberen.ott;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Same measuring rule as FixedAspectRatioFrameLayout, with the ratio read from the
 * fixedAspectRatio XML attribute.
 */
public class FixedAspectRatioRelativeLayout extends RelativeLayout {
    // m = w/h
    public float mAspectRatio;

    /**
     * The attribute is read as a fraction scaled by 1, so "177%" gives 1.77. If it is absent, the
     * ratio defaults to 1, a square.
     */
    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FixedAspectRatioRelativeLayout);
        // Set aspect ratio to a default 1 if attribute is not found
        this.mAspectRatio = a.getFraction(
                R.styleable.FixedAspectRatioRelativeLayout_fixedAspectRatio, 1, 1, 1f);

        // Some cleanup
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact width of 720 at ratio 1.77 the height is 406. For an exact height of 400
        // the width is 708.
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
     * requestLayout makes the new ratio apply on the next measure pass. A ratio of 0 yields an
     * infinite height that casts to Integer.MAX_VALUE.
     */
    public void setmAspectRatio(float mAspectRatio) {
        this.mAspectRatio = mAspectRatio;
        this.requestLayout();
    }
}
