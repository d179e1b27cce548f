package com.obtevik.playerui.ui.fragments.my_music

import com.obtevik.playerui.utils.MusicPlayerConstants

/**
 * Callback receiving the clicked toolbar icon.
 */
interface ToolBarItemClickListener {
    fun onToolBarItemClicked(toolBarItemId: MusicPlayerConstants.MyMusicToolbarIcon)
}
