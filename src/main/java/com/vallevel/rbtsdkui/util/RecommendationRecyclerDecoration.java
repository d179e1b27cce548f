/*
 * Sets item offsets: horizontal spacing shared across columns when the column count is positive,
 * and equal top and bottom margins for each item that has an adapter position.
 */
package com.vallevel.rbtsdkui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendationRecyclerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int columnCount = 0;
        int spacing = 0;
        int heightPixels = 0;
        double imagePercentHeight = 0.75;
        int viewPosition = parent.getChildAdapterPosition(view);
        // For column c of n, left is c*spacing/n and right is spacing-(c+1)*spacing/n, so the gaps
        // of neighbouring items add up to spacing. For example, n=2 and spacing=20 give 0/10 and
        // then 10/0.
        if (columnCount > 0) {
            int column = viewPosition % columnCount;
            outRect.left = (column * spacing) / columnCount;
            outRect.right = spacing - (column + 1) * spacing / columnCount;
        }
        if (viewPosition >= 0) {
            int margin = (int) (imagePercentHeight * heightPixels);
            outRect.top = margin;
            outRect.bottom = margin;
        }
    }
}
