/*
 * Converts dp and sp values to pixels using the context's current display metrics.
 */
package com.obtevik.playerui.ui.customui

import android.content.Context
import android.util.TypedValue

/**
 * Android屏幕大小单位转换工具类
 */
object SizeUtil {
    /**
     * 将dp转换成px
     */
    fun dp2px(context: Context, dpVal: Float): Float {
        // Dp scales by screen density alone, so at density 2.0, 16dp returns 32px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal,
            context.resources.displayMetrics
        )
    }

    /**
     * 将sp转换成px
     */
    fun sp2px(context: Context, spVal: Float): Float {
        // Sp also applies the user's font scale, so density 2.0 with font scale 1.3 turns 10sp
        // into 26px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spVal,
            context.resources.displayMetrics
        )
    }
}
