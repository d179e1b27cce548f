/*
 * Glide target that receives a decoded contest banner bitmap, stores it on the AppComponent and
 * saves index + 1 in shared preferences under contest_banner_last_index.
 */
package app.startup;

import app.startup.storage.PreferenceStore;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ContestBannerTarget extends CustomTarget<Bitmap> {

    public final AppComponent app;
    public final int index;

    public ContestBannerTarget(final AppComponent app, final int index){
        this.app = app;
        this.index = index;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        app.banner = resource;
        PreferenceStore preferenceStore = app.preferenceStore;
        // Example: loading banner 2 stores 3.
        int nextIndex = index + 1;
        SharedPreferences.Editor editor = preferenceStore.preferences.edit();
        editor.putInt("contest_banner_last_index", nextIndex);
        // apply() queues the disk write asynchronously, so this callback does not block on
        // storage.
        editor.apply();
    }

    /**
     * Clearing the load leaves app.banner unchanged.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
