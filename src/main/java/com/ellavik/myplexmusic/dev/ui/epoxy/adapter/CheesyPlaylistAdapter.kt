/*
 * Feeds a looping carousel of Content cards. The adapter reports a near-endless item count and
 * maps each position back into the list by modulo. Each card's data-binding layout is given its
 * Content item and the shared BrandHubContentClickListener.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.databinding.CheesyPlaylistViewBinding
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener

class CheesyPlaylistAdapter(
    private val data: List<Content>,
    private val listener: BrandHubContentClickListener?
) : RecyclerView.Adapter<CheesyPlaylistAdapter.CheesyViewHolder>() {

    inner class CheesyViewHolder(private val binding: CheesyPlaylistViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Content) {
            binding.model = item
            binding.listener = listener
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheesyViewHolder {
        return CheesyViewHolder(
            CheesyPlaylistViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    override fun onBindViewHolder(holder: CheesyViewHolder, position: Int) {
        // With 3 items, position 7 binds data[1] and position 9 binds data[0]. The modulo never
        // divides by zero, because an empty list reports a count of 0 and is never bound.
        holder.bind(data[position % data.size])
    }

    override fun getItemCount(): Int {
        // Endless carousel: items repeat via modulo, so an empty list must show nothing
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }
}
