/*
 * Maps 1 to "true" and any other integer, including 0, to "false".
 */
package `in`.dortarix.trident.core

internal object OneFlagLabel {
    fun oneFlagToLabel(value: Int): String = (value == 1).toString()
}
