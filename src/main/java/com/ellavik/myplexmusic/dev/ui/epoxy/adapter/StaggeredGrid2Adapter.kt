/*
 * Feeds Content items into a data-binding layout for a staggered grid. Each row gets its model,
 * its position and the shared click listener. The adapter sets no view listeners itself and only
 * hands the listener to the binding. The list and the listener are fixed at construction.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.ItemEpoxyBrandHubSmallBoxBinding
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener

class StaggeredGrid2Adapter(
    private val data: List<Content>,
    private val listener: BrandHubContentClickListener?
) : RecyclerView.Adapter<StaggeredGrid2Adapter.StaggeredGridViewHolder>() {

    override fun onBindViewHolder(holder: StaggeredGridViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaggeredGridViewHolder =
        StaggeredGridViewHolder(
            ItemEpoxyBrandHubSmallBoxBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = data.size

    inner class StaggeredGridViewHolder(
        private val binding: ItemEpoxyBrandHubSmallBoxBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Content) {
            binding.model = item
            // The holder's position in this adapter at bind time, read from
            // absoluteAdapterPosition rather than from the position argument of onBindViewHolder.
            binding.index = absoluteAdapterPosition
            // A null listener is passed to the binding unchanged.
            binding.listener = listener
        }
    }
}
