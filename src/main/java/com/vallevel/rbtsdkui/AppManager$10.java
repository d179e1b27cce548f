package com.vallevel.rbtsdkui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide bitmap target used for a single load.
 */
class AppManager$10 extends CustomTarget {
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        throw null;
    }

    /**
     * The ready callback stores nothing, so clearing has nothing to release.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }
}
