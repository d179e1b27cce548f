package com.evberen.ott.fragments;

import com.evberen.ottsdk.model.Content;

/**
 * Tells a detail button's action from its label: the label holds the action word, in any case
 * ("Resume", "Watch Trailer", "Rent").
 */
public final class ButtonActionChecker {

    private ButtonActionChecker() {
    }

    public static boolean hasAction(Content.Elements element, String action) {
        return element != null && element.getData() != null && element.getData().toLowerCase().contains(action);
    }
}
