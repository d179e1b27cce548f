package com.evberen.ott.player;

import android.widget.TextView;

import com.evberen.ottsdk.model.Card;

/** Shows a card's first subtitle line in the text view. */
public class SubtitleBinder {

    public static void bind(Card card, TextView textView) {
        textView.setText(card.getDisplay().getSubtitle1());
    }

    public static void bindSubtitle(Card card, TextView textView) {
        bind(card, textView);
    }
}
