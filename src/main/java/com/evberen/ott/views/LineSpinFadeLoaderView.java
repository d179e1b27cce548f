/*
 * Draws an eight-bar spinning loader. The bars sit on a 30 px circle around the view centre, and a
 * bright head with a three-bar fading tail moves one bar per frame. onDraw maps elapsed time to
 * one of eight frames, and updateFrame rewrites the shared alphas array only when that frame
 * changes. Each draw requests the next one until stopAnimation clears isAnimating.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class LineSpinFadeLoaderView extends View {
    private Paint paint;
    private boolean isAnimating = false;
    private long startTime;
    /**
     * One opacity per bar, indexed 0 to 7 in the same order as the drawing angle; dim bars hold
     * 0.1.
     */
    private float[] alphas;
    private int loaderColor=Color.WHITE;
    private float barWidth = 12f; // Width of each bar
    private float barHeight = 30f; // Height of each bar
    private float cornerRadius = 6f; // Radius for rounded corners
    /**
     * -1 matches no real frame, so the first update after creation always fills the alphas.
     */
    private int currentFrame = -1;

    public LineSpinFadeLoaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Bar indexes for a frame: the leading bar first, followed by its fading tail
    private int[] getFrameIndexesForFrameNumber(int frameNumber) {
        if (frameNumber == 0) {
            return indexesFromNumbers(0, 7, 6, 5);
        } else if (frameNumber == 1) {
            return indexesFromNumbers(1, 0, 7, 6);
        } else if (frameNumber == 2) {
            return indexesFromNumbers(2, 1, 0, 7);
        } else if (frameNumber == 3) {
            return indexesFromNumbers(3, 2, 1, 0);
        } else if (frameNumber == 4) {
            return indexesFromNumbers(4, 3, 2, 1);
        } else if (frameNumber == 5) {
            return indexesFromNumbers(5, 4, 3, 2);
        } else if (frameNumber == 6) {
            return indexesFromNumbers(6, 5, 4, 3);
        } else {
            return indexesFromNumbers(7, 6, 5, 4);
        }
    }

    private int[] indexesFromNumbers(int num1, int num2, int num3, int num4) {
        return new int[]{num1, num2, num3, num4};
    }

    /**
     * Assigns 1, 0.8, 0.6 and 0.4 to the given bars in order, so the first index is the brightest;
     * a fifth index would get about 0.2.
     */
    private void gradientColorBarSets(int[] indexes) {
        float alpha = 1;
        for (int i = 0; i < indexes.length; i++) {
            alphas[indexes[i]] = alpha;
            alpha -= 0.2f;
        }
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(loaderColor);
        alphas = new float[8];
        for (int i = 0; i < 8; i++) {
            alphas[i] = 0.1f;
        }
        startTime = System.currentTimeMillis();
    }

    private void updateFrame(float progress) {
        // progress lies in [0,1), so this yields frames 0 to 7; for example, 1000 ms elapsed gives
        // 300/700 ≈ 0.43, which is frame 3 and lights bars 3, 2, 1 and 0.
        int newFrame = (int) (progress * 8);
        // Alphas are rewritten only when the frame number changes, and bars outside the four new
        // indexes go back to the dim base alpha.
        if (newFrame != currentFrame) {
            currentFrame = newFrame;
            for (int i = 0; i < alphas.length; i++) {
                alphas[i] = 0.1f;
            }
            int[] framesIndexes = getFrameIndexesForFrameNumber(currentFrame);
            gradientColorBarSets(framesIndexes);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isAnimating) {
            return; // Don't draw anything if animation is stopped
        }

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - startTime;
        long duration = 700;
        // The modulo restarts the cycle every 700 ms, so each of the eight frames lasts 87.5 ms.
        float progress = (elapsedTime % duration) / (float) duration;

        updateFrame(progress);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < 8; i++) {
            // Bar i sits at i × 45 degrees, starting from the positive x axis and turning
            // clockwise on screen.
            double angle = (float) (i * 2 * Math.PI / 8);
            float x = centerX + (float) (Math.cos(angle) * 30); // Adjust radius as needed
            float y = centerY + (float) (Math.sin(angle) * 30); // Adjust radius as needed

            canvas.save();
            canvas.translate(x, y);
            // Subtracting 90 degrees turns the bar's tall y extent to point along the radius, away
            // from the centre.
            canvas.rotate((float) Math.toDegrees(angle) - 90);

            // Replaces the alpha carried by the colour set in setColor, so per-bar opacity comes
            // only from alphas.
            paint.setAlpha((int) (alphas[i] * 255));

            // Draw rounded rectangle
            RectF rect = new RectF(-barWidth / 2, -barHeight / 2, barWidth / 2, barHeight / 2);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            canvas.restore();
        }

        // Schedules the next frame; the loop ends once isAnimating is false, because the early
        // return skips this call.
        postInvalidateOnAnimation();
    }
    public void setColor(int newColor){
        loaderColor=newColor;
        paint.setColor(loaderColor);
        invalidate();
    }
    public void startAnimation() {
        isAnimating = true;
        // Resetting the clock starts the cycle at frame 0 on the next draw.
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopAnimation() {
        isAnimating = false;
        invalidate();
    }
}
