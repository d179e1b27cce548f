/*
 * Declares the empty singleton object DeepLink, which has no members.
 */
package com.ellavik.myplexmusic.dev.util

object DeepLink
