/*
 * Keeps one LogixMusicPlayerSDKImpl for the process, built from the application context on the
 * first getInstance call. Later calls return that player and ignore the context they pass.
 */
package com.android.player.core

import android.annotation.SuppressLint
import android.content.Context

/** Hands out the one player of the app. */
class LogixMusicPlayerSDKController private constructor(context: Context) {

    private val musicPlayerSDK: LogixMusicPlayerSDK = LogixMusicPlayerSDKImpl(context.applicationContext)

    fun getMusicPlayerSDK(): LogixMusicPlayerSDK = musicPlayerSDK

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: LogixMusicPlayerSDKController? = null

        /**
         * Synchronized so that two first calls on different threads cannot each build a player.
         */
        @Synchronized
        fun getInstance(context: Context): LogixMusicPlayerSDKController =
            instance ?: LogixMusicPlayerSDKController(context).also { instance = it }
    }
}
