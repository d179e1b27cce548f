package com.ellavik.myplexmusic.dev.util

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** An item's art from its address; an item without one keeps the view's background. */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(context).load(url).centerCrop().into(this)
}

/** A wide art, its corners rounded by radius pixels when radius is above 0. */
fun ImageView.loadBgImage(url: String?, radius: Int) {
    if (url.isNullOrEmpty()) return
    val request = Glide.with(context).load(url)
    if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)).into(this) else request.centerCrop().into(this)
}

/** A nudge's picture, shown as it is. */
fun AppCompatImageView.loadNudgesImage(url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(context).load(url).into(this)
}
