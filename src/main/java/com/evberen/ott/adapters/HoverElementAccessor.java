/*
 * Returns the hover element at the index. The hover and its element list must be non-null, and the
 * index must lie from 0 to size minus one, or List.get throws.
 */
package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The hover element of a card at the index. */
public class HoverElementAccessor {

    public static Card.HoverElement get(Card card, int index) {
        return card.getHover().getElements().get(index);
    }

    public static Card.HoverElement getHoverElement(Card card, int index) {
        return get(card, index);
    }

    public static Card.HoverElement getElement(Card card, int index) {
        return get(card, index);
    }
}
