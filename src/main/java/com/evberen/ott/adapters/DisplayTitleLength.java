package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The length of a card's display title without surrounding blanks; the title must not be null. */
public class DisplayTitleLength {

    public static int of(Card card) {
        return card.getDisplay().getTitle().trim().length();
    }

    public static int length(Card card) {
        return of(card);
    }

    public static int get(Card card) {
        return of(card);
    }

    public static int getLength(Card card) {
        return of(card);
    }

    public static int getDisplayTitleLength(Card card) {
        return of(card);
    }
}
