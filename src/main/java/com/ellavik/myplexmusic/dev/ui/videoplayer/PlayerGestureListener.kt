/*
 * Turns touches on the video surface into player actions: onTouchEvent passes each event to a
 * GestureDetector built with this listener, which calls back onSingleTapConfirmed, onDoubleTap and
 * onScroll, and each of these forwards to the Screen. A slide's starting volume or brightness is
 * read on its first scroll and kept in startVolume or startBrightness until an up or cancel event
 * that the detector leaves unconsumed resets them. Each scroll therefore sets the level from the
 * slide's whole distance since the touch began, not from the last step.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import com.android.player.player.obtevik.ObtevikPlayer

/**
 * The video surface's gestures: a tap shows or hides the controls, a double tap switches the
 * zoom, and in full screen a vertical slide on the right half sets the volume, on the left half the
 * brightness. The fragment is told when a gesture ends.
 */
class PlayerGestureListener(
    private val player: ObtevikPlayer,
    private val activity: Activity?,
    private val fragment: Screen
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * The listener hands itself to the detector, so every callback below comes from this
     * detector's onTouchEvent.
     */
    private val detector = GestureDetector(activity, this)
    /**
     * -1 (and -1f below) means no slide has read its starting level yet.
     */
    private var startVolume = -1
    private var startBrightness = -1f

    fun onTouchEvent(event: MotionEvent): Boolean {
        // An event that the detector consumes returns here, without resetting the start values or
        // ending the gesture.
        if (detector.onTouchEvent(event)) return true
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            startVolume = -1
            startBrightness = -1f
            fragment.onEndGesture()
        }
        return true
    }

    /**
     * Returning true marks the down event as consumed, so onTouchEvent returns at the detector
     * check for it.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        fragment.doShowHideControl()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        fragment.handleAspectRatioOnDoubleTap()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val activity = activity ?: return false
        // Slides act only in full screen, on a player with a known duration and with the slide's
        // first event.
        if (e1 == null || !fragment.checkIsFullScreen() || player.duration <= 0) return false
        val width = activity.window.decorView.width.takeIf { it > 0 } ?: return false
        val height = activity.window.decorView.height.takeIf { it > 0 } ?: return false
        // The fraction of the screen height moved, positive when sliding up: with a height of
        // 2000, a slide from y 1500 to y 1000 gives 0.25.
        val share = (e1.y - e2.y) / height
        // The side comes from where the slide began (e1), so crossing the middle does not switch
        // between volume and brightness.
        if (e1.x > width / 2f) {
            val audio = fragment.getAudioManger(activity) ?: return false
            val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            if (startVolume < 0) startVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            // With max 15, start 6 and share 0.25, 6 + 3.75 = 9.75 truncates to 9; a long slide is
            // held within 0..max.
            val level = (startVolume + share * max).toInt().coerceIn(0, max)
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
            fragment.onVolumeSlide(level)
        } else {
            val attributes = activity.window.attributes
            // A negative screenBrightness leaves the window on the system setting, so the slide
            // starts from 0.5 instead.
            if (startBrightness < 0) startBrightness = attributes.screenBrightness.takeIf { it >= 0 } ?: 0.5f
            // With a start of 0.5 and a share of -0.6 the sum is -0.1, so it is raised to 0.01;
            // the level never goes past 1.
            attributes.screenBrightness = (startBrightness + share).coerceIn(0.01f, 1f)
            // The attributes must be assigned back to the window for the new brightness to take
            // effect.
            activity.window.attributes = attributes
            fragment.onBrightnessSlide((attributes.screenBrightness * 100).toInt())
        }
        return true
    }

    /** A player screen that the gestures act on (the music video's, the live event's). */
    interface Screen {
        fun doShowHideControl()
        fun handleAspectRatioOnDoubleTap()
        fun checkIsFullScreen(): Boolean
        /**
         * A null AudioManager makes every volume slide return false and change nothing.
         */
        fun getAudioManger(mContext: Context): AudioManager?
        fun onVolumeSlide(vol: Int)
        fun onBrightnessSlide(brightness: Int?)
        fun onEndGesture()
    }
}
