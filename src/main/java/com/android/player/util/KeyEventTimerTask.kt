package com.android.player.util

import android.view.KeyEvent
import java.util.TimerTask

class KeyEventTimerTask (val event: KeyEvent) : TimerTask() {
    override fun run() {
        // Only a single press within the timeout is forwarded
        if (MediaButtonClickReceiver.clickCount == 1) {
            // Runs on the Timer's own thread, not the main thread.
            MediaButtonClickReceiver.keyEventListener!!.onKeyEvent(event)
        }
        // Reset after every timeout so the next burst of presses starts from zero.
        MediaButtonClickReceiver.clickCount = 0
    }
}
