/*
 * One no-argument callback, named for the end of an animation.
 */
package com.evberen.ott.forwardrewindlib

interface OnAnimationEndListener {
    fun onAnimationEnd()
}
