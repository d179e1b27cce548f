/*
 * Epoxy carousel that returns no snap helper factory, so items stop wherever scrolling ends
 * instead of snapping.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView
 open class CarouselNoSnap(context: Context?) : Carousel(context) {

    override fun getSnapHelperFactory(): Nothing? {
        return null
    }

}
