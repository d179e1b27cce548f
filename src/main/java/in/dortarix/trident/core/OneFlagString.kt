/*
 * Returns "true" only for 1; 0, 2 or -1 give "false".
 */
package `in`.dortarix.trident.core

internal object OneFlagString {
    fun oneFlagToString(value: Int): String = (value == 1).toString()
}
