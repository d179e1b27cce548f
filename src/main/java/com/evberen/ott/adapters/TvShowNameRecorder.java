/*
 * Sets the TV show name from a card's target page on the given manager and returns that same
 * manager, so calls can be chained. The card, its target and its page attributes must be non-null,
 * and every other method forwards to resolve.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's TV show name, and hands the manager on for the next value. */
public class TvShowNameRecorder {

    public static MyRecoManager resolve(Card card, MyRecoManager manager) {
        manager.setContentTvShowName(card.getTarget().getPageAttributes().getTvShowName());
        return manager;
    }

    public static MyRecoManager apply(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }

    public static MyRecoManager resolveContentId(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }

    public static MyRecoManager resolveManager(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }

    public static MyRecoManager applyContentInfo(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }

    public static MyRecoManager resolveId(Card card, MyRecoManager manager) {
        return resolve(card, manager);
    }
}
