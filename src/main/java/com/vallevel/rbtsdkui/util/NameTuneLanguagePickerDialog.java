/*
 * Shows a full-width dialog pinned to the bottom of the window. Its wheel picker lists the given
 * language names and starts at the given index. Pressing the done button passes the wheel's
 * current index, not the name, to the listener supplied at construction.
 */
package com.vallevel.rbtsdkui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.vallevel.rbtsdkui.R;

import java.util.ArrayList;

public class NameTuneLanguagePickerDialog extends Dialog implements View.OnClickListener {
    public final NumberPicker languagePicker;
    public final ILanguagePickerListener listener;

    public NameTuneLanguagePickerDialog(Context context, ArrayList<String> languages, int selection, ILanguagePickerListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_picker);

        Window window = getWindow();
        // Full width but only as tall as the layout; the transparent decor background lets the
        // layout's own shape show through.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        this.listener = listener;

        languagePicker = findViewById(R.id.language_picker_control);
        languagePicker.setMinValue(0);
        // Indices run from 0 to size minus one, so the list must hold at least one name and
        // selection should be one of these indices.
        languagePicker.setMaxValue(languages.size() - 1);
        languagePicker.setValue(selection);
        languagePicker.setDisplayedValues(languages.toArray(new String[languages.size()]));
        languagePicker.setWrapSelectorWheel(true);

        findViewById(R.id.ib_done).setOnClickListener(this);
    }

    public interface ILanguagePickerListener {
        void onLanguageSelected(int index);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ib_done) {
            listener.onLanguageSelected(languagePicker.getValue());
        }
    }
}
