/*
 * Draws a row of dots centred in a strip at the bottom of a horizontal list, one dot per adapter
 * item. getItemOffsets reserves that strip under every item, and onDrawOver paints the dots over
 * the list after the items are drawn, filling white the dot of the first visible item and gray the
 * rest.
 */
package com.evberen.ott.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Round dots under a paging row, one a card, the first visible card's dot filled. */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (16 * density);
    private final float radius = 3 * density;
    private final float spacing = 6 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter or a single item no dots are drawn, though getItemOffsets still reserves
        // the strip.
        if (adapter == null || adapter.getItemCount() < 2) {
            return;
        }
        int count = adapter.getItemCount();
        // Example at density 1 with three items: the dots span 3*6 + 2*6 = 30 px, so in a 300 px
        // list the first centre lands at (300-30)/2 + 3 = 138, then 150 and 162.
        float width = count * 2 * radius + (count - 1) * spacing;
        float x = (parent.getWidth() - width) / 2f + radius;
        // The dots sit on the middle line of the reserved strip.
        float y = parent.getHeight() - indicatorHeight / 2f;
        // Under a layout manager other than LinearLayoutManager the position stays NO_POSITION and
        // every dot is gray.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? Color.WHITE : Color.GRAY);
            c.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
