/*
 * Repaints a filter row when its checkbox changes: a check makes both titles white and marks the
 * layout selected. Clearing the check sets both titles back to filter_text_color and clears the
 * layout's selected state.
 */
package com.evberen.ott.adapters;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evberen.ott.R;

class FilterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * All four fields must be assigned before this listener is registered, because
     * onCheckedChanged uses every one of them. The adapter supplies the context used to resolve
     * the colours.
     */
    public TextView tvFilterTitle;
    public ListRecyclerViewAdapter adapter;
    public RelativeLayout filterRL;
    public TextView altFilterTitle;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            altFilterTitle.setTextColor(ContextCompat.getColor(adapter.context, R.color.white));
            tvFilterTitle.setTextColor(ContextCompat.getColor(adapter.context, R.color.white));
            filterRL.setSelected(true);
        } else {
            tvFilterTitle.setTextColor(ContextCompat.getColor(adapter.context, R.color.filter_text_color));
            altFilterTitle.setTextColor(ContextCompat.getColor(adapter.context, R.color.filter_text_color));
            filterRL.setSelected(false);
        }
    }
}
