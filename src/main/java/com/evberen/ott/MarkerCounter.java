package com.evberen.ott;

import com.evberen.ottsdk.model.Card;

/**
 * The number of markers (badges, tags, progress, record and other labels) that a card's poster
 * carries. Callers check that the list is there first.
 */
public class MarkerCounter {

    private MarkerCounter() {
    }

    public static int count(Card card) {
        return card.getDisplay().getMarkers().size();
    }

    public static int countMarkers(Card card) {
        return count(card);
    }
}
