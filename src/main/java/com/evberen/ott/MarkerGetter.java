package com.evberen.ott;

import com.evberen.ottsdk.model.Card;

/**
 * The marker at a position of a card's poster, as MarkerAccessor.get gives it.
 */
public class MarkerGetter {

    private MarkerGetter() {
    }

    public static Card.PosterDisplay.Marker get(Card card, int position) {
        return MarkerAccessor.get(card, position);
    }
}
