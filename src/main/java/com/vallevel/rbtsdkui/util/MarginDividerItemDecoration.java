/*
 * Draws a horizontal divider below each visible RecyclerView child, using the theme's listDivider
 * drawable. Each divider runs from a left margin to a right bound, and its height comes from the
 * divider_height dimension. In full-width mode it reaches the right edge; otherwise both sides are
 * inset by the activity margin.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;

public class MarginDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read once in the constructor to get the divider drawable.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public final Drawable divider;
    public int leftMargin;
    public int rightBound;
    /**
     * True by default, and this class never changes it. When it is false, onDraw replaces the
     * constructor's left margin with the activity margin on both sides.
     */
    public boolean fullWidth;
    public final Resources resources;

    public MarginDividerItemDecoration(Context context, int leftMargin) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        resources = context.getResources();
        // The theme must supply a listDivider drawable, because onDraw calls setBounds and draw on
        // it for every child.
        divider = styledAttributes.getDrawable(0);
        this.leftMargin = leftMargin;
        rightBound = 0;
        fullWidth = true;
        // The TypedArray is returned to the pool after reading, and it must not be used after this
        // call.
        styledAttributes.recycle();
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!fullWidth) {
            // This assignment overwrites the field, so the left margin given to the constructor is
            // lost once fullWidth is false.
            leftMargin = (int) resources.getDimension(R.dimen.activity_margin);
            rightBound = parent.getWidth() - leftMargin;
        } else {
            rightBound = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin. For a child bottom of 300, a
            // margin of 8 and a divider height of 1.5 px, top is 308 and bottom is round(309.5),
            // which is 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = Math.round(top + resources.getDimension(R.dimen.divider_height));
            divider.setBounds(leftMargin, top, rightBound, bottom);
            divider.draw(c);
        }
    }
}
