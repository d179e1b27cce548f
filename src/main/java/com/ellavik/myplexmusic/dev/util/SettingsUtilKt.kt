/*
 * Maps stored integer quality levels to localized labels from string resources. Any unlisted level
 * falls back to the auto label.
 */
@file:JvmName("SettingsUtilKt")

package com.ellavik.myplexmusic.dev.util

import android.content.Context
import com.ellavik.myplexmusic.dev.R

fun Int.toAudioQualityString(context: Context) : String {
    return when(this){
        0 -> context.getString(R.string.auto)
        1 -> context.getString(R.string.low)
        2 -> context.getString(R.string.medium)
        4 -> context.getString(R.string.hd)
        else -> context.getString(R.string.auto)
    }
}
/**
 * Levels 1 to 4 each get their own label, while 0 and any other value fall back to auto.
 */
fun Int.toDownloadQualityString(context: Context) : String {
    return when(this){
        1 -> context.getString(R.string.low)
        2 -> context.getString(R.string.medium)
        3 -> context.getString(R.string.high)
        4 -> context.getString(R.string.hd)
        else -> context.getString(R.string.auto)
    }
}
