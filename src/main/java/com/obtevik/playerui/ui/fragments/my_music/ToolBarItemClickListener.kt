package com.obtevik.playerui.ui.fragments.my_music

import com.obtevik.playerui.utils.MusicPlayerConstants

/**
 * Callback receiving the clicked toolbar icon; internal, so visible only within this module.
 */
internal interface ToolBarItemClickListener {
    fun onToolBarItemClicked(toolBarItemId: MusicPlayerConstants.MyMusicToolbarIcon)
}
