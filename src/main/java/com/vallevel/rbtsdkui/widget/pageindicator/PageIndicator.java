/*
 * Draws a centered row of dots for a pager's pages, showing at most visibleDotCount at once and
 * sliding that window so the current page stays near its middle. State arrives through
 * setDotCount, setCurrentPosition and onPageScrolled, and each change redraws. attachViewPager
 * connects a pager through an attacher and sets updateRunnable to re-read the adapter's count and
 * the current item. With looped on and more than two pages, the first and last pager positions are
 * treated as copies and mapped onto the real pages.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager: one for each page (at most visibleDotCount shown), the current one
 * filled. With looped on, a pager with a copy of its last and first page at either end has dots
 * for its real pages only.
 */
public class PageIndicator extends View {

    /** Connects the indicator to a kind of pager. */
    public interface PagerAttacher {
        void attach(PageIndicator indicator, Object pager);

        void detach();
    }

    /** Re-reads the pager after its adapter changed; set while a pager is attached. */
    public Runnable updateRunnable;
    private PagerAttacher attacher;
    private int dotCount;
    private int visibleDotCount = 5;
    private int currentPosition;
    private float offset;
    private boolean looped;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 10 * density;
    }

    public void attachViewPager(ViewPager pager) {
        // Detaches the earlier attacher first, so only one pager drives the dots.
        if (attacher != null) {
            attacher.detach();
        }
        attacher = new ViewPagerPageAttacher();
        attacher.attach(this, pager);
        updateRunnable = () -> {
            if (pager.getAdapter() != null) {
                setDotCount(pager.getAdapter().getCount());
                setCurrentPosition(pager.getCurrentItem());
            }
        };
    }

    private int realCount() {
        return looped && dotCount > 2 ? dotCount - 2 : dotCount;
    }

    private int realPosition(int position) {
        if (!looped || dotCount <= 2) {
            return position;
        }
        int count = dotCount - 2;
        // Skips the leading copy and wraps around. With dotCount 7 (count 5), position 0 gives 4,
        // position 1 gives 0 and position 6 gives 0. Adding count keeps Java's negative remainder
        // in range.
        return ((position - 1) % count + count) % count;
    }

    public void setDotCount(int count) {
        this.dotCount = count;
        requestLayout();
        invalidate();
    }

    public void setVisibleDotCount(int count) {
        this.visibleDotCount = count;
        requestLayout();
        invalidate();
    }

    public void setLooped(boolean looped) {
        this.looped = looped;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        this.offset = 0;
        invalidate();
    }

    public void onPageScrolled(float offset, int position) {
        this.currentPosition = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(realCount(), visibleDotCount);
        int width = (int) (dots * dotSpacing + getPaddingLeft() + getPaddingRight());
        int height = (int) (dotRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = realCount();
        int dots = Math.min(count, visibleDotCount);
        // With one page or none, nothing is drawn.
        if (dots <= 1) {
            return;
        }
        // Once a swipe is more than halfway through, the next page counts as current, so the
        // filled dot switches mid-scroll.
        int current = realPosition(offset > 0.5f ? currentPosition + 1 : currentPosition);
        // Centers the window on current and clamps it to the ends. With count 10, dots 5 and
        // current 8, first is 5, so dots 5 to 9 are shown; with current 1, first is 0.
        int first = Math.max(0, Math.min(current - dots / 2, count - dots));
        // Each dot owns a cell dotSpacing wide. The row of cells is centered, and drawing starts
        // at the middle of the first cell.
        float x = (getWidth() - dots * dotSpacing) / 2 + dotSpacing / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < dots; i++) {
            boolean selected = first + i == current;
            paint.setColor(selected ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + i * dotSpacing, y, selected ? dotRadius * 1.3f : dotRadius, paint);
        }
    }
}
