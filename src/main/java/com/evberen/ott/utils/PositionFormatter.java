package com.evberen.ott.utils;

/**
 * A position counted from 0, as the text of the position counted from another start (1 for the
 * events: the first carousel is "1"), after what the builder holds and before the suffix.
 */
public class PositionFormatter {

    private PositionFormatter() {
    }

    public static String format(int position, int start, StringBuilder builder, String suffix) {
        return builder.append(position + start).append(suffix).toString();
    }
}
