package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's content id, and hands the manager on for the next value. */
public class CardSourceResolver {

    public static MyRecoManager resolve(Card card, MyRecoManager manager) {
        manager.setContentID(card.getTarget().getPageAttributes().getId());
        return manager;
    }

    public static MyRecoManager resolveSource(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }

    public static MyRecoManager apply(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }
}
