/*
 * Shows a poster image together with a horizontally scrolling, single-row list of Content, bound
 * as an Epoxy model view. Once Epoxy sets posterUrl, list and listener, useProp loads the poster
 * through GlideApp. It then builds a new VideoBackgroundImageAdapter, which also receives the
 * view's context, and a new layout manager on every bind.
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
import com.ellavik.myplexmusic.dev.databinding.VideoBackgroundImageViewBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.VideoBackgroundImageAdapter
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener
import com.obtevik.playerui.utils.GlideApp

@ModelView
class VideoBackgroundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: VideoBackgroundImageViewBinding

    val TAG = VideoBackgroundImageView::class.java.simpleName

    init {
        binding = VideoBackgroundImageViewBinding.bind(View.inflate(context, R.layout.video_background_image_view, this))
    }

    @ModelProp
    lateinit var posterUrl: String

    @ModelProp
    lateinit var list: List<Content>

    @CallbackProp
    var listener: BrandHubContentClickListener? = null

    lateinit var videoBackgroundAdapter: VideoBackgroundImageAdapter

    @AfterPropsSet
    fun useProp() {
        // No error drawable is set here, unlike TrendingPlaylistView, so this call gives a failed
        // load no fallback image of its own.
        GlideApp.instance(context).load(posterUrl).into(binding.imageView)
        // The only adapter among these views that is also handed the view's context.
        videoBackgroundAdapter = VideoBackgroundImageAdapter(list, context, listener)
        binding.recyclerView.apply {
            adapter = videoBackgroundAdapter
            // A span count of 1 in horizontal orientation gives a single row that scrolls
            // sideways, one item per column.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        }
    }
}
