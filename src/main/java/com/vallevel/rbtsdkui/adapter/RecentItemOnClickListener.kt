/*
 * Callback for a tapped recent-search entry, receiving that entry's displayed text.
 */
package com.vallevel.rbtsdkui.adapter

interface RecentItemOnClickListener {
    fun onItemClick(item: String)
}
