package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** Tells whether a card's display title is blank; the title must not be null. */
public class CardTitleCheck {

    public static boolean check(Card card) {
        return card.getDisplay().getTitle().trim().isEmpty();
    }

    public static boolean isTitleEmpty(Card card) {
        return check(card);
    }

    public static boolean isTitleHidden(Card card) {
        return check(card);
    }

    public static boolean hasValidTitle(Card card) {
        return check(card);
    }

    public static boolean isBlank(Card card) {
        return check(card);
    }

    public static boolean isTitleBlank(Card card) {
        return check(card);
    }
}
