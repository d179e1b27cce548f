/*
 * Holds one chip's view, icon and text view, along with the card's model, holder, typeface and
 * `languageMaxCount`, all captured when the listener is built. On each tap it passes them,
 * together with the tapped view, to `FormContentPosterModel.onChipClicked`.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A tap on one option chip of a form card: the card selects or clears the chip. */
class ChipClickListener implements View.OnClickListener {

    private final FormContentPosterModel model;
    private final int languageMaxCount;
    private final View chip;
    private final ImageView icon;
    private final TextView textView;
    private final Typeface typeface;
    private final FormContentPosterModel.FormContentPosterHolder holder;

    ChipClickListener(FormContentPosterModel model, int languageMaxCount, View chip, ImageView icon, TextView textView,
                      Typeface typeface, FormContentPosterModel.FormContentPosterHolder holder) {
        this.model = model;
        this.languageMaxCount = languageMaxCount;
        this.chip = chip;
        this.icon = icon;
        this.textView = textView;
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // All fields are final, so the listener keeps the references it was built with even after
        // the holder is bound to other data.
        FormContentPosterModel.onChipClicked(model, languageMaxCount, chip, icon, textView, typeface, holder, view);
    }
}
