/*
 * Reports a MusicSettingAction with four optional string details that default to empty, and a
 * separate back-press call.
 */
package com.ellavik.myplexmusic.dev.ui.listener

import com.ellavik.myplexmusic.dev.ui.ObtevikMusic

interface SettingsListener {
    fun onSettingChanged(action: ObtevikMusic.MusicSettingAction,
        value: String = "",
        newSelection: String = "",
        oldSelection: String = "",
        source: String = "",)
    fun onBackPress()
}
