/*
 * Epoxy carousel without snapping whose layout matches Grid2HorizontalCarousel: a horizontal
 * GridLayoutManager with span 2, so items fill two rows.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.ModelView

@ModelView
class GridWithBigAdCarousel(context: Context?) : CarouselNoSnap(context) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
    }

    companion object
}
