/*
 * Keeps its own list of suggestion strings, filled from the array given at construction and
 * replaced by updateData, and shows each string as a TextView with the icon on its left. getView
 * reuses the view that the list passes back, so only new views get padding and line settings,
 * while the icon and text are set on every call.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberen.ott.views.CustomMaterialSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The suggestions under the search bar, one line each with the suggestion icon before it; the
 * search view opens the list (CustomMaterialSearchView.setAdapter).
 */
public class SearchAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> suggestions = new ArrayList<>();
    private final Drawable suggestionIcon;
    private final boolean ellipsize;

    public SearchAdapter(Context context, String[] suggestions, Drawable suggestionIcon, boolean ellipsize, CustomMaterialSearchView searchView) {
        this.context = context;
        // The array must be non-null, and its items are copied, so later changes to the array do
        // not reach the list.
        this.suggestions.addAll(Arrays.asList(suggestions));
        this.suggestionIcon = suggestionIcon;
        this.ellipsize = ellipsize;
    }

    public void updateData(List<String> data) {
        // The copy is taken before clearing, so passing this adapter's own list still works
        // instead of emptying it.
        List<String> copy = new ArrayList<>(data);
        suggestions.clear();
        suggestions.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view must be one that this method made, or the cast fails.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // This turns 12 dp into pixels for the screen, so at a density of 2.0 it is 24 pixels.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(padding);
            if (ellipsize) {
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(suggestionIcon, null, null, null);
        textView.setText(suggestions.get(position));
        return textView;
    }
}
