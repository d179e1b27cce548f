package com.ellavik.myplexmusic.dev.ui.listener

/**
 * Callback given one integer position through onTabScrollPosition.
 */
interface OnTabScrollPositionListener {
    fun onTabScrollPosition(position: Int)
}
