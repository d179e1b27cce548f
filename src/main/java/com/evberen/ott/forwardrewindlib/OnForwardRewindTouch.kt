package com.evberen.ott.forwardrewindlib

/**
 * A tap on the view, with the number of seconds that it now shows.
 */
interface OnForwardRewindTouch {
    fun onTouch(textInput: Int)
}
