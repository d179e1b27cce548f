package com.evberen.ott.forwardrewindlib

import android.content.Context
import android.util.AttributeSet

/**
 * The player's skip-forward control: Rewind mirrored, counting "+N" seconds. It takes the same
 * attributes (Rewind's r_*).
 */
class Forward @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Rewind(context, attrs, defStyleAttr) {

    override val forward = true
}
