/*
 * Binds a list of Content items to banner slides. Each slide loads the item's new_image into its
 * image view and passes taps to contentClickListener. The adapter holds no state beyond the fixed
 * list and that listener.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.ItemSliderBinding
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.obtevik.playerui.utils.GlideApp

class SliderAdapter(private val contentList: List<Content>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a tap happens, not at bind time, so it can be set or replaced after rows are
     * bound; while it is null, taps do nothing.
     */
    var contentClickListener: ContentClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SliderViewHolder.
        val data = contentList[position]
        (holder as SliderViewHolder).bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder =
        SliderViewHolder(
            ItemSliderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = contentList.size

    inner class SliderViewHolder(
        private val binding: ItemSliderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: Content) {
            binding.apply {
                // Cross-fades the banner in; the slot shows the silver color while the image loads
                // and again if the load fails.
                GlideApp.instance(itemView.context)
                    .load(content.new_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.color.silver)
                    .error(R.color.silver)
                    .into(ivSliderBanner)

                root.setOnClickListener {
                    contentClickListener?.onClick(content)
                }
            }
        }
    }
}
