/*
 * Lays items left to right in wrapping rows, centring a row for horizontal-centre gravity, and
 * scrolls them by an offset clamped to the content height.
 */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: ChipsLayoutManager (the library is not served). Items flow left to right and wrap
 * into rows; a row is centred when the child gravity says so; the rows scroll vertically when
 * scrolling is on. All items are laid out at once (chip lists are short).
 */
public final class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    private final int gravity;
    private final boolean scrolling;
    private int offset;
    private int contentHeight;

    private ChipsLayoutManager(int gravity, boolean scrolling) {
        this.gravity = gravity;
        this.scrolling = scrolling;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** The chips' list is as high as its rows (wrap_content), as the library's is. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            if (x > 0 && x + w > width) {
                placeRow(row, x, y, width, rowHeight);
                row.clear();
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            row.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child));
        }
        placeRow(row, x, y, width, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        offset = Math.max(0, Math.min(offset, contentHeight - getHeight()));
        offsetChildrenVertical(-offset);
    }

    private void placeRow(List<View> row, int rowWidth, int top, int width, int rowHeight) {
        int left = getPaddingLeft();
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            left += (width - rowWidth) / 2;
        }
        for (View child : row) {
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int t = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? top + (rowHeight - h) / 2 : top;
            layoutDecoratedWithMargins(child, left, t, left + w, t + h);
            left += w;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrolling;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dy, contentHeight - getHeight()));
        int moved = target - offset;
        offset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }

    public static final class Builder {
        private int gravity = Gravity.START | Gravity.TOP;
        private boolean scrolling = true;

        public Builder setChildGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            this.scrolling = enabled;
            return this;
        }

        /**
         * The orientation is ignored here, so items always flow in horizontal rows and scroll
         * vertically; the library lays them out vertically when asked.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * The row strategy, and below it the last-row flag, are ignored; the library uses them to
         * spread or pack the items of a row.
         */
        public Builder setRowStrategy(int strategy) {
            return this;
        }

        public Builder withLastRow(boolean lastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(gravity, scrolling);
        }
    }
}
