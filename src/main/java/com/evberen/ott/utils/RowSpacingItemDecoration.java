/*
 * Puts the fixed left, top, right and bottom offsets around each card, then adds `spacing` along
 * the scroll direction that the layout manager reports: below each card for vertical scrolling,
 * and to the right of it otherwise. The five-offset constructor passes a spacing of 0, so only its
 * fixed offsets apply. The one-spacing constructor passes zero fixed offsets.
 */
package com.evberen.ott.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a row (or column) of cards: the given offsets around each card. With one spacing,
 * it goes after each card; includeEdge puts it before the first card as well.
 */
public class RowSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean includeEdge;
    private final int spacing;

    public RowSpacingItemDecoration(int spacing, boolean includeEdge) {
        this(0, 0, 0, 0, includeEdge, spacing);
    }

    public RowSpacingItemDecoration(int left, int top, int right, int bottom, boolean includeEdge) {
        this(left, top, right, bottom, includeEdge, 0);
    }

    private RowSpacingItemDecoration(int left, int top, int right, int bottom, boolean includeEdge, int spacing) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.includeEdge = includeEdge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no layout manager, `vertical` is false and the spacing goes to the right, as for a
        // horizontal row.
        boolean vertical = parent.getLayoutManager() != null && parent.getLayoutManager().canScrollVertically();
        // Only adapter position 0 gets the leading edge. For example, spacing 8 with `includeEdge`
        // on a horizontal row gives card 0 left 8 and right 8, and every other card left 0 and
        // right 8.
        boolean first = parent.getChildAdapterPosition(view) == 0;
        outRect.set(left, top, right, bottom);
        if (vertical) {
            outRect.bottom += spacing;
            if (includeEdge && first) {
                outRect.top += spacing;
            }
        } else {
            outRect.right += spacing;
            if (includeEdge && first) {
                outRect.left += spacing;
            }
        }
    }
}
