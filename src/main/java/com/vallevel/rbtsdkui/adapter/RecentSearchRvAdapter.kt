/*
 * Shows recent search strings, one TextView row each, and reports a tap on a row's text to the
 * RecentItemOnClickListener with that string. It reads mList directly, so count and positions
 * follow whatever the list holds when RecyclerView asks.
 */
package com.vallevel.rbtsdkui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.rbtsdkui.R

class RecentSearchRvAdapter(
    private val mList: ArrayList<String>,
    private val listener: RecentItemOnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = mList[position]
        viewHolder.titleView.text = item
        // The lambda captures item, not position, so a tap reports the string bound to that row at
        // bind time.
        viewHolder.titleView.setOnClickListener {
            listener.onItemClick(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recent_search_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_recent_item)!!
    }
}
