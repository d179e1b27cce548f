/*
 * Builds its views in code: a vertical layout holding a horizontal row (label, value, switch) and
 * a one-pixel divider, then reads the layout attributes and wires the row click and the switch
 * listener. The fromCode flag is true only inside setSwitch, which is how changes made from code
 * are kept from the listener. invalidate applies the public showSwitch field again, so code that
 * changes that field must call invalidate for the switch to appear or hide.
 */
package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.vallevel.rbtsdkui.R;

/**
 * A row with a label, an optional value and an optional switch (rbtLabel, rbtValue and
 * rbtShowSwitch in a layout). A tap on the row and a change of the switch by the user go to the
 * listener; setting the switch from code (switchOn, check, ...) tells no one.
 */
public class LabeledView extends LinearLayout {

    /** Hears taps on the row and the user's changes of its switch. */
    public interface OnLabeledListener {
        void onLabelClicked(LabeledView view);

        void onSwitchChanged(LabeledView view, boolean checked);
    }

    public boolean showSwitch;
    private final TextView labelView;
    private final TextView valueView;
    private final SwitchCompat switchView;
    private final View divider;
    private OnLabeledListener listener;
    private boolean fromCode;

    public LabeledView(Context context) {
        this(context, null);
    }

    public LabeledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels; for example, at a density of 2 this gives 24px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the label take the leftover width, which pushes the value
        // and the switch to the right edge.
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView = new SwitchCompat(context);
        switchView.setId(R.id.labeled_view_switch);
        row.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x22000000);
        // The divider's height is one raw pixel, not 1dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // The one-argument constructor passes null here, so showSwitch stays false and the switch
        // is hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledView);
            labelView.setText(a.getString(R.styleable.LabeledView_rbtLabel));
            valueView.setText(a.getString(R.styleable.LabeledView_rbtValue));
            showSwitch = a.getBoolean(R.styleable.LabeledView_rbtShowSwitch, false);
            a.recycle();
        }
        switchView.setVisibility(showSwitch ? VISIBLE : GONE);
        switchView.setOnCheckedChangeListener((button, checked) -> {
            // setChecked calls this listener synchronously, so the fromCode flag set around it in
            // setSwitch filters out changes made from code.
            if (!fromCode && listener != null) {
                listener.onSwitchChanged(this, checked);
            }
        });
        // The click listener sits on the inner row, so taps on the divider are not reported.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLabelClicked(this);
            }
        });
    }

    /** Greys the view out and stops it taking taps. */
    public void disable() {
        // setEnabled on this layout does not reach its children, so the row (the switch's parent,
        // which holds the click listener) and the switch are disabled separately.
        setEnabled(false);
        setClickable(false);
        ((View) switchView.getParent()).setEnabled(false);
        switchView.setEnabled(false);
        setAlpha(0.5f);
    }

    @Override
    public void invalidate() {
        // invalidate can be reached from the superclass constructor before switchView is assigned.
        if (switchView != null) {
            switchView.setVisibility(showSwitch ? VISIBLE : GONE);
        }
        super.invalidate();
    }

    public void setListener(OnLabeledListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public String getLabel() {
        // A label never set, or set to null from the attributes, reads as an empty string.
        return labelView.getText().toString();
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setDivider(boolean shown) {
        divider.setVisibility(shown ? VISIBLE : GONE);
    }

    private void setSwitch(boolean on) {
        // The flag is reset right after the call; the listener fires only if the checked state
        // actually changes.
        fromCode = true;
        switchView.setChecked(on);
        fromCode = false;
    }

    /**
     * switchOn, turnSwitchOn and check all do setSwitch(true), while switchOff and uncheck do
     * setSwitch(false); none of them notifies the listener.
     */
    public void switchOn() {
        setSwitch(true);
    }

    public void switchOff() {
        setSwitch(false);
    }

    public void turnSwitchOn() {
        setSwitch(true);
    }

    public void check() {
        setSwitch(true);
    }

    public void uncheck() {
        setSwitch(false);
    }

    /**
     * Reflects the current state whether the user or the code set it.
     */
    public boolean getSwitchStatus() {
        return switchView.isChecked();
    }
}
