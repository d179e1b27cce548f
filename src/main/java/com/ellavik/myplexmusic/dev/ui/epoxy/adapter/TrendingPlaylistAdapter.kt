/*
 * Binds Content items to trending-playlist boxes through a data-binding layout. Each row receives
 * its model, the shared click listener and its position. The adapter attaches no view listeners of
 * its own; the list and the listener given at construction are all it holds.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBrandHubTrendingBoxBinding
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener

class TrendingPlaylistAdapter(
    private val data: List<Content>,
    private val listener: BrandHubContentClickListener?
) : RecyclerView.Adapter<TrendingPlaylistAdapter.TrendingViewHolder>() {

    override fun onBindViewHolder(holder: TrendingViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendingViewHolder =
        TrendingViewHolder(
            ItemEpoxyBrandHubTrendingBoxBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * The row count follows the list given at construction, which this adapter never changes.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    inner class TrendingViewHolder(
        private val binding: ItemEpoxyBrandHubTrendingBoxBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: Content) {
            binding.model = content
            binding.listener = listener
            // Taken from absoluteAdapterPosition, so the index is the holder's position in this
            // adapter when it is bound.
            binding.index = absoluteAdapterPosition
        }
    }
}
