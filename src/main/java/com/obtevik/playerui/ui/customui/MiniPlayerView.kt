/*
 * Provides a FrameLayout carrying a class-name tag and a setter that accepts a
 * MiniPlayerClickListener.
 */
package com.obtevik.playerui.ui.customui

import android.content.Context
import android.widget.FrameLayout
import com.obtevik.playerui.interfaces.MiniPlayerClickListener

class MiniPlayerView(context: Context) : FrameLayout(context) {
    val TAG = MiniPlayerView::class.java.simpleName
    fun setMiniPlayerClickListener(miniPlayerClickListener: MiniPlayerClickListener?) {}
}
