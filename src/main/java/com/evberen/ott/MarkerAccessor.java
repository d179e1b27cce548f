package com.evberen.ott;

import com.evberen.ottsdk.model.Card;

/**
 * The marker at a position of a card's poster; positions run up to MarkerCounter.count(card).
 */
public class MarkerAccessor {

    private MarkerAccessor() {
    }

    public static Card.PosterDisplay.Marker get(Card card, int position) {
        return card.getDisplay().getMarkers().get(position);
    }

    public static Card.PosterDisplay.Marker getMarker(Card card, int position) {
        return get(card, position);
    }
}
