package com.evberen.ott.adapters;

import android.widget.TextView;

import com.evberen.ottsdk.model.Card;

/** Shows a card's display title in the text view. */
public class TitleTextBinder {

    public static void bind(Card card, TextView textView) {
        textView.setText(card.getDisplay().getTitle());
    }

    public static void bindTitle(Card card, TextView textView) {
        bind(card, textView);
    }
}
