/*
 * Converts dp to pixels using the screen density and forwards Lottie drawable creation to a helper
 * in another package.
 */
package com.obtevik.playerui.utils

import android.content.Context
import com.airbnb.lottie.LottieDrawable

object CommonUtils {

    @JvmStatic
    fun dpToPx(dp: Int, context: Context?): Int {
        // A null context, or any null along the chain, falls back to a density of 1, so the dp
        // value is returned unchanged.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(dp * density)
    }

    /**
     * Passes both arguments, nulls included, unchanged to the helper.
     */
    @JvmStatic
    fun getLottieDrawable(url: String?, context: Context?): LottieDrawable =
        com.ellavik.myplexmusic.dev.util.getLottieDrawable(url, context)
}
