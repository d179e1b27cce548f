package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.ui.ObtevikMusic

/**
 * Receives a HomeNavigationAction; LanguageFragment sends ACTION_LANG_CHANGED through it.
 */
interface HomeNavigationListener {
    fun onNavigate(action: ObtevikMusic.HomeNavigationAction)
}
