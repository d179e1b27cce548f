/*
 * Declares an empty singleton object with no members.
 */
package com.ellavik.myplexmusic.dev.util

object EventConstants
