/*
 * One no-argument callback, named for the start of an animation.
 */
package com.evberen.ott.forwardrewindlib

interface OnAnimationStartListener {
    fun onAnimationStart()
}
