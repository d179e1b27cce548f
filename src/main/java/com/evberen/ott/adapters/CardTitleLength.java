package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The length of a card's content name without surrounding blanks; the name must not be null. */
public class CardTitleLength {

    public static int length(Card card) {
        return card.getTarget().getPageAttributes().getContentName().trim().length();
    }

    public static int of(Card card) {
        return length(card);
    }

    public static int getTitleLength(Card card) {
        return length(card);
    }

    public static int getLength(Card card) {
        return length(card);
    }

    public static int get(Card card) {
        return length(card);
    }

    public static int lengthOf(Card card) {
        return length(card);
    }

    public static int getCardTitleLength(Card card) {
        return length(card);
    }
}
