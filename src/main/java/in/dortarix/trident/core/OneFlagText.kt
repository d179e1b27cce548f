/*
 * Yields "true" when the value equals 1, otherwise "false", e.g. 0.
 */
package `in`.dortarix.trident.core

internal object OneFlagText {
    fun oneFlagToText(value: Int): String = (value == 1).toString()
}
