/*
 * Renders category titles as tabs, and exactly one of them, the one at SELECTED_POSITION, is drawn
 * in the accent style. A tap or a call to setSelectedPosition moves the selection and rebinds
 * every row, which restyles both the old and the new choice. The click listener hears only taps,
 * while the tab scroll listener hears the selected position each time the selected row is bound.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.ItemCategoryBinding
import com.ellavik.myplexmusic.dev.ui.listener.CategoryClickListener
import com.ellavik.myplexmusic.dev.ui.listener.OnTabScrollPositionListener

class CategoryAdapter(private val data: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: CategoryClickListener? = null
    private var onTabScrollPositionListener: OnTabScrollPositionListener? = null
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private var SELECTED_POSITION = 0

    inner class CategoryViewHolder(private val binding: ItemCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: String, position: Int) {

            // The title is lowercased for display only, and the click listener still receives the
            // original string.
            binding.tvTitle.text = category.lowercase()
            val context = binding.root.context

            if (position == SELECTED_POSITION) {
                binding.tvTitle.setBackgroundResource(R.drawable.ic_rounded_accent)
                binding.tvTitle.typeface = ResourcesCompat.getFont(context, R.font.font_bold)
                binding.tvTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.color_light_navy_blue, context.theme
                    )
                )
                // This runs on every bind of the selected row, including rebinds after
                // notifyDataSetChanged and view recycling, so the listener may hear the same
                // position many times.
                onTabScrollPositionListener?.onTabScrollPosition(position)
            } else {
                binding.tvTitle.setBackgroundResource(R.drawable.ic_outline_light_gray)
                binding.tvTitle.typeface =
                    ResourcesCompat.getFont(binding.tvTitle.context, R.font.font_medium)
                binding.tvTitle.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.color_light_gray, context.theme
                    )
                )
            }

            binding.root.setOnClickListener {
                SELECTED_POSITION = position
                listener?.onClick(binding.root, category, position)
                // A full rebind is needed so the previously selected row loses its accent. For
                // example, tapping item 3 while 0 is selected restyles 0 as outlined and 3 as
                // accented, and it reports onTabScrollPosition(3).
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Moves the highlight from code without calling the CategoryClickListener, though the rebind
     * still reports the position to the tab scroll listener.
     */
    fun setSelectedPosition(position: Int) {
        SELECTED_POSITION = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            ItemCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    }

    /**
     * The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(data[position], position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    fun setTabSelectedPositionListener(onTabScrollPositionListener: OnTabScrollPositionListener) {
        this.onTabScrollPositionListener = onTabScrollPositionListener
    }
}
