package com.ellavik.myplexmusic.dev.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts the time that passes while it runs (paused time isn't counted); started at once when
 * [running] is true. A tick listener hears the elapsed milliseconds every interval while it runs.
 */
class CountUpTimer(running: Boolean) {

    private val handler = Handler(Looper.getMainLooper())
    private var elapsedMs = 0L
    private var startedAt = if (running) SystemClock.elapsedRealtime() else -1L
    private var interval = 1000L
    private var listener: ((Long) -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            listener?.invoke(elapsed())
            handler.postDelayed(this, interval)
        }
    }

    val timeInSec: Int get() = (elapsed() / 1000).toInt()

    private fun elapsed() = elapsedMs + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0

    fun setTickListener(intervalMs: Int, listener: (Long) -> Unit) {
        this.interval = intervalMs.toLong()
        this.listener = listener
        if (startedAt >= 0) { handler.removeCallbacks(tick); handler.postDelayed(tick, interval) }
    }

    fun resume() {
        if (startedAt >= 0) return
        startedAt = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, interval)
    }

    fun pause() {
        if (startedAt < 0) return
        elapsedMs = elapsed()
        startedAt = -1
        handler.removeCallbacks(tick)
    }

    fun reset() {
        pause()
        elapsedMs = 0
    }
}
