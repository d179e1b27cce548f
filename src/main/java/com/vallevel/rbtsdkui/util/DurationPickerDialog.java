/*
 * Lets the user pick a duration in days (0–31), hours (0–23) and minutes (0–59) with three wheel
 * pickers in an untitled dialog pinned to the bottom. Initial values come from the caller's array.
 * When Done is pressed with a non-zero duration, the new values are written back into that same
 * array, which is then handed to the listener. The caller's array is therefore changed in place.
 */
package com.vallevel.rbtsdkui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.rbtsdkui.R;

public class DurationPickerDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    /**
     * Index 0 holds days, 1 hours and 2 minutes. The array must have at least three entries, and
     * each must fall within its picker's range. It is the caller's own array, not a copy.
     */
    public final int[] duration;
    public final IDurationPickerListener listener;
    public final NumberPicker dayPicker;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;

    public DurationPickerDialog(FragmentActivity context, int[] duration, IDurationPickerListener listener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker);

        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        this.context = context;
        this.duration = duration;
        this.listener = listener;

        // One label for each value 0..31. Each label is the number followed by the localised days
        // suffix. With a null context the labels stay null.
        String[] day = new String[32];
        this.dayPicker = (NumberPicker) findViewById(R.id.day_picker_control);
        this.dayPicker.setMinValue(0);
        this.dayPicker.setMaxValue(31);
        // The displayed labels must cover every value from min to max. Here that is 32 entries,
        // because the range includes 0.
        this.dayPicker.setValue(duration[0]);
        if (this.context != null) {
            for (int i = 0; i < 32; i++) {
                day[i] = i + this.context.getString(R.string.picker_days);
            }
        }
        this.dayPicker.setDisplayedValues(day);
        this.dayPicker.setWrapSelectorWheel(true);


        String[] hour = new String[24];
        this.hourPicker = (NumberPicker) findViewById(R.id.hour_picker_control);
        this.hourPicker.setMinValue(0);
        this.hourPicker.setMaxValue(23);
        this.hourPicker.setValue(duration[1]);
        if (this.context != null) {
            for (int i = 0; i < 24; i++) {
                hour[i] = i + this.context.getString(R.string.picker_hours);
            }
        }
        this.hourPicker.setDisplayedValues(hour);
        this.hourPicker.setWrapSelectorWheel(true);

        String[] minute = new String[60];
        this.minutePicker = (NumberPicker) findViewById(R.id.minute_picker_control);
        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(59);
        this.minutePicker.setValue(duration[2]);
        if (this.context != null) {
            for (int i = 0; i < 60; i++) {
                minute[i] = i + this.context.getString(R.string.picker_minutes);
            }
        }
        this.minutePicker.setDisplayedValues(minute);
        this.minutePicker.setWrapSelectorWheel(true);

        View doneButton = findViewById(R.id.ib_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_done) {
            // An all-zero duration shows a toast and returns early. The array and the listener are
            // left untouched, and the dialog stays open.
            if (this.dayPicker.getValue() == 0 && this.hourPicker.getValue() == 0 && this.minutePicker.getValue() == 0) {
                Toast.makeText(this.context, R.string.profile_tune_invalid_duration_message,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Values are written only after the check above has passed, so the listener never
            // receives all zeros.
            this.duration[0] = this.dayPicker.getValue();
            this.duration[1] = this.hourPicker.getValue();
            this.duration[2] = this.minutePicker.getValue();
            this.listener.onDurationPicked(duration);
        }
    }

    public interface IDurationPickerListener {
        void onDurationPicked(int[] duration);
    }
}
