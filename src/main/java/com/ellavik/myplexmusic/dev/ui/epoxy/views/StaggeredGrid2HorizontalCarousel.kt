/*
 * Shows a list of Content in a horizontally scrolling grid with two rows, bound as an Epoxy model
 * view. After Epoxy sets list and listener, useProp builds a new StaggeredGrid2Adapter and a fresh
 * GridLayoutManager on every bind. The layout manager's span lookup gives the first item both rows
 * and every later item one row.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.StaggeredGrid2ViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.StaggeredGrid2Adapter
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener

@ModelView
class StaggeredGrid2HorizontalCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: StaggeredGrid2ViewBinding

    val TAG = StaggeredGrid2HorizontalCarousel::class.java.simpleName

    init {
        binding = StaggeredGrid2ViewBinding.bind(View.inflate(context, R.layout.staggered_grid_2_view, this))
    }

    @ModelProp
    lateinit var list: List<Content>

    @CallbackProp
    var listener: BrandHubContentClickListener? = null

    lateinit var staggeredAdapter: StaggeredGrid2Adapter

    @AfterPropsSet
    fun useProp() {
        // Recreated on each bind with the current list and listener, so clicks reach the listener
        // Epoxy supplied most recently.
        staggeredAdapter = StaggeredGrid2Adapter(list, listener)
        binding.recyclerView.apply {
            adapter = staggeredAdapter

            val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            // The first item spans both rows
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With two rows in horizontal orientation, item 0 fills a whole column by
                    // itself; items 1 and 2 then share the second column, 3 and 4 the third, and
                    // so on.
                    return if (position > 0) 1 else 2
                }
            }
            layoutManager = gridLayoutManager
            (layoutManager as GridLayoutManager).setMeasurementCacheEnabled(false)

        }
    }
}
