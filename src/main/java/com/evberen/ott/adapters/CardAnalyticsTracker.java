/*
 * track sets the manager's partner name from the card's target page attributes; trackCard and
 * apply just call it.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's network name as the partner name. */
public class CardAnalyticsTracker {

    public static void track(Card card, MyRecoManager manager) {
        // Each link of the chain must be non-null, or a NullPointerException is thrown.
        manager.setContentPartnerName(card.getTarget().getPageAttributes().getNetworkName());
    }

    public static void trackCard(Card card, MyRecoManager manager) {
        track(card, manager);
    }

    public static void apply(Card card, MyRecoManager manager) {
        track(card, manager);
    }
}
