/*
 * Callback contract for ad events: load, progress, completion, failure, and image show and hide.
 */
package com.obtevik.playerui.ads

interface AdMediaListener
{
    abstract fun onAdCompleted()
    abstract fun onAdLoaded()
    abstract fun onProgress(progress: Int)
    abstract fun onImageAdShow()
    abstract fun onImageAdHide()
    abstract fun onAdFailed()

}
