/*
 * Turns how far a parent AppBarLayout has collapsed into this MotionLayout's transition progress,
 * registering itself as that bar's offset listener once attached to a window.
 */
package com.obtevik.playerui.ui.customui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Drives the motion progress from the vertical offset of a parent `AppBarLayout`.
 */
class CollapsibleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = parent
        // Registers only when the direct parent is an AppBarLayout; otherwise progress is never
        // driven.
        if (parent is AppBarLayout) {
            val appBarLayout = parent
            appBarLayout.addOnOffsetChangedListener(this)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Offset runs from 0 down to minus the scroll range, so -150 over a range of 300 gives
        // 0.5.
        val percentage = (-verticalOffset) / (appBarLayout?.totalScrollRange?.toFloat())!!
        setProgress(percentage)
    }
}
