package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;

/** The spinner row at the end of a list while its next page loads; it takes a whole grid row. */
public class LoaderModel extends EpoxyModel<ProgressBar> {

    @Override
    protected int getDefaultLayout() {
        return 0;
    }

    @Override
    public View buildView(@NonNull ViewGroup parent) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
