/*
 * Builds a Glide request for a card's poster from the absolute path that APIUtils gives for the
 * display's image URL. The caller finishes the request, and nothing is fetched before into is
 * called. The four aliases return the result of load unchanged.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ottsdk.model.Card;

/** Starts the request for a card's poster image; the caller adds placeholders and the target. */
public class PosterImageLoader {

    public static RequestBuilder<Drawable> load(Card card, Context context, RequestManager requestManager) {
        // A card with no display passes null to APIUtils.getAbsoluteImagePath rather than failing
        // here, so what loads then depends on that method.
        return requestManager.load(APIUtils.getAbsoluteImagePath(context, card.getDisplay() != null ? card.getDisplay().getImageUrl() : null));
    }

    public static RequestBuilder<Drawable> buildOptions(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }

    public static RequestBuilder<Drawable> loadPoster(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }

    public static RequestBuilder<Drawable> options(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }

    public static RequestBuilder<Drawable> createOptions(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }
}
