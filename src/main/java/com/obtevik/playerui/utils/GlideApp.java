package com.obtevik.playerui.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The image loader of the player UI. */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager instance(Context context) {
        return Glide.with(context);
    }
}
