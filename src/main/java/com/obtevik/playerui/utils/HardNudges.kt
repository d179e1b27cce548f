/*
 * Kinds of hard nudge for download limits; @Keep retains the names.
 */
package com.obtevik.playerui.utils

import androidx.annotation.Keep

@Keep
enum class HardNudges {
    DOWNLOAD_QUOTA,
    DOWNLOAD_RESTRICT,
    DOWNLOAD_RESTRICT_ALL
}
