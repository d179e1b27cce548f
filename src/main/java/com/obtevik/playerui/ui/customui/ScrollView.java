package com.obtevik.playerui.ui.customui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The timed lyrics: one line per LRC timestamp, the line of the playing second lit and scrolled
 * to the middle.
 */
public class ScrollView extends android.widget.ScrollView {

    private final LinearLayout lines;
    private List<String> keys = new ArrayList<>();
    private Map<String, Object> lyricData;

    public ScrollView(Context context) {
        this(context, null);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        addView(lines);
    }

    /** The timestamps (seconds, as text), in order. */
    public void setData(List<String> keys) {
        this.keys = keys == null ? new ArrayList<>() : keys;
    }

    /** The line of each timestamp. */
    public void setLyricData(Map<String, Object> lyricData) {
        this.lyricData = lyricData;
        lines.removeAllViews();
        for (String key : keys) {
            TextView line = new TextView(getContext());
            Object text = lyricData == null ? null : lyricData.get(key);
            line.setText(text == null ? "" : text.toString());
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            line.setPadding(0, 8, 0, 8);
            lines.addView(line);
        }
        scrollToLine(-1);
    }

    /** Lights the line at the index and scrolls it to the middle; -1 lights none. */
    public void scrollToLine(int index) {
        for (int i = 0; i < lines.getChildCount(); i++) {
            ((TextView) lines.getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
        if (index >= 0 && index < lines.getChildCount()) {
            int top = lines.getChildAt(index).getTop() - getHeight() / 2;
            smoothScrollTo(0, Math.max(0, top));
        }
    }
}
