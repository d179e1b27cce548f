package com.obtevik.playerui.ui.customui

import android.widget.FrameLayout
import com.obtevik.playerui.interfaces.MiniPlayerClickListener

class MiniPlayerView protected constructor() : FrameLayout(null) {
    /**
     * Holds "MiniPlayerView".
     */
    val TAG = MiniPlayerView::class.java.simpleName
    fun setMiniPlayerClickListener(miniPlayerClickListener: MiniPlayerClickListener?) {}
}
