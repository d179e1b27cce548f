/*
 * Search-results adapter with two row kinds: view type 0 inflates a grid item bound through
 * ItemsViewHolder, and any other type inflates a closing "view all" row bound through
 * LastItemViewHolder. onBindViewHolder dispatches on holder.itemViewType, so its casts rely on
 * onCreateViewHolder having paired each type with that holder class.
 */
package com.vallevel.rbtsdkui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.util.AppConstant

class SearchContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the grid item's views; every lookup is forced non-null with !!, so a layout missing
     * any of these ids fails as soon as the holder is built.
     */
    inner class ItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val songName: TextView = itemView.findViewById<TextView>(R.id.tv_artist_horizontal_music_item_child)!!
        val songTitle: TextView = itemView.findViewById<TextView>(R.id.tv_track_horizontal_music_item_child)!!
        val cardBg: LinearLayout = itemView.findViewById<LinearLayout>(R.id.parent_track_layout)!!
        val brandBg: TextView = itemView.findViewById<TextView>(R.id.tv_set_store_item_child)!!
        val parentLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout_horizontal_music_item_child)!!
        val playerCardView: CardView = itemView.findViewById<CardView>(R.id.card_horizontal_music_item_child)!!
        val previewImg: ImageView = itemView.findViewById<ImageView>(R.id.iv_preview_horizontal_music_item_child)!!
        val playImg: ImageView = itemView.findViewById<ImageView>(R.id.iv_play_horizontal_music_child_item)!!
        val playProgressBar: ContentLoadingProgressBar = itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_play_horizontal_music_child_item)!!
        val playLayout: ViewGroup = itemView.findViewById<ViewGroup>(R.id.layout_play_horizontal_music_child_item)!!
        val downloadCount: ViewGroup = itemView.findViewById<ViewGroup>(R.id.layout_download_count)!!
        val downloadCountText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_download_count)!!
        /**
         * Per-holder playback state starting at loading; since holders are recycled, a value set
         * for one position stays with the holder when it is bound to another.
         */
        var playerStatus: AppConstant.PlayerStatus = AppConstant.PlayerStatus.loading
    }

    /**
     * An inner class like ItemsViewHolder, so each instance keeps a reference to the adapter that
     * created it.
     */
    inner class LastItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewAllRoot: LinearLayout = itemView.findViewById<LinearLayout>(R.id.view_all_root)!!
    }

    override fun getItemViewType(position: Int): Int {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 0 gets the grid layout; every other value, including 1, gets the last-item
        // layout.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_search_content_grid_item, parent, false)
            ItemsViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_search_content_last_item, parent, false)
            LastItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types other than 0 and 1 bind nothing, although onCreateViewHolder would have given them
        // a LastItemViewHolder.
        when (holder.itemViewType) {
            0 -> {
                val itemsHolder = holder as ItemsViewHolder
                throw NullPointerException()
            }
            1 -> {
                val lastItemHolder = holder as LastItemViewHolder
                // Each bind replaces the root's click listener, so a recycled holder does not keep
                // the handler from its earlier position.
                lastItemHolder.viewAllRoot.setOnClickListener {
                    lastItemHolder.viewAllRoot
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            else -> return
        }
    }
}
