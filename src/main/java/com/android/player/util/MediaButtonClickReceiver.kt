/*
 * Counts media button presses and forwards a key event only when exactly one press arrives within
 * a short window. Each ACTION_DOWN bumps a shared counter and restarts a timer that runs
 * KeyEventTimerTask after the timeout. That task checks the count, calls the listener and resets
 * the counter. keyEventListener must be set before any press is counted, and release unhooks the
 * receiver and cancels any pending timer.
 */
package com.android.player.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import java.util.Timer

class MediaButtonClickReceiver  : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (keyEventListener != null && Intent.ACTION_MEDIA_BUTTON == intent.action) {
                // Failures such as missing extras or an extra that is not a KeyEvent are swallowed
                // by the catch below.
                val event = intent.extras!!.get(Intent.EXTRA_KEY_EVENT) as KeyEvent?
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        clickCount++

                        // Restart the timeout so that repeated presses are counted together
                        clickTimer?.cancel()
                        clickTimer = Timer()
                        // Example: two presses 200 ms apart leave clickCount at 2 when the task
                        // fires 300 ms after the second press, so nothing is forwarded.
                        clickTimer!!.schedule(KeyEventTimerTask(event), clickTimeoutMs.toLong())
                    }

                }
            }
        } catch (ignored: Throwable) {
        }
    }

    interface KeyEventListener {
        fun onKeyEvent(keyEvent: KeyEvent)
    }

    companion object {
        private var audioManager : AudioManager? = null
        private var componentName:ComponentName? = null
        var keyEventListener:KeyEventListener? = null
        private val clickTimeoutMs = 300
        var clickCount:Int = 0
        private var clickTimer : Timer? = null

        fun register(context: Context) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            componentName = ComponentName(context, MediaButtonClickReceiver::class.java)

            componentName?.let { audioManager!!.registerMediaButtonEventReceiver(componentName) }
        }

        fun release(context: Context?) {
            componentName?.let { audioManager!!.unregisterMediaButtonEventReceiver(componentName) }
            if (clickTimer != null) {
                clickTimer!!.cancel()
                clickTimer = null
            }
        }
    }
}
