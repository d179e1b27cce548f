/*
 * Epoxy carousel without snapping that lays items out in two rows, since the span count of a
 * horizontal GridLayoutManager sets its rows.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.ModelView

@ModelView
 class Grid2HorizontalCarousel(context: Context?) : CarouselNoSnap(context) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
    }

    companion object
}
