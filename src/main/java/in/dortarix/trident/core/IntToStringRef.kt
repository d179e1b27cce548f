/*
 * Converts an integer to its decimal string, so -5 becomes "-5".
 */
package `in`.dortarix.trident.core

internal object IntToStringRef {
    fun intToString(value: Int): String = value.toString()
}
