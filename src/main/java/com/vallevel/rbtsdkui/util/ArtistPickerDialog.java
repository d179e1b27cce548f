/*
 * Shows a list of strings as a wheel picker in an untitled dialog pinned to the bottom of the
 * screen at full width. The Done button reports the selected position to the listener. The dialog
 * does not dismiss itself.
 */
package com.vallevel.rbtsdkui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.vallevel.rbtsdkui.R;

import java.util.List;

public class ArtistPickerDialog extends Dialog implements View.OnClickListener {

    public final IArtistPickerListener listener;
    public final NumberPicker picker;

    /**
     * Picker values run from 0 to size-1, so each value is an index into data. An empty list gives
     * a maximum of -1, which NumberPicker rejects. selectedIndex should lie within that range.
     */
    public ArtistPickerDialog(Context context, List<String> data, int selectedIndex, IArtistPickerListener listener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.artist_picker);

        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Clears the default dialog background so that only the layout's own drawing shows around
        // the content.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        this.listener = listener;
        this.picker = (NumberPicker) findViewById(R.id.artist_picker_control);
        this.picker.setMinValue(0);
        this.picker.setMaxValue(data.size() - 1);
        this.picker.setValue(selectedIndex);
        this.picker.setDisplayedValues(data.toArray(new String[data.size()]));
        this.picker.setWrapSelectorWheel(true);

        View doneButton = findViewById(R.id.ib_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_done) {
            // The reported value is a position in the list passed to the constructor, not the
            // displayed text.
            listener.onPicked(picker.getValue());
        }
    }

    public interface IArtistPickerListener {
        void onPicked(int which);
    }
}
