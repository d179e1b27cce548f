/*
 * Click callback that takes no arguments and returns nothing.
 */
package com.ellavik.myplexmusic.dev.ui.listener

interface HistoryClickListener {
    fun onClick()
}
