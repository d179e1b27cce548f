/*
 * Every card gets `spacing` pixels on all four sides. Two neighbouring cards therefore sit 2 ×
 * spacing apart, while the outer edge of the list gets only one spacing.
 */
package com.evberen.ott.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing on every side of each card.
 */
public class GridItemSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridItemSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
