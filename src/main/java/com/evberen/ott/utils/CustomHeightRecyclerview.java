/*
 * Caps the list's height at the _200sdp dimension. The list shrinks to fit fewer items but never
 * grows past that size, and its width follows the parent's spec unchanged.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;

public class CustomHeightRecyclerview extends RecyclerView {


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        heightSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen._200sdp), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * This two-argument constructor is the one layout inflation uses.
     */
    public CustomHeightRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
