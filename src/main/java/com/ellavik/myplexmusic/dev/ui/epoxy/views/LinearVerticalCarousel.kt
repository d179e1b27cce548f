/*
 * Epoxy carousel without snapping that shows items as a single vertical column, in adapter order,
 * using a non-reversed LinearLayoutManager.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.ModelView

@ModelView
 class LinearVerticalCarousel(context: Context?) : CarouselNoSnap(context) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
