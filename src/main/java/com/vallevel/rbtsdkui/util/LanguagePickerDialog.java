/*
 * Shows one entry per given tone in a bottom-pinned wheel picker. Each entry is the tone's
 * language code mapped to a display name through the catalog language map from RbtConnector, or
 * the raw code when the map has no entry. Because there is one entry per tone, the same language
 * can appear more than once, and the picked index lines up with the tone list. The Done button
 * reports that index to the listener.
 */
package com.vallevel.rbtsdkui.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;
import java.util.List;

public class LanguagePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Used only to set the initial wheel position.
     */
    public final int selectedIndex;
    public final ILanguagePickerListener listener;
    public final NumberPicker picker;

    public LanguagePickerDialog(FragmentActivity context, List<RingBackToneDTO> data, int selectedIndex, ILanguagePickerListener listener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_picker);

        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        this.selectedIndex = selectedIndex;
        this.listener = listener;

        ArrayList<String> list = new ArrayList<>();
        for (RingBackToneDTO ringBackToneDTO : data) {
            // If the catalog map has no name for a code, the code itself is displayed. A tone with
            // a null language adds a null label.
            String languageCode = ringBackToneDTO.getLanguage();
            // The map's values are cast to String, so a non-string value would throw
            // ClassCastException here.
            String languageName = (String) AppManager.getInstance().getRbtConnector()
                    .getCatalogLanguages().get(languageCode);
            languageName = languageName != null ? languageName : languageCode;
            list.add(languageName);
        }

        this.picker = (NumberPicker) findViewById(R.id.language_picker_control);
        this.picker.setMinValue(0);
        // An empty tone list gives a maximum of -1, which NumberPicker rejects. selectedIndex
        // should be within 0..size-1.
        this.picker.setMaxValue(list.size() - 1);
        this.picker.setValue(this.selectedIndex);
        this.picker.setDisplayedValues(list.toArray(new String[list.size()]));
        this.picker.setWrapSelectorWheel(true);

        View doneButton = findViewById(R.id.ib_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_done) {
            // The value is an index into the tone list passed to the constructor.
            listener.onLanguagePicked(picker.getValue());
        }
    }

    public interface ILanguagePickerListener {
        void onLanguagePicked(int which);
    }
}
