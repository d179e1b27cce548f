/*
 * Binds Content items to video boxes in a data-binding layout. Each row gets its model, the shared
 * listener and its position. The adapter sets no click handlers on views itself, and its item
 * count follows the list given at construction, which it never changes.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBrandHubVideoBinding
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener

class VideoBackgroundImageAdapter(
    private val data: List<Content>,
    private val context: Context,
    private val listener: BrandHubContentClickListener?
) : RecyclerView.Adapter<VideoBackgroundImageAdapter.VideoViewHolder>() {

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(
            ItemEpoxyBrandHubVideoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = data.size

    inner class VideoViewHolder(
        private val binding: ItemEpoxyBrandHubVideoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Content) {
            binding.model = item
            binding.listener = listener
            // Uses absoluteAdapterPosition, so the binding receives the holder's position in this
            // adapter when it is bound.
            binding.index = absoluteAdapterPosition
        }
    }
}
