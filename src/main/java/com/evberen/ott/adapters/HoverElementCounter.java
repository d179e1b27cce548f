package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The number of hover elements of a card; the list must not be null. */
public class HoverElementCounter {

    public static int count(Card card) {
        return card.getHover().getElements().size();
    }

    public static int countHoverElements(Card card) {
        return count(card);
    }
}
