/*
 * Loads images into image views through Glide. loadImage does all the work, and the other
 * extensions only fix its arguments. A URL first gets an optional width rewrite. It is then
 * wrapped in a GlideUrl, with an auth header when enabled. The request is center-cropped,
 * optionally circle-cropped, given placeholder and error drawables, and finally loaded into the
 * view. The other helpers differ only in default drawables, in whether size counts as dp, and in
 * animation and cropping.
 */
package com.vallevel.rbtsdkui.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.imageview.ShapeableImageView
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues
import com.vallevel.rbtsdkui.http.Configuration

import java.security.MessageDigest

@JvmOverloads
fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int,
    size: Int = 0,
    sizeUrl: Boolean = false,
    roundCircle: Boolean = false,
    transition: Boolean = true,
    circleTransform: Boolean = false
) {
    // A null or empty URL returns before any request starts, so the view keeps its current image
    // and no placeholder is shown.
    if (!TextUtils.isEmpty(url)) {
        // The width passed to setUrlWidth is size converted by dpToPx when roundCircle is true,
        // and the raw size otherwise. Without sizeUrl the URL is used unchanged.
        val finalUrl = if (sizeUrl) AppUtils.setUrlWidth(
            if (roundCircle) AppUtils.dpToPx(size) else size, url
        ) else url
        Glide.with(context)
            .load(
                // Falls back to a request without auth headers if they can't be resolved
                try {
                    if (AppConfigurationValues.isAuthHeaderEnabled()) {
                        val authentication = Configuration.getAuthKey()
                        val value = Configuration.getAuthValue()
                        // The header name comes from getAuthKey and its value from getAuthValue,
                        // both read on every call.
                        GlideUrl(
                            finalUrl,
                            LazyHeaders.Builder().addHeader(authentication, value).build()
                        )
                    } else GlideUrl(finalUrl, LazyHeaders.Builder().build())
                } catch (e: Exception) {
                    GlideUrl(finalUrl, LazyHeaders.Builder().build())
                }
            )
            .centerCrop()
            .let {
                // With circleTransform, CenterCrop runs first and its result is handed to
                // AppUtils.cropCircle using Glide's bitmap pool.
                if (circleTransform) it.transform(CenterCrop(), object : BitmapTransformation() {
                    override fun transform(
                        pool: BitmapPool,
                        toTransform: Bitmap,
                        outWidth: Int,
                        outHeight: Int
                    ): Bitmap {
                        return AppUtils.cropCircle(pool, toTransform)
                    }

                    // Nothing is written to the digest, so this transformation adds nothing to the
                    // disk cache key.
                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
                }) else it
            }
            .let {
                // When transition is false, dontAnimate removes Glide's transition so the image
                // appears without animating.
                if (!transition) it.dontAnimate() else it
            }
            .placeholder(placeholderRes)
            .error(errorRes)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)
    }
}

@JvmOverloads
fun ImageView.loadAlbumArt(url: String?, size: Int = 0) {
    // The same default album art drawable serves as both placeholder and error image.
    val defaultAlbumArt = R.drawable.default_album_art
    // Because roundCircle is true, size is read as dp and converted to pixels before the width
    // rewrite. The circle crop stays off.
    loadImage(
        url, defaultAlbumArt, defaultAlbumArt, size, sizeUrl = true,
        roundCircle = true, transition = true, circleTransform = false
    )
}

@JvmOverloads
fun ShapeableImageView.loadShapeableImage(
    url: String?,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int,
    size: Int = 0
) {
    // Because roundCircle is false, size is passed to the width rewrite as given, with no dp
    // conversion.
    loadImage(
        url,
        placeholderRes,
        errorRes,
        size,
        sizeUrl = true,
        roundCircle = false,
        transition = true,
        circleTransform = false
    )
}

@JvmOverloads
fun ShapeableImageView.loadShapeableDefaultImage(
    url: String?,
    size: Int = 64
) {
    // The default size of 64 goes to the width rewrite as is, since roundCircle is false.
    val defaultAlbumArt = R.drawable.default_album_art
    loadImage(
        url,
        defaultAlbumArt,
        defaultAlbumArt,
        size,
        sizeUrl = true,
        roundCircle = false,
        transition = true,
        circleTransform = false
    )
}

/**
 * With size 0 and sizeUrl false the URL is left unchanged. The image loads without animation and
 * is circle-cropped.
 */
fun ImageView.loadImageWithPlaceholder(
    url: String?,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int
) = loadImage(
    url,
    placeholderRes,
    errorRes,
    transition = false,
    circleTransform = true
)
