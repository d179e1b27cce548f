/*
 * Epoxy carousel without snapping that lays items out in a vertical grid of two columns, filled
 * left to right and then down.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.ModelView

@ModelView
class Grid2VerticalCarousel(context: Context?) : CarouselNoSnap(context) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    companion object
}
