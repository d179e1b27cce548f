package com.evberen.ott.fragments;

import android.widget.TextView;

import com.evberen.ottsdk.model.Filter;

/**
 * Gives a filter menu its default subtitle: the given prefix ("Apply ") followed by the filter's
 * title.
 */
final class FilterSubtitleBinder {

    private FilterSubtitleBinder() {
    }

    static void bind(Filter filter, StringBuilder prefix, TextView subtitle) {
        subtitle.setText(prefix.append(filter.getTitle()).toString());
    }
}
