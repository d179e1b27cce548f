/*
 * Shows a poster image together with a horizontally scrolling, single-row list of Content, bound
 * as an Epoxy model view. After Epoxy sets posterUrl, list and listener, useProp loads the poster
 * through GlideApp into the image view. It then builds a new TrendingPlaylistAdapter and a new
 * layout manager on every bind.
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
import com.ellavik.myplexmusic.dev.databinding.TrendingPlaylistViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.TrendingPlaylistAdapter
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener
import com.obtevik.playerui.utils.GlideApp

@ModelView
class TrendingPlaylistView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: TrendingPlaylistViewBinding

    val TAG = TrendingPlaylistView::class.java.simpleName

    init {
        binding = TrendingPlaylistViewBinding.bind(View.inflate(context, R.layout.trending_playlist_view, this))
    }

    @ModelProp
    lateinit var posterUrl: String

    @ModelProp
    lateinit var list: List<Content>

    @CallbackProp
    var listener: BrandHubContentClickListener? = null

    lateinit var trendingAdapter: TrendingPlaylistAdapter

    @AfterPropsSet
    fun useProp() {
        // If the poster fails to load, the gradient_blue drawable is shown in its place.
        GlideApp.instance(context).load(posterUrl).error(R.drawable.gradient_blue).into(binding.imageView)
        trendingAdapter = TrendingPlaylistAdapter(list, listener)
        binding.recyclerView.apply {
            adapter = trendingAdapter
            // A span count of 1 in horizontal orientation gives a single row that scrolls
            // sideways, one item per column.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        }
    }
}
