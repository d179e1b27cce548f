/*
 * Gives out Glide request managers bound to the application context. Every public method here just
 * calls get, so all of them behave the same.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request manager for the application context of the view that shows the image. */
public class GlideRequestManagerProvider {

    public static RequestManager get(View view) {
        // With the application context, Glide ties the requests to the app's lifetime, not to the
        // screen that holds the view, so they are not paused or cleared with that screen.
        return Glide.with(view.getContext().getApplicationContext());
    }

    public static RequestManager getRequestManager(View view) {
        return get(view);
    }

    public static RequestManager requestManagerFor(View view) {
        return get(view);
    }

    public static RequestManager forView(View view) {
        return get(view);
    }

    public static RequestManager with(View view) {
        return get(view);
    }

    public static RequestManager from(View view) {
        return get(view);
    }

    public static RequestManager provide(View view) {
        return get(view);
    }
}
