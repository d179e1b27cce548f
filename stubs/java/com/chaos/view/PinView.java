package com.chaos.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in: PinView (the library is not served), a text field that takes as many characters as
 * it has boxes. Here it is a plain field with that length limit.
 */
public class PinView extends AppCompatEditText {
    private int itemCount = 4;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemCount(itemCount);
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(count)});
    }

    public int getItemCount() {
        return itemCount;
    }
}
