/*
 * Declares an empty object named Nudge, with no members or state.
 */
package com.music.analytics

object Nudge {
}
