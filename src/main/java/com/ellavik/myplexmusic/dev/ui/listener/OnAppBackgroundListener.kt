package com.ellavik.myplexmusic.dev.ui.listener

/**
 * Callback given a single Boolean flag through onAppBackground.
 */
interface OnAppBackgroundListener {
    fun onAppBackground(onBackground: Boolean)
}
