package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The content type of a card's target page (live, epg, channel, movie ...). */
public class ContentTypeResolver {

    public static String resolve(Card card) {
        return card.getTarget().getPageAttributes().getContentType();
    }

    public static String getContentType(Card card) {
        return resolve(card);
    }

    public static String resolveContentType(Card card) {
        return resolve(card);
    }
}
