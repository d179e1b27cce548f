/*
 * Shows one mock test's title in a plain TextView built in code; bind sets the text and makes a
 * click hand the entry and its position to the shared callbacks.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.models.MockTestList;

/** One entry of the test list: its title; a click hands the entry to the callbacks. */
public class TestModel extends EpoxyModel<TextView> {

    public MockTestList data;
    public int parentViewType;
    public AdapterCallbacks callBacks;
    public int position;

    @Override
    protected int getDefaultLayout() {
        return 0;
    }

    @Override
    public View buildView(@NonNull ViewGroup parent) {
        return new TextView(parent.getContext());
    }

    @Override
    public void bind(@NonNull TextView view) {
        view.setText(data.getTitle());
        // The listener reads data and position when the click happens, not when bind runs, so
        // values changed after binding are the ones reported.
        view.setOnClickListener(v -> callBacks.onItemClicked("", data, position));
    }
}
