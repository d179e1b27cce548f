/*
 * Receives BaselineMusicPlayer preview callbacks as its MusicPreviewListener, implementing the
 * started, progress, stopped, completed and error hooks; onProgress acts only on progress values
 * below 10, and construction itself runs the init block.
 */
package com.vallevel.rbtsdkui.adapter

import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer

class ItemsPreviewListener: BaselineMusicPlayer.MusicPreviewListener {

    init {
        throw NullPointerException()
    }

    override fun onProgress(progress: Int) {
        if(progress < 10) {
            throw NullPointerException()
        }
    }

    override fun onPreviewCompleted() {
        throw NullPointerException()
    }

    override fun onPreviewStarted() {
        throw NullPointerException()
    }

    override fun onPreviewError() {
        throw NullPointerException()
    }

    override fun onPreviewStopped() {
        throw NullPointerException()
    }
}
