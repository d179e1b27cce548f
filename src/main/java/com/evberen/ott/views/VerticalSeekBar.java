/*
 * Turns a stock seek bar a quarter turn counter-clockwise: measuring and size changes swap width
 * and height so the base class lays its track along the view's height, drawing rotates the canvas
 * to match, and touches become progress by hand from their distance to the bottom edge.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A seek bar standing upright, its minimum at the bottom: the player's volume and brightness. */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Rotating by -90 degrees makes the base's x axis run up the screen; shifting by -height
        // brings the drawing back into the view, with progress 0 at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Running the swapped size change again makes the base recompute the thumb's place for the
        // new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // Example: height 200, max 100, a touch at y 50 is 150 from the bottom and
                    // gives progress 75; a touch beyond either edge clamps to 0 or max.
                    float fromBottom = Math.max(0, Math.min(height, height - event.getY()));
                    setProgress((int) (getMax() * fromBottom / height));
                }
                break;
            default:
                break;
        }
        // Every event is consumed while enabled, so the bar keeps the whole gesture.
        return true;
    }
}
