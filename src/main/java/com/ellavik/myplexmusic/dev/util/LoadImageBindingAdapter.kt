/*
 * Data Binding adapters that pass image URLs from layout attributes to ImageView extension
 * helpers. The generated binding code calls each @JvmStatic companion method when its attributes
 * are bound.
 */
package com.ellavik.myplexmusic.dev.util

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

class LoadImageBindingAdapter {
    companion object {
        @BindingAdapter("app:loadHeroBgImage", "android:tag")
        @JvmStatic
        fun loadBgImage(view: ImageView, url: String?, error: Int) {
            // Passes a corner radius of 0, which makes it the unrounded counterpart of
            // loadRoundedBgImage.
            view.loadBgImage(url, 0)
        }

        /**
         * With the default requireAll, this adapter applies only when the URL, radius and tag
         * attributes are all set on the view.
         */
        @BindingAdapter("app:loadHeroBgImage", "app:loadHeroBgImage_corner_radius", "android:tag")
        @JvmStatic
        fun loadRoundedBgImage(view: ImageView, url: String?,radius:Int, error: Int) {
            view.loadBgImage(url, radius)
        }

        @BindingAdapter("app:loadImage", "android:tag")
        @JvmStatic
        fun loadImage(view: ImageView, url: String?, error: Int) {
            view.loadImage(url)
        }

        /**
         * Declared for AppCompatImageView, so it binds only on that class or its subclasses.
         */
        @BindingAdapter("load_nudge_image", "android:tag")
        @JvmStatic
        fun loadNudgesImage(view: AppCompatImageView, url :String?,error: Int){
            view.loadNudgesImage(url)
        }
    }
}
